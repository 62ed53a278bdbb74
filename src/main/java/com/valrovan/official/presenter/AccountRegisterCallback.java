/*
 * Reaches the view through the presenter's package-private view field. An error shows its message.
 * Success passes on the account and password given at construction, since the BaseResponse answer
 * carries neither.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;

/**
 * Reports a registration to the view with the account and password kept from the request.
 */
class AccountRegisterCallback implements Callback<BaseResponse> {
    final AccountRegisterPresenter presenter;
    final String account;
    final String password;

    AccountRegisterCallback(AccountRegisterPresenter presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    /**
     * Nothing is done when the request ends.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response) {
        presenter.view.onRegisterSuccess(account, password);
    }
}
