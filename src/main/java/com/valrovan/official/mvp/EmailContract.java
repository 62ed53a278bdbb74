/*
 * The presenter sends a code, runs the countdown and resets the password. The view receives the
 * countdown's start, ticks and finish, any errors, and the reset account with its password.
 */
package com.valrovan.official.mvp;

/**
 * Password reset by code, with the shared countdown.
 */
public interface EmailContract {

    interface View {
        void showError(String msg);

        void onCountdownStart();

        void onCountdownTick(int seconds);

        void onCountdownFinish();

        void onPasswordReset(String account, String password);
    }

    interface Presenter {
        void startCountdown();

        void sendCode(String email);

        void resetPassword(String email, String code, String password);
    }
}
