/*
 * Each LoginContract call forwards one-to-one to an inherited AccountPresenter method, so all
 * account and login behaviour lives in the base class. The one piece supplied here is the callback
 * that password logins report through, a LoginCallback holding this presenter.
 */
package com.valrovan.official.presenter;

import android.content.Context;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.contract.LoginContract;
import com.valrovan.official.vo.UserBean;

import java.util.List;

/**
 * The login screens' presenter: AccountPresenter under the names LoginContract uses.
 */
public class LoginPresenter extends AccountPresenter implements LoginContract.Presenter {

    public LoginPresenter(Context context, LoginContract.View view) {
        super(context, view);
    }

    @Override
    Callback<UserBean> passwordLoginCallback() {
        return new LoginCallback(this);
    }

    @Override
    public UserBean getLastUser() {
        // The "last" user is whatever the base class returns as its first account; both names give
        // the same record.
        return getFirstUser();
    }

    @Override
    public List<UserBean> getLoginRecord() {
        return getAccounts();
    }

    @Override
    public void removeLoginRecord(String account) {
        removeAccount(account);
    }

    @Override
    public void doGuestLogin() {
        guestLogin();
    }

    @Override
    public void doLogin(UserBean user) {
        login(user);
    }

    @Override
    public void doLoginWithToken(UserBean user) {
        // A token login is the base class's auto-login for that user.
        autoLogin(user);
    }
}
