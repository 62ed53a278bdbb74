package com.valrovan.official.presenter;

import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.vo.UserBean;

/**
 * Reports a token login to the view.
 */
class AutoLoginCallback implements Callback<UserBean> {
    final AccountPresenter presenter;

    AutoLoginCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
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
