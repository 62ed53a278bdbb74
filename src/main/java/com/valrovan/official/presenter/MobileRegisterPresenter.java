/*
 * Drives mobile registration: it sends an SMS code, registers with mobile, code and password, and
 * reattaches the view to a countdown that is already running. Ticks reach this view only after
 * startCountdown passes its listener to the CountdownManager instance.
 */
package com.valrovan.official.presenter;

import android.content.Context;
import android.util.Pair;

import com.valrovan.official.mvp.MobileContract;
import com.valrovan.official.login.CountdownManager;
import com.valrovan.official.login.LoginManager;
import com.valrovan.official.util.DrawableResolver;

public class MobileRegisterPresenter implements MobileContract.Presenter {

    /** context */
    private Context context;
    MobileContract.View view;
    /** 逻辑层 */
    private LoginManager repo;

    /** 倒计时 */
    CountdownManager countdownTimer;
    CountdownManager.Listener callback = new MobileCountdownListener(this);

    public MobileRegisterPresenter(Context context, MobileContract.View view) {
        this.context = context;
        this.view = view;
        repo = LoginManager.getInstance(context);
        countdownTimer = CountdownManager.getInstance();
    }

    @Override
    public void startCountdown() {
        // Returns when idle; otherwise the view is put into its counting state and shown the
        // seconds left before ticks resume.
        if (countdownTimer.isIdle()) {
            return;
        }

        // 先还原现场
        view.onCountdownStart();
        view.onCountdownTick((int) countdownTimer.getRemainingMillis()/1000);
        countdownTimer.setListener(callback);
    }

    @Override
    public void sendCode(String mobile) {
        // The mobile number is checked with validateCode; a failing pair's message is shown and no
        // SMS is requested.
        Pair<Boolean, String> mobileCheck = repo.validateCode(mobile);
        if(!mobileCheck.first) {
            view.showError(mobileCheck.second);
        } else {
            repo.sendSmsCodeType2(context, mobile, new MobileSmsCallback(this));
        }
    }

    @Override
    public void register(String mobile, String code, String password) {
        // Checks run in this order: protocol box, mobile, code, password. The first failure shows
        // its message and stops, so only input that passes every check reaches registerMobile.
        if (!view.isProtocolChecked()) {
            DrawableResolver resolver = DrawableResolver.getInstance();
            view.showError(context.getString(resolver.getStringId("ln4_mobile_regist_protocol_check")));

        } else {
            Pair<Boolean, String> mobileCheck = repo.validateCode(mobile);
            if (!mobileCheck.first) {
                view.showError(mobileCheck.second);
                return;
            }

            Pair<Boolean, String> codeCheck = repo.validateSmsCode(code);
            if (!codeCheck.first) {
                view.showError(codeCheck.second);
                return;
            }

            Pair<Boolean, String> passwordCheck = repo.validatePassword(password);
            if (!passwordCheck.first) {
                view.showError(passwordCheck.second);
                return;
            }
            // registerMobile takes the password before the code; MobileRegisterCallback is given
            // the mobile and password.
            repo.registerMobile(context, mobile, password, code, new MobileRegisterCallback(this, mobile, password));
        }
    }
}
