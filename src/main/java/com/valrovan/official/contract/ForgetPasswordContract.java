/*
 * Lets a forget-password screen take EmailContract.View's callbacks under its own names. Default
 * methods route countdown start to sendSmsSucc, each tick's seconds to refeshSmsCountDown, the
 * countdown's end to smsCountDownFinish, and a completed reset's account and new password to
 * resetSuccess. The presenter side asks for a code by account and resets with the code and new
 * password.
 */
package com.valrovan.official.contract;

import com.valrovan.official.mvp.EmailContract;

/**
 * Forget-password screen, served by EmailPresenter.
 */
public interface ForgetPasswordContract {

    interface View extends EmailContract.View {
        void sendSmsSucc();

        void refeshSmsCountDown(int downCount);

        void smsCountDownFinish();

        void resetSuccess(String account, String psw);

        @Override
        default void onCountdownStart() {
            sendSmsSucc();
        }

        @Override
        default void onCountdownTick(int seconds) {
            refeshSmsCountDown(seconds);
        }

        @Override
        default void onCountdownFinish() {
            smsCountDownFinish();
        }

        @Override
        default void onPasswordReset(String account, String password) {
            resetSuccess(account, password);
        }
    }

    interface Presenter {
        void sendSmsCode(String account);

        void doReset(String account, String code, String psw);
    }
}
