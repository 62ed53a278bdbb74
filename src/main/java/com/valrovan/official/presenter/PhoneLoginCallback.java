/*
 * Reports a phone bind. Failure shows the error message; success shows the phone number kept from
 * construction, and the response body is not read.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;

class PhoneLoginCallback implements Callback<BaseResponse> {
    final PhonePresenter presenter;
    final String phone;

    PhoneLoginCallback(PhonePresenter presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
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
        presenter.view.onPhoneBound(phone);
    }
}
