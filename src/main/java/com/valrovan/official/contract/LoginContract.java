package com.valrovan.official.contract;

import com.valrovan.official.mvp.AccountContract;
import com.valrovan.official.vo.UserBean;

import java.util.List;

/**
 * Login screens: the view is AccountContract's, the presenter is AccountPresenter's under these
 * names.
 */
public interface LoginContract {

    interface View extends AccountContract.View {
    }

    interface Presenter {
        UserBean getLastUser();

        List<UserBean> getLoginRecord();

        void removeLoginRecord(String account);

        void doGuestLogin();

        void doLogin(UserBean user);

        void doLoginWithToken(UserBean user);
    }
}
