/*
 * Registration screen for a username-and-password account that logs the user straight in once
 * registration succeeds. setupViews wires every clickable view to one AccountRegistEvent listener,
 * which dispatches by view id; submit validates the three text fields, then hands account and
 * password to the registration presenter. regAccountSucc turns the same credentials into a
 * UserBean for the login presenter, and onLoginSuccess runs checkCert and closes the screen.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.common.AppState;
import com.valrovan.official.contract.AccountRegContract;
import com.valrovan.official.contract.LoginContract;
import com.valrovan.official.contract.impl.AccountRegPresenter;
import com.valrovan.official.contract.impl.LoginPresenter;
import com.valrovan.official.vo.UserBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountRegistActivity extends BaseActivity implements AccountRegContract.View, LoginContract.View{
	private RelativeLayout mBackIbtn;
	private RelativeLayout mCloseBtn;
	private EditText mAccountEdt;
	private EditText mPswEdt;
	private Button mSubmitBtn;
	private RelativeLayout mPswSee;
	private RelativeLayout mPswSureSee;
	private ImageView mPswSeeView;
	private ImageView mPswSureSeeView;
	private CheckBox mProtocalChk;
	private TextView mUserTxt;
	private TextView mProtocalTxt;
	private EditText mPswSureEdt;
	/**
	 * Both flags start false, matching masked fields; each toggle flips its flag and the field's
	 * transformation together, so the two must not be changed separately.
	 */
	private Boolean isPswCanSee = false;
	private Boolean isPswSureCanSee = false;
	
	/**
	 * Both presenters are built in onCreate and take this activity as their view.
	 */
	private AccountRegistEvent mEvent = new AccountRegistEvent();
	private AccountRegContract.Presenter mPresenter;
	private LoginContract.Presenter mLoginPresenter;
	
	public static void startAccountRegist(Activity activity){
		Intent intent = new Intent(activity, AccountRegistActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Back goes through the listener's back(), which only calls finish(); super.onBackPressed is
	 * not called.
	 */
	@Override
	public void onBackPressed() {
		mEvent.back();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupViews looks up views, and both presenters exist
		// before any click can reach submit or regAccountSucc.
		setContentView(layout("ln5_account_regist"));
		mPresenter = new AccountRegPresenter(this, this);
		mLoginPresenter = new LoginPresenter(this, this);
		setupViews();
	}
	
	private void setupViews(){
		// Each view is found by passing a name from the inflated layout to id(), so these names
		// must stay in step with that layout.
		mBackIbtn = (RelativeLayout) findViewById(id("ln5_account_regist_back_ibtn"));
		mCloseBtn = (RelativeLayout) findViewById(id("ln5_account_regist_close_ibtn"));
		
		mAccountEdt = (EditText) findViewById(id("ln5_account_regist_accout_edt"));
		mPswEdt = (EditText) findViewById(id("ln5_account_regist_psw_edt"));
		mPswSee = (RelativeLayout) findViewById(id("ln5_account_regist_password_see"));
		mPswSeeView = (ImageView) findViewById(id("ln5_account_regist_password_see_btn"));
		mPswSureEdt = (EditText) findViewById(id("ln5_account_regist_sure_psw_edt"));
		mPswSureSee = (RelativeLayout) findViewById(id("ln5_account_regist_sure_password_see"));
		mPswSureSeeView = (ImageView) findViewById(id("ln5_account_regist_sure_password_see_btn"));
		mSubmitBtn = (Button) findViewById(id("ln5_account_regist_submit_btn"));
		mProtocalChk = (CheckBox) findViewById(id("ln5_account_regist_protocal_chk"));
		mUserTxt = (TextView) findViewById(id("ln5_account_regist_user_txt"));
		mProtocalTxt = (TextView) findViewById(id("ln5_account_regist_protocal_txt"));
		
		// All seven clickable views share mEvent; the checkbox gets no listener, so its state is
		// only read on demand, by the submit click or isAgreeProto.
		mBackIbtn.setOnClickListener(mEvent);
		mCloseBtn.setOnClickListener(mEvent);
		mPswSee.setOnClickListener(mEvent);
		mPswSureSee.setOnClickListener(mEvent);
		mProtocalTxt.setOnClickListener(mEvent);
		mUserTxt.setOnClickListener(mEvent);
		mSubmitBtn.setOnClickListener(mEvent);
		
		// setFlags replaces the paint's whole flag set with the underline flag alone rather than
		// adding it to the existing flags.
		mUserTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mProtocalTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// With isValroVan set, the agreement box starts unchecked, so submit stays blocked until the
		// user ticks it.
		if (AppState.initialResult.isValroVan) {
			mProtocalChk.setChecked(false);
		}
	}
	
	/**
	 * Example: on the first tap isPswCanSee is false, so the field switches to
	 * HideReturnsTransformationMethod, showing plain text, and gets the can-see icon; a second tap
	 * masks it again.
	 */
	void psw_can_see_or_no(){
		if(isPswCanSee){
			//点击前是可见的 执行不可见的操作
			isPswCanSee = false;
			mPswEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mPswSeeView.setBackgroundResource(drawable("ln5_psw_no_see"));
		}else{
			//点击前是不可见的 执行可见的操作
			isPswCanSee = true;
			mPswEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mPswSeeView.setBackgroundResource(drawable("ln5_psw_can_see"));
		}
	}
	void psw_sure_can_see_or_no(){
		if(isPswSureCanSee){
			//点击前是可见的 执行不可见的操作
			isPswSureCanSee = false;
			mPswSureEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mPswSureSeeView.setBackgroundResource(drawable("ln5_psw_no_see"));
		}else{
			//点击前是不可见的 执行可见的操作
			isPswSureCanSee = true;
			mPswSureEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mPswSureSeeView.setBackgroundResource(drawable("ln5_psw_can_see"));
		}
	}

	@Override
	public boolean isAgreeProto() {
		return mProtocalChk.isChecked();
	}

	@Override
	public void regAccountSucc(String account, String password) {
		UserBean ub = new UserBean();
		ub.setAccount(account);
		ub.setPassword(password);
		ub.setType(11);
		mLoginPresenter.doLogin(ub);
	}
	
	private boolean isNumeric(String str){
		// The pattern [0-9]* accepts an empty string and any run made only of digits. submit calls
		// this after its emptiness checks, so only a non-empty all-digit account such as 12345 is
		// rejected, while abc passes.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if( isNum.matches() ){
			return true;
		} else {
			return false;
		}
	}
	
	private class AccountRegistEvent implements View.OnClickListener, CheckBox.OnCheckedChangeListener{
		
		@Override
		public void onClick(View v) {
			if(v.getId() == mBackIbtn.getId()){
				back();
			}else if(v.getId() == mCloseBtn.getId()){
				finish();
			}else if(v.getId() == mProtocalTxt.getId() || v.getId() == mUserTxt.getId()){
				readProtocal();
			}else if(v.getId() == mSubmitBtn.getId()){
				// Submit is gated on the agreement box here, so submit() itself does not check it
				// again.
				if(mProtocalChk.isChecked()){
					submit();
				}else{
					Toast.makeText(AccountRegistActivity.this, "请勾选同意用户协议及隐私协议", Toast.LENGTH_SHORT).show();
				}
			}else if(v.getId() == mPswSee.getId()){
				  psw_can_see_or_no();
			}else if(v.getId() == mPswSureSee.getId()){
				  psw_sure_can_see_or_no();
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			
		}
		
		void back(){
			finish();
		}
		
		void readProtocal(){
			// The agreement page needs the initial result's protocalUrl, so before AppState is
			// ready only a failure toast is shown.
			if (AppState.isReady()) {
				NoticeDialogActivity.showWebDialog(AccountRegistActivity.this, AppState.initialResult.protocalUrl, null);
			} else {
				Toast.makeText(AccountRegistActivity.this, string("ln4_account_regist_protocol_fail"), Toast.LENGTH_SHORT).show();
			}
		}
		
		void guestLogin(){
        	mLoginPresenter.doGuestLogin();
		}
		
		void mobileRegist(){
			MobileRegistActivity.startMobileRegist(AccountRegistActivity.this);
			finish();
		}
		
		void submit(){
            // Checks run in order and stop at the first failure: empty or placeholder account,
            // empty or placeholder password, the same for the confirmation, a mismatch between the
            // two, then an all-digit account. A field whose text equals its placeholder counts as
            // empty.
            if(mAccountEdt.getText().toString().equals("") || mAccountEdt.getText().toString().equals(string("ln4_account_regist_account_hint"))){
                Toast.makeText(AccountRegistActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
            }else if(mPswEdt.getText().toString().equals("") || mPswEdt.getText().toString().equals("请输入登录密码")){
                Toast.makeText(AccountRegistActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            }else if(mPswSureEdt.getText().toString().equals("") || mPswSureEdt.getText().toString().equals("请再次输入您的登录密码")){
                Toast.makeText(AccountRegistActivity.this, "再次确认密码不能为空", Toast.LENGTH_SHORT).show();
            }else if(!mPswEdt.getText().toString().equals(mPswSureEdt.getText().toString())){
                Toast.makeText(AccountRegistActivity.this, "两次输入的密码不一致，请检查", Toast.LENGTH_SHORT).show();
            }else if (isNumeric(mAccountEdt.getText().toString())) {
				Toast.makeText(AccountRegistActivity.this, "账号需同时拥有字母和数字", Toast.LENGTH_SHORT).show();
			}else{
            	mPresenter.regAccount(mAccountEdt.getText().toString(), mPswEdt.getText().toString());
            }
		}
	}

	@Override
	public void onLoginSuccess(UserBean user) {
		checkCert(user);
		finish();
	}
}
