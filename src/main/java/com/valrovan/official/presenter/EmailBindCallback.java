/*
 * Reports a password reset by email. Failure shows the error; success calls onPasswordReset with
 * the email and new password this callback was built with.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;

class EmailBindCallback implements Callback<BaseResponse> {
    final EmailPresenter presenter;
    final String account;
    final String password;

    EmailBindCallback(EmailPresenter presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The response body is not read; only its arrival as a success matters.
        presenter.view.onPasswordReset(
                account,
                password
        );

    }
}
