/*
 * Reports a login to the view, then opens the bind notice for an unbound user when the context is
 * an Activity.
 */
package com.valrovan.official.presenter;

import android.app.Activity;

import com.valrovan.official.activity.BindNoticeActivity;
import com.valrovan.official.common.AppState;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.vo.UserBean;

class LoginCallback implements Callback<UserBean> {
    final LoginPresenter presenter;

    LoginCallback(LoginPresenter presenter) {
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
    public void onSuccess(UserBean user) {
        presenter.view.onLoginSuccess(user);
        if (presenter.context instanceof Activity) {
            if (!user.isBind()) {
                // Type 12 needs isShowGuestBind and type 11 needs isShowAccountBind. Any other
                // type goes straight to the notice with the account, password, union uid and login
                // token.
                if (user.getType() == 12 && !AppState.initialResult.isShowGuestBind) {
                    return;
                }
                if (user.getType() == 11 && !AppState.initialResult.isShowAccountBind) {
                    return;
                }
                BindNoticeActivity.start(
                        (Activity) presenter.context,
                        user.getAccount(), user.getPassword(), user.getUnion_uid(), user.getLogin_token());
            }
        }
    }
}
