/*
 * Passes the result of a phone registration request to the view of the MobileRegisterPresenter it
 * was built with. An error shows the exception's message. A success hands back the phone and
 * password stored when the callback was made, and the response body is never read.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;

/**
 * Reports a phone registration to the view with the phone and password kept from the request.
 */
class MobileRegisterCallback implements Callback<BaseResponse> {
    final MobileRegisterPresenter presenter;
    final String mobile;
    final String password;

    MobileRegisterCallback(MobileRegisterPresenter presenter, String mobile, String password) {
        this.presenter = presenter;
        this.mobile = mobile;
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
        presenter.view.onRegisterSuccess(mobile, password);
    }
}
