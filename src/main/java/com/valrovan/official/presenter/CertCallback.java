/*
 * Passes a certification response to the view: the error message on failure, or the real name, two
 * flags and the message on success.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.dto.CertificationResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;

class CertCallback implements Callback<CertificationResponse> {
    final CertPresenter presenter;

    CertCallback(CertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onSuccess(CertificationResponse response) {
        // Each flag is a non-zero test on an integer field: an is_adult of 1 or 2 gives true, and
        // 0 gives false.
        presenter.view.onCertResult(
                response.data.getReal_name(),
                response.data.getIs_adult() != 0,
                response.data.getIs_allow_online() != 0,
                response.data.getCert_msg()
        );
    }
}
