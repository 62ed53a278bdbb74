/*
 * Resets a password using the account, an SMS code and a new password, then logs straight in with
 * the new credentials. Every click goes to one inner listener, which reads the edit fields and
 * passes them to ForgetPasswordPresenter. The presenter replies through the View callbacks below:
 * they run the code-button countdown and call resetSuccess, which hands a UserBean to
 * LoginPresenter. The caller opens the screen with startActivityForResult and request code 11. It
 * gets RESULT_FINISH after a successful login and RESULT_NULL when the user backs out or closes.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valrovan.official.contract.ForgetPasswordContract;
import com.valrovan.official.contract.LoginContract;
import com.valrovan.official.contract.impl.ForgetPasswordPresenter;
import com.valrovan.official.contract.impl.LoginPresenter;
import com.valrovan.official.vo.UserBean;

/**
 * 忘记密码界面
 *
 */
public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordContract.View, LoginContract.View {
    /**
     * These are the result codes handed back to the caller of startForgetPassword. 0 is the same
     * value as Activity.RESULT_CANCELED and is sent on back or close; 1 is sent only after both
     * the reset and the follow-up login succeed.
     */
    protected static final int RESULT_NULL = 0;
    protected static final int RESULT_FINISH = 1;
    /**
     * The caller matches this request code in onActivityResult to read the result codes above.
     */
    protected static final int REQUEST_CODE = 11;
    private RelativeLayout mBackIbtn;
    private RelativeLayout mCloseBtn;
    private EditText mAccountEdt;
    private EditText mPswEdt;
    private EditText mCodeEdt;
    private Button mCodeBtn;
    private Button mSubmitBtn;
    private RelativeLayout mPswCanSeeBtn;
    private ImageView mPswShowPswView;
    /**
     * Tracks whether the new password shows as plain text; it starts false, so the field begins
     * masked.
     */
    private Boolean isPswCanSee = false;

    private ForgetPasswordEvent mEvent = new ForgetPasswordEvent();

    /**
     * These are built in onCreate, once the activity has its context.
     */
    private ForgetPasswordContract.Presenter mPresenter;
    private LoginContract.Presenter mLoginPresenter;

    @Override
    public void onBackPressed() {
        // Sends the system back key down the same path as the on-screen back and close buttons, so
        // the caller gets RESULT_NULL.
        mEvent.back();
    }

    public static void startForgetPassword(Activity activity) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln5_forget_password"));
        mPresenter = new ForgetPasswordPresenter(this, this);
        mLoginPresenter = new LoginPresenter(this, this);
        setupViews();
    }

    private void setupViews() {
        mBackIbtn = (RelativeLayout) findViewById(id("ln5_forget_password_back_ibtn"));
        mCloseBtn = (RelativeLayout) findViewById(id("ln5_forget_password_close_ibtn"));
        mAccountEdt = (EditText) findViewById(id("ln5_forget_password_accout_edt"));
        mPswEdt = (EditText) findViewById(id("ln5_forget_password_psw_edt"));
        mCodeEdt = (EditText) findViewById(id("ln5_forget_password_code_edt"));
        mCodeBtn = (Button) findViewById(id("ln5_forget_password_code_btn"));
        mSubmitBtn = (Button) findViewById(id("ln5_forget_password_submit_btn"));
        mPswCanSeeBtn =(RelativeLayout) findViewById(id("ln5_forget_password_see")) ;
        mPswShowPswView =(ImageView) findViewById(id("ln5_forget_password_see_btn"));

        mBackIbtn.setOnClickListener(mEvent);
        mCloseBtn.setOnClickListener(mEvent);
        mCodeBtn.setOnClickListener(mEvent);
        mSubmitBtn.setOnClickListener(mEvent);
        mPswCanSeeBtn.setOnClickListener(mEvent);
    }

    /**
     * A single listener serves every clickable view on the screen; onClick tells the views apart
     * by comparing the clicked view's id with each field's id.
     */
    private class ForgetPasswordEvent implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == mBackIbtn.getId()) {
                back();
            }
            if (v.getId() == mCloseBtn.getId()) {
                back();
            } else if (v.getId() == mCodeBtn.getId()) {
                sendCode();
            } else if (v.getId() == mSubmitBtn.getId()) {
                submit();
            } else if (v.getId() == mPswCanSeeBtn.getId()) {
                psw_can_see_or_no();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }

        void back() {
            setResult(RESULT_NULL);
            finish();
        }

        void sendCode() {
            // Only the account text is sent; the presenter answers through sendSmsSucc and the
            // countdown callbacks below.
            mPresenter.sendSmsCode(mAccountEdt.getText().toString());
        }

        void submit() {
            // Arguments go in the order account, SMS code, new password, and the text is passed as
            // typed with no checks here.
            mPresenter.doReset(mAccountEdt.getText().toString(), mCodeEdt.getText().toString(), mPswEdt.getText().toString());
        }

        void call(String phone) {
            systemCall(phone);
        }

        void copy(String textToCopy, String textNotice) {
            systemCopy(textToCopy);
            Toast.makeText(ForgetPasswordActivity.this, string("ln4_forget_password_copied") + textNotice, Toast.LENGTH_SHORT).show();
        }
        void psw_can_see_or_no(){
            // Each tap flips the state. From false, the first tap switches to
            // HideReturnsTransformationMethod so the characters show, and sets the visible icon.
            // The second tap restores PasswordTransformationMethod masking and the hidden icon.
            if(isPswCanSee){
                isPswCanSee = false;
                mPswEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPswShowPswView.setBackgroundResource (drawable("ln5_psw_no_see"));
            }else{
                isPswCanSee = true;
                mPswEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPswShowPswView.setBackgroundResource (drawable("ln5_psw_can_see"));
            }
        }
    }

    @Override
    public void sendSmsSucc() {
        // The code button stays disabled from here until smsCountDownFinish enables it, so no
        // second code can be requested during the countdown.
        mCodeBtn.setEnabled(false);
    }

    @Override
    public void refeshSmsCountDown(int downCount) {
        // Pads the seconds with two spaces on each side, so 59 shows as "  59s  ".
        mCodeBtn.setText("  " + downCount + "s  ");
    }

    @Override
    public void smsCountDownFinish() {
        // Restores the original label before enabling the button again.
        mCodeBtn.setText(string("ln4_forget_password_send_code"));
        mCodeBtn.setEnabled(true);
    }

    @Override
    public void resetSuccess(String account, String psw) {
        // Builds login credentials from the account and the new password that the reset just
        // accepted, with type set to 11.
        UserBean bean = new UserBean();
        bean.setAccount(account);
        bean.setPassword(psw);
        bean.setType(11);

        //直接进行登录流程即可
        mLoginPresenter.doLogin(bean);
    }

    @Override
    public void onLoginSuccess(UserBean userBean) {
        // After checkCert from BaseActivity, RESULT_FINISH tells the caller that the reset ended
        // in a successful login.
        checkCert(userBean);
        setResult(RESULT_FINISH);
        finish();
    }
}
