/*
 * Runs the phone-binding screen through a PhonePresenter. Taps hand the typed phone and code to
 * the presenter, which reports back through the PhoneContract.View callbacks. The send-code button
 * is disabled while the presenter's countdown runs and shows the seconds left. A bind that
 * succeeds shows a toast and closes the screen.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrovan.official.mvp.PhoneContract;
import com.valrovan.official.presenter.PhonePresenter;

/**
 * Binds a phone to the logged-in account: a type-4 SMS code, then the bind request.
 */
public class BindActivity extends BaseActivity implements PhoneContract.View, View.OnClickListener {

    private PhoneContract.Presenter mPresenter;
    private EditText mPhoneEdt;
    private EditText mCodeEdt;
    private Button mCodeBtn;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BindActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_bind"));
        mPresenter = new PhonePresenter(this, this);
        mPhoneEdt = (EditText) findViewById(id("ln4_bind_phone_edt"));
        mCodeEdt = (EditText) findViewById(id("ln4_bind_code_edt"));
        mCodeBtn = (Button) findViewById(id("ln4_bind_code_btn"));
        mCodeBtn.setOnClickListener(this);
        findViewById(id("ln4_bind_submit_btn")).setOnClickListener(this);
        findViewById(id("ln4_bind_close_btn")).setOnClickListener(this);
        // Starts a countdown as soon as the screen opens; its start callback disables the code
        // button.
        mPresenter.startCountdown();
    }

    @Override
    public void onClick(View v) {
        // Tap ids are compared with the found ids; any view other than the code and submit
        // buttons, which here means close, finishes the screen.
        if (v.getId() == mCodeBtn.getId()) {
            mPresenter.sendSmsCode(mPhoneEdt.getText().toString());
        } else if (v.getId() == id("ln4_bind_submit_btn")) {
            mPresenter.bindPhone(mPhoneEdt.getText().toString(), mCodeEdt.getText().toString());
        } else {
            finish();
        }
    }

    @Override
    public void onCountdownStart() {
        mCodeBtn.setEnabled(false);
    }

    @Override
    public void onCountdownTick(int seconds) {
        // Spaces pad the number, so 59 shows as "  59s  ".
        mCodeBtn.setText("  " + seconds + "s  ");
    }

    @Override
    public void onCountdownFinish() {
        // Restores the send-code label, then lets the user ask for a code again.
        mCodeBtn.setText(string("ln4_forget_password_send_code"));
        mCodeBtn.setEnabled(true);
    }

    @Override
    public void onPhoneBound(String phone) {
        // The toast shows a fixed string, not the bound phone.
        Toast.makeText(this, string("ln4_bind_done"), Toast.LENGTH_SHORT).show();
        finish();
    }
}
