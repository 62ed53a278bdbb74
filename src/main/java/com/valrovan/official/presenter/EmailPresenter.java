/*
 * Drives the email password-reset screen: it sends a code, resets the password, and reattaches the
 * view to a code countdown that may already be running. The countdown comes from
 * CountdownManager.getInstance(). This presenter receives its ticks only after startCountdown sets
 * its listener.
 */
package com.valrovan.official.presenter;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.mvp.EmailContract;
import com.valrovan.official.login.CountdownManager;
import com.valrovan.official.login.LoginManager;

public class EmailPresenter implements EmailContract.Presenter {

    /** context */
    private Context context;
    EmailContract.View view;
    /** 逻辑层 */
    private LoginManager repo;

    /** 倒计时 */
    CountdownManager countdownTimer;
    CountdownManager.Listener callback = new EmailCountdownListener(this);

    public EmailPresenter(Context context, EmailContract.View view) {
        this.context = context;
        this.view = view;
        repo = LoginManager.getInstance(context);
        countdownTimer = CountdownManager.getInstance();
    }

    @Override
    public void startCountdown() {
        // Idle means no countdown is running, so there is nothing to restore.
        if (countdownTimer.isIdle()) {
            return;
        }

        // 先还原现场
        view.onCountdownStart();
        // Shows the remaining seconds at once, before the next tick arrives: 42300 ms shows as 42.
        view.onCountdownTick((int) countdownTimer.getRemainingMillis()/1000);
        countdownTimer.setListener(callback);
    }

    @Override
    public void sendCode(String email) {
        // The email is checked with validateCode; on failure its message is shown and no code is
        // sent.
        Pair<Boolean, String> emailCheck = repo.validateCode(email);
        if(!emailCheck.first) {
            view.showError(emailCheck.second);
        } else {
            repo.sendSmsCodeType3(context, email, new EmailSmsCallback(this));
        }
    }

    @Override
    public void resetPassword(String email, String code, String password) {
        // The email is checked first, then the code, and each check stops the reset on failure;
        // the password is passed on as given.
        Pair<Boolean, String> emailCheck = repo.validateCode(email);
        if(!emailCheck.first) {
            view.showError(emailCheck.second);
            return;
        }

        Pair<Boolean, String> codeCheck = repo.validateSmsCode(code);
        if(!codeCheck.first) {
            view.showError(codeCheck.second);
            return;
        }


        repo.resetPassword(context, email, code, password, new EmailBindCallback(this, email, password));
    }
}
