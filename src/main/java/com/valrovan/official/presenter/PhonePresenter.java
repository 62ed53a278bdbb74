/*
 * Drives phone binding: it sends an SMS code, binds the phone with that code, and reattaches the
 * view to a countdown already running in the CountdownManager instance. The view gets ticks only
 * after startCountdown hands over this presenter's listener.
 */
package com.valrovan.official.presenter;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.mvp.PhoneContract;
import com.valrovan.official.login.CountdownManager;
import com.valrovan.official.login.LoginManager;

public class PhonePresenter implements PhoneContract.Presenter {

    /** context */
    private Context context;
    PhoneContract.View view;
    /** 逻辑层 */
    private LoginManager repo;

    /** 倒计时 */
    CountdownManager countdownTimer;
    CountdownManager.Listener callback = new PhoneCountdownListener(this);

    public PhonePresenter(Context context, PhoneContract.View view) {
        this.context = context;
        this.view = view;
        repo = LoginManager.getInstance(context);
        countdownTimer = CountdownManager.getInstance();
    }

    @Override
    public void startCountdown() {
        if (countdownTimer.isIdle()) {
            return;
        }

        // 先还原现场
        view.onCountdownStart();
        // Seconds left are truncated: 30800 ms shows 30.
        view.onCountdownTick((int) countdownTimer.getRemainingMillis()/1000);
        countdownTimer.setListener(callback);
    }

    @Override
    public void sendSmsCode(String phone) {
        // The phone number is checked with validateCode; only a passing number triggers
        // sendSmsCodeType4.
        Pair<Boolean, String> phoneCheck = repo.validateCode(phone);
        if(!phoneCheck.first) {
            view.showError(phoneCheck.second);
        } else {
            repo.sendSmsCodeType4(context, phone, new PhoneSmsCallback(this));
        }
    }

    @Override
    public void bindPhone(String phone, String code) {
        // The phone is checked first, then the code, and the first failure stops the bind request.
        Pair<Boolean, String> phoneCheck = repo.validateCode(phone);
        if(!phoneCheck.first) {
            view.showError(phoneCheck.second);
            return;
        }

        Pair<Boolean, String> codeCheck = repo.validateSmsCode(code);
        if(!codeCheck.first) {
            view.showError(codeCheck.second);
            return;
        }


        // PhoneLoginCallback keeps the phone and passes it to onPhoneBound on success.
        repo.bindPhone(context, phone, code, new PhoneLoginCallback(this, phone));
    }
}
