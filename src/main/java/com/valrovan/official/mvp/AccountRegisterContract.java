/*
 * The view reports the protocol checkbox and takes errors or the registered account and password;
 * the presenter only registers.
 */
package com.valrovan.official.mvp;

/**
 * Account registration.
 */
public interface AccountRegisterContract {

    interface View {
        boolean isProtocolChecked();

        void showError(String msg);

        void onRegisterSuccess(String account, String password);
    }

    interface Presenter {
        void register(String account, String password);
    }
}
