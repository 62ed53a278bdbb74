package com.valrovan.official.mvp;

/**
 * Binding a phone to the logged-in account, with the shared countdown.
 */
public interface PhoneContract {

    interface View {
        void showError(String msg);

        void onCountdownStart();

        void onCountdownTick(int seconds);

        void onCountdownFinish();

        void onPhoneBound(String phone);
    }

    interface Presenter {
        void startCountdown();

        void sendSmsCode(String phone);

        void bindPhone(String phone, String code);
    }
}
