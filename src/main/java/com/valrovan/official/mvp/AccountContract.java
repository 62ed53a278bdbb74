package com.valrovan.official.mvp;

import com.valrovan.official.vo.UserBean;

import java.util.List;

/**
 * Login screen: password, guest and auto login, and the saved accounts.
 */
public interface AccountContract {

    interface View {
        void showError(String msg);

        void onLoginSuccess(UserBean user);
    }

    interface Presenter {
        UserBean getFirstUser();

        void login(UserBean user);

        void removeAccount(String account);

        void guestLogin();

        void autoLogin(UserBean user);

        List<UserBean> getAccounts();
    }
}
