package com.valrovan.official.contract;

import com.valrovan.official.mvp.AccountContract;
import com.valrovan.official.vo.UserBean;

/**
 * Auto-login screen: logs the stored user in with its token.
 */
public interface AutoLoginContract {

    interface View extends AccountContract.View {
        void onGetAutoLoginUser(UserBean user);
    }

    interface Presenter {
        void tryGetAutoLoginUser();

        void doAutoLogin();
    }
}
