/*
 * Splits auto-login into two calls that must run in order. tryGetAutoLoginUser fetches the stored
 * user from LoginManager, keeps it and shows it to the view. doAutoLogin then uses the kept user
 * for AccountPresenter.autoLogin, or reports an error when there was none.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;

import com.valrovan.official.common.AppConfig;
import com.valrovan.official.contract.AutoLoginContract;
import com.valrovan.official.login.LoginManager;
import com.valrovan.official.presenter.AccountPresenter;
import com.valrovan.official.vo.UserBean;

/**
 * Logs the stored user in with its token through AccountPresenter.autoLogin.
 */
public class AutoLoginPresenter extends AccountPresenter implements AutoLoginContract.Presenter {

    private final Context context;
    private final AutoLoginContract.View view;
    /**
     * Set only by tryGetAutoLoginUser and null until then, so calling doAutoLogin first always
     * takes the error path.
     */
    private UserBean user;

    public AutoLoginPresenter(Context context, AutoLoginContract.View view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    @Override
    public void tryGetAutoLoginUser() {
        user = LoginManager.getInstance(context).getValidLoginUser(context);
        // The view is told even when the lookup returns null.
        view.onGetAutoLoginUser(user);
    }

    @Override
    public void doAutoLogin() {
        // Without a stored token the view falls back to the login page.
        if (user == null) {
            view.showError(AppConfig.Messages.loginInitFail);
            return;
        }
        // The user fetched earlier is used as it was, with no second lookup at login time.
        autoLogin(user);
    }
}
