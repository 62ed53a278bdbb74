/*
 * The view answers the protocol checkbox and shows the countdown, errors and success. The
 * presenter sends the code, counts down and registers the phone with its password.
 */
package com.valrovan.official.mvp;

/**
 * Phone registration, with the shared countdown.
 */
public interface MobileContract {

    interface View {
        boolean isProtocolChecked();

        void showError(String msg);

        void onCountdownStart();

        void onCountdownTick(int seconds);

        void onCountdownFinish();

        void onRegisterSuccess(String mobile, String password);
    }

    interface Presenter {
        void startCountdown();

        void sendCode(String mobile);

        void register(String mobile, String code, String password);
    }
}
