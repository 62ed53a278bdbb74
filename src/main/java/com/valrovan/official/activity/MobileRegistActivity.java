/*
 * Registers a phone account and then logs it in. MobileRegisterPresenter sends the code, runs the
 * countdown and registers, and it calls back into this view to read the agreement checkbox and
 * update the code button. On success it reports the phone and password to onRegisterSuccess, which
 * hands them to a LoginPresenter as a UserBean. The login success handler runs checkCert and
 * closes the screen. Because both presenters share this view, the screen implements the callbacks
 * of both contracts.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valrovan.official.contract.LoginContract;
import com.valrovan.official.contract.impl.LoginPresenter;
import com.valrovan.official.mvp.MobileContract;
import com.valrovan.official.presenter.MobileRegisterPresenter;
import com.valrovan.official.vo.UserBean;

/**
 * Phone registration: a type-2 SMS code, then the account is registered and logged in.
 */
public class MobileRegistActivity extends BaseActivity implements MobileContract.View, LoginContract.View,
        View.OnClickListener {

    private MobileContract.Presenter mPresenter;
    private LoginContract.Presenter mLoginPresenter;
    private EditText mPhoneEdt;
    private EditText mCodeEdt;
    private EditText mPswEdt;
    private CheckBox mProtocalChk;
    private Button mCodeBtn;

    public static void startMobileRegist(Activity activity) {
        activity.startActivity(new Intent(activity, MobileRegistActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_mobile_regist"));
        mPresenter = new MobileRegisterPresenter(this, this);
        // A second presenter, used only for the login that follows a successful registration.
        mLoginPresenter = new LoginPresenter(this, this);
        mPhoneEdt = (EditText) findViewById(id("ln4_mobile_regist_phone_edt"));
        mCodeEdt = (EditText) findViewById(id("ln4_mobile_regist_code_edt"));
        mPswEdt = (EditText) findViewById(id("ln4_mobile_regist_psw_edt"));
        mProtocalChk = (CheckBox) findViewById(id("ln4_mobile_regist_protocal_chk"));
        mCodeBtn = (Button) findViewById(id("ln4_mobile_regist_code_btn"));
        mCodeBtn.setOnClickListener(this);
        findViewById(id("ln4_mobile_regist_submit_btn")).setOnClickListener(this);
        findViewById(id("ln4_mobile_regist_close_btn")).setOnClickListener(this);
        // The countdown is requested as soon as the screen opens, before any send; from then on
        // the code button follows the onCountdown callbacks.
        mPresenter.startCountdown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mCodeBtn.getId()) {
            mPresenter.sendCode(mPhoneEdt.getText().toString());
        } else if (v.getId() == id("ln4_mobile_regist_submit_btn")) {
            // The raw text of all three fields is passed on; the register call checks it.
            mPresenter.register(mPhoneEdt.getText().toString(), mCodeEdt.getText().toString(),
                    mPswEdt.getText().toString());
        } else {
            finish();
        }
    }

    @Override
    public boolean isProtocolChecked() {
        // The presenter asks this during registration, so the agreement state is read at submit
        // time, not at opening.
        return mProtocalChk.isChecked();
    }

    @Override
    public void onCountdownStart() {
        mCodeBtn.setEnabled(false);
    }

    @Override
    public void onCountdownTick(int seconds) {
        // The padding spaces keep the button width close to that of the send label.
        mCodeBtn.setText("  " + seconds + "s  ");
    }

    @Override
    public void onCountdownFinish() {
        mCodeBtn.setText(string("ln4_forget_password_send_code"));
        mCodeBtn.setEnabled(true);
    }

    @Override
    public void onRegisterSuccess(String mobile, String password) {
        UserBean user = new UserBean();
        user.setAccount(mobile);
        user.setPassword(password);
        // Logs in with the same phone and password that were just registered, so the user does not
        // type them again.
        mLoginPresenter.doLogin(user);
    }

    @Override
    public void onLoginSuccess(UserBean user) {
        checkCert(user);
        finish();
    }
}
