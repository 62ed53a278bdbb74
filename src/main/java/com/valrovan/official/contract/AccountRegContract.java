/*
 * Adapts AccountRegisterContract.View's protocol check and register-success callbacks onto
 * isAgreeProto and regAccountSucc, so a screen implements only these names. Registration is
 * requested through regAccount, which AccountRegPresenter implements.
 */
package com.valrovan.official.contract;

import com.valrovan.official.mvp.AccountRegisterContract;

/**
 * Account registration screen, served by AccountRegisterPresenter.
 */
public interface AccountRegContract {

    interface View extends AccountRegisterContract.View {
        boolean isAgreeProto();

        void regAccountSucc(String account, String password);

        /**
         * Default method, so the presenter's agreement check reads isAgreeProto.
         */
        @Override
        default boolean isProtocolChecked() {
            return isAgreeProto();
        }

        @Override
        default void onRegisterSuccess(String account, String password) {
            regAccountSucc(account, password);
        }
    }

    interface Presenter {
        void regAccount(String account, String password);
    }
}
