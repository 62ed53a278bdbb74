/*
 * Sends the login result to the presenter's view: the error message on failure, or the user on
 * success.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.vo.UserBean;

/**
 * Reports a password or token login to the view.
 */
class AccountLoginCallback implements Callback<UserBean> {
    final AccountPresenter presenter;

    AccountLoginCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
        // presenter.view is checked on each call, so a presenter built with a null view drops the
        // result instead of failing.
        if (presenter.view != null) {
            presenter.view.showError(e.getMessage());
        }
    }

    @Override
    public void onSuccess(UserBean user) {
        if (presenter.view != null) {
            presenter.view.onLoginSuccess(user);
        }
    }
}
