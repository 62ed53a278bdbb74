/*
 * Runs the first login screen. Entering a phone number leads to SMS-code entry in
 * CodeCountActivity; guest login goes through LoginPresenter; account login jumps to
 * LoginActivity. One inner listener dispatches every click by view id, and both phone and guest
 * login require the agreement checkbox to be ticked. Flags in AppState.initialResult, read in
 * setupViews, decide whether the logo and the guest and account buttons appear. Leaving by the
 * close button or a double back press reports a -102 login failure through CallbackHelper, and a
 * successful login ends in onLoginSuccess.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.AppState;
import com.valrovan.official.contract.LoginContract;
import com.valrovan.official.contract.impl.LoginPresenter;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.UserBean;

public class IndexActivity extends BaseActivity implements LoginContract.View {
    private RelativeLayout mCloseBtn;
    private RelativeLayout mBackBtn;

    private EditText mAccountEdt;
    private Button mNextBtn;
    private Button mGuestLoginBtn;
    private Button mAccountLoginBtn;
    private TextView mUserTxt;
    private TextView mProtocalTxt;
    private CheckBox mCheckBox;

    private IndexEventListener mEvent;
    private ImageView mLogo;

    private LoginContract.Presenter mLoginPres;

    /**
     * This must be read from the intent extra before setupViews runs, because setupViews sets the
     * back button's visibility from it.
     */
    private boolean showBackBtn = false;

    /**
     * Holds the time of the last back press that showed the quit notice; it is 0 at start, so the
     * first press always shows the notice.
     */
    private long mExitTime;

    public static void startIndex(Activity activity) {
        startIndex(activity, false);
    }

    /**
     * The screen is opened with startActivity, not startActivityForResult, so it returns no result
     * code to the caller.
     */
    public static void startIndex(Activity activity, Boolean showBackBtn) {
        Intent intent = new Intent(activity, IndexActivity.class);
        intent.putExtra("showBackBtn", showBackBtn);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln5_index"));
        mEvent = new IndexEventListener();
        showBackBtn = getIntent().getBooleanExtra("showBackBtn", false);
        setupViews();

        mLoginPres = new LoginPresenter(this, this);
    }

    private void setupViews() {
        mBackBtn = (RelativeLayout) findViewById(id("ln5_index_back_btn"));
        if (showBackBtn)
            mBackBtn.setVisibility(View.VISIBLE);
        else
            mBackBtn.setVisibility(View.GONE);
        mCloseBtn = (RelativeLayout) findViewById(id("ln5_index_close_btn"));
        mAccountEdt = (EditText) findViewById(id("ln5_index_phone_edt"));
        mNextBtn = (Button) findViewById(id("ln5_index_next_btn"));
        mGuestLoginBtn = (Button) findViewById(id("ln5_index_guest_btn"));
        mAccountLoginBtn = (Button) findViewById(id("ln5_index_account_btn"));
        mUserTxt = (TextView) findViewById(id("ln5_account_index_user_txt"));
        mProtocalTxt = (TextView) findViewById(id("ln5_account_index_protocal_txt"));
        mCheckBox = (CheckBox) findViewById(id("ln5_account_regist_protocal_chk"));
        mLogo = (ImageView) findViewById(id("ln5_phone_index_logo"));
        // The agreement box starts unchecked each time the screen is built, so the user must tick
        // it before phone or guest login.
        mCheckBox.setChecked(false);

        mBackBtn.setOnClickListener(mEvent);
        mCloseBtn.setOnClickListener(mEvent);
        mNextBtn.setOnClickListener(mEvent);
        mAccountLoginBtn.setOnClickListener(mEvent);
        mGuestLoginBtn.setOnClickListener(mEvent);
        mUserTxt.setOnClickListener(mEvent);
        mProtocalTxt.setOnClickListener(mEvent);

        // INVISIBLE keeps the logo's layout space so the rest of the screen does not shift, and
        // the account button gets an alternate background.
        if (AppState.initialResult.isHideAllValroVan) {
            mLogo.setVisibility(View.INVISIBLE);
            mAccountLoginBtn.setBackgroundResource(drawable("ln5_index_account_no_ln_btn"));
        }

        mUserTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mProtocalTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The guest and account buttons are removed with GONE unless the matching AppState flags
        // allow them.
        if (!AppState.initialResult.isGuest) {
            mGuestLoginBtn.setVisibility(View.GONE);
        }
        if (!AppState.initialResult.isAccountLogin) {
            mAccountLoginBtn.setVisibility(View.GONE);
        }
    }

    private class IndexEventListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The next button checks in this order: agreement box, then text that is empty or
            // equal to the prompt, then length. With the box ticked, "123456789" (9 characters)
            // gets the format toast and "1234567890" goes on to CodeCountActivity. Only the length
            // is checked, not whether the characters are digits.
            if (v.getId() == mNextBtn.getId()) {
                if (mCheckBox.isChecked()) {
                    if (mAccountEdt.getText().toString().equals("") || mAccountEdt.getText().toString().equals("请输入手机号码")) {
                        Toast.makeText(IndexActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (mAccountEdt.getText().toString().length() < 10) {
                        Toast.makeText(IndexActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        CodeCountActivity.startCodeCount(IndexActivity.this, mAccountEdt.getText().toString());
                    }
                } else {
                    Toast.makeText(IndexActivity.this, "请勾选同意用户协议及隐私协议", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == mAccountLoginBtn.getId()) {
                // Account login goes to LoginActivity with true and skips the agreement check that
                // phone and guest login need.
                LoginActivity.startLogin(IndexActivity.this, true);
            } else if (v.getId() == mGuestLoginBtn.getId()) {
                if (mCheckBox.isChecked()) {
                    mLoginPres.doGuestLogin();
                } else {
                    Toast.makeText(IndexActivity.this, "请勾选同意用户协议及隐私协议", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == mCloseBtn.getId()) {
                // Close reports a login failure with code -102 before finishing, the same as a
                // confirmed back-key exit; the back button below finishes with no callback.
                CallbackHelper.onLoginFailure(-102, string("ln4_index_cancel"));
                finish();
            } else if (v.getId() == mBackBtn.getId()) {
                finish();
            } else if (v.getId() == mUserTxt.getId() || v.getId() == mProtocalTxt.getId()) {
                readProtocal();
            }
        }

        void call(String phone) {
            systemCall(phone);
        }

        // 复制
        void copy(String textToCopy, String textNotice) {
            systemCopy(textToCopy);
            Toast.makeText(IndexActivity.this, string("ln4_index_copied") + textNotice, Toast.LENGTH_SHORT).show();
        }

    }

    private void exitActivity() {
        // Back must be pressed twice within 2000 ms to leave. A press at time t shows the notice
        // and stores t. A second press at t+1500 sends the -102 failure and finishes, while one at
        // t+2500 only shows the notice again and stores the new time. A gap of exactly 2000 ms
        // counts as the second press.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(this, string("ln4_index_quit_notice"), Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            CallbackHelper.onLoginFailure(-102, string("ln4_index_cancel"));
            finish();
        }
    }

    @Override
    public void onLoginSuccess(UserBean userBean) {
        // No result code is set because the screen was opened with startActivity; checkCert from
        // BaseActivity receives the logged-in user.
        checkCert(userBean);
        finish();
    }

    void readProtocal() {
        // The protocol URL opens in the web dialog only when AppState reports ready; otherwise a
        // failure toast appears instead.
        if (AppState.isReady()) {
            NoticeDialogActivity.showWebDialog(IndexActivity.this, AppState.initialResult.protocalUrl, null);
        } else {
            Toast.makeText(IndexActivity.this, string("ln4_account_regist_protocol_fail"), Toast.LENGTH_SHORT).show();
        }
    }
}
