/*
 * Logs a phone number in with an SMS code. The phone number arrives as an extra and cannot be
 * edited, and a code is requested as soon as the screen opens. A successful send starts the shared
 * CountdownManager and makes this screen its listener; onTick and onFinish then drive the code
 * button's label and enabled state. Submit first checks the code with
 * LoginManager.validateSmsCode, then calls loginWithCode, and on success runs checkCert and
 * closes.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.login.CountdownManager;
import com.valrovan.official.login.LoginManager;
import com.valrovan.official.vo.UserBean;

/**
 * Phone login: a type-1 SMS code is sent to the number on opening, and the code logs the phone in.
 */
public class CodeCountActivity extends BaseActivity implements View.OnClickListener, CountdownManager.Listener {

    private static final String EXTRA_PHONE = "phone";

    /**
     * Read once in onCreate and used both for every send and for the login.
     */
    private String mPhone;
    private EditText mCodeEdt;
    private Button mCodeBtn;
    private Button mSubmitBtn;

    public static void startCodeCount(Activity activity, String phone) {
        Intent intent = new Intent(activity, CodeCountActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_code_count"));
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        ((TextView) findViewById(id("ln4_code_count_phone_txt"))).setText(mPhone);
        mCodeEdt = (EditText) findViewById(id("ln4_code_count_code_edt"));
        mCodeBtn = (Button) findViewById(id("ln4_code_count_code_btn"));
        mSubmitBtn = (Button) findViewById(id("ln4_code_count_submit_btn"));
        mCodeBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        findViewById(id("ln4_code_count_back_btn")).setOnClickListener(this);
        sendCode();
    }

    /**
     * Runs from onCreate and from the code button. The button is disabled only on success, so
     * after a failed send it stays enabled for a retry.
     */
    private void sendCode() {
        LoginManager.getInstance(this).sendSmsCodeType1(this, mPhone, new Callback<BaseResponse>() {
            @Override
            public void onFailure(SdkException e) {
                showError(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse result) {
                // The listener is set after the start, because starting resets it.
                CountdownManager.getInstance().startCountdown();
                CountdownManager.getInstance().setListener(CodeCountActivity.this);
                // Disabled right away so a second send cannot start before the first tick arrives.
                mCodeBtn.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mCodeBtn.getId()) {
            sendCode();
        } else if (v.getId() == mSubmitBtn.getId()) {
            LoginManager manager = LoginManager.getInstance(this);
            // first tells whether the code passes the local check and second holds the message to
            // show; on failure no network call is made.
            Pair<Boolean, String> check = manager.validateSmsCode(mCodeEdt.getText().toString());
            if (!check.first) {
                showError(check.second);
                return;
            }
            manager.loginWithCode(this, mPhone, mCodeEdt.getText().toString(), new Callback<UserBean>() {
                @Override
                public void onFailure(SdkException e) {
                    showError(e.getMessage());
                }

                @Override
                public void onSuccess(UserBean user) {
                    // checkCert runs while this activity is still alive, before finish closes it.
                    checkCert(user);
                    finish();
                }
            });
        } else {
            // Only the back button is left in this branch, so it just closes the screen.
            finish();
        }
    }

    @Override
    public void onTick(long remainingMs) {
        // Integer division drops the fraction, so 59500 ms shows as "  59s  " and any value under
        // 1000 ms shows as "  0s  ".
        mCodeBtn.setText("  " + remainingMs / 1000 + "s  ");
    }

    @Override
    public void onFinish() {
        // Restores the send label and lets the user ask for a new code.
        mCodeBtn.setText(string("ln4_forget_password_send_code"));
        mCodeBtn.setEnabled(true);
    }
}
