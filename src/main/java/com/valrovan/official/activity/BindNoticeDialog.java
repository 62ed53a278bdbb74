/*
 * The static show either finishes the host activity at once or builds the dialog, shows it and
 * starts the countdown. The dismiss listener set in the constructor finishes the host on every
 * close path. ButtonClickListener holds two paths: skip, which takes a screenshot first, and bind.
 * BindNoticeTimer calls the skip path when time runs out, reading the shared view and listener
 * fields.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.AppState;
import com.valrovan.official.util.DrawableResolver;

import java.io.File;

/**
 * Shows an unbound account's name and password, counts down from the configured seconds, then
 * closes itself. Skip closes it; submit opens the bind screen. It is the body of
 * BindNoticeActivity, which closes with it.
 */
@Deprecated
public class BindNoticeDialog {

    public static final String KEY_USERNAME = "username";
    public static final String KEY_PSW = "psw";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_UID = "uid";

    /**
     * Shared with BindNoticeTimer, which calls its dismissDialog when the countdown ends.
     */
    ButtonClickListener clickListener = new ButtonClickListener();

    /** 绑定账号对话框 */
    private Dialog dialog;
    private final Activity activity;

    private TextView accountText;
    private TextView passwordText;
    /**
     * These three views are package-private so that BindNoticeTimer can update or disable them.
     */
    LinearLayout skipButton;
    TextView skipTimerText;
    Button submitButton;

    /** 默认账号及密码 */
    private String account;
    private String password;
    private String unionUid;

    /** 倒计时定时器 */
    private CountDownTimer countDownTimer;

    private String loginToken;


    private BindNoticeDialog(final Activity activity, String account, String password, String unionUid, String loginToken) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.unionUid = unionUid;
        this.loginToken = loginToken;
        // The theme comes from the skin in AppState.initialResult, so that result must be set
        // before show is called.
        dialog = new Dialog(activity, DrawableResolver.getInstance().getStyleId(AppState.initialResult.skin));
        dialog.setContentView(DrawableResolver.getInstance().getLayout("ln4_bind_notice"));
        // Every dismiss finishes the host activity, whether it comes from skip, the timer or bind.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                activity.finish();
            }
        });

        bindViews();
    }

    /**
     * Expects the ln4_bind_notice layout to contain all five ids. If one is missing, its view is
     * null and the listener or setText call on it fails.
     */
    private void bindViews() {

        DrawableResolver resolver = DrawableResolver.getInstance();
        accountText = (TextView) dialog.findViewById(resolver.getId("ln4_bind_notice_account_txt"));
        passwordText = (TextView) dialog.findViewById(resolver.getId("ln4_bind_notice_password_txt"));
        skipButton = (LinearLayout) dialog.findViewById(resolver.getId("ln4_bind_notice_skip_btn"));
        skipTimerText = (TextView) dialog.findViewById(resolver.getId("ln4_bind_notice_skip_timer_txt"));
        submitButton = (Button) dialog.findViewById(resolver.getId("ln4_bind_notice_submit_btn"));

        skipButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        accountText.setText(account);
        passwordText.setText(password);
    }

    private void startCountdown() {
        // bind_sec is in seconds: 5 gives a 5000 ms timer that ticks every 500 ms. A value of zero
        // closes the dialog at once through the skip path, which also takes the screenshot.
        int bind_sec = AppState.initialResult.bind_sec;
        if (bind_sec != 0) {
            countDownTimer = new BindNoticeTimer(this,bind_sec*1000, 500);
            countDownTimer.start();
        } else {
            clickListener.dismissDialog();
        }
    }


    /**
     * The dialog is shown before the countdown starts, so with a zero bind_sec the immediate
     * dismiss acts on a dialog that is already shown.
     */
    private void showDialog() {
        dialog.show();
        startCountdown();
    }

    /**
     * 弹dialog框
     * @param account 默认账号
     * @param password 默认密码
     * @param unionUid 默认账号id
     */
    @Deprecated
    public static void show(Activity activity, String account, String password, String unionUid, String loginToken) {
        // The dialog is skipped only when all four conditions hold: cert data is present,
        // anti-addiction is on, the force-cert status is 0 and force is set. The host activity is
        // then finished without a dialog.
        if (AppState.certResult != null && AppState.initialResult.isAntiAddiction && AppState.certResult.getForce_cert_status() == 0 && AppState.certResult.isForce()){
            activity.finish();
        } else {
            new BindNoticeDialog(activity, account, password, unionUid, loginToken).showDialog();
        }
    }

    /**
     * 按钮事件统一处理
     */
    class ButtonClickListener implements View.OnClickListener{

        /**
         * The screenshot is taken before dismiss, while the dialog's views are still attached.
         * countDownTimer is null when bind_sec was 0, hence the check.
         */
        void dismissDialog() {
            saveScreenshot();
            dialog.dismiss();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

        }

        /**
         * Opens the bind screen and then closes the dialog. No screenshot is taken on this path,
         * and the dismiss still finishes the host activity.
         */
        void goToBind() {
            BindActivity.start(activity);
            dialog.dismiss();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        /**
         * Writes <external storage>/valrovan/save/<account>.png. It captures and shows a toast only
         * when that file is absent, so repeated closes for one account keep the first image.
         */
        void saveScreenshot() {
            String account = accountText.getText().toString();

            File rootDir = new File(Environment.getExternalStorageDirectory(), "valrovan");
            File accountImage = new File(rootDir, "save" + File.separator + account + ".png");
            if (!accountImage.exists()) {
                // Captures from the submit button's root view, so the image holds the whole dialog
                // window.
                BaseActivity.systemScreenshot(accountImage, submitButton.getRootView());

                DrawableResolver resolver = DrawableResolver.getInstance();
                Context context = resolver.getContext();
                Toast
                        .makeText(activity,
                                context.getString(resolver.getStringId("ln4_bind_notice_screen_done")),
                                Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onClick(View v) {
           // Matches by view id rather than by view object; a view with neither id does nothing.
           if (v.getId() == skipButton.getId()) {
                dismissDialog();
            } else if (v.getId() == submitButton.getId()) {
                goToBind();
            }
        }
    }
}
