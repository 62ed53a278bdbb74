/*
 * Screen that tries a saved-account login as soon as it opens and falls back to the normal login
 * page. onCreate asks the presenter for the stored user, kept in mAutoLoginUser, then starts the
 * automatic login. Success runs checkCert and closes the screen, while an error or a back press
 * opens LoginActivity with that user and closes it.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrovan.official.contract.AutoLoginContract;
import com.valrovan.official.contract.impl.AutoLoginPresenter;
import com.valrovan.official.vo.UserBean;

public class AutoLoginActivity extends BaseActivity implements
		AutoLoginContract.View {

	private UserBean mAutoLoginUser;
	private AutoLoginContract.Presenter mAutoLoginPresenter;
	
	public static void startAutoLogin(Activity activity) {
		Intent intent = new Intent(activity, AutoLoginActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout("ln5_auto_login"));
		mAutoLoginPresenter = new AutoLoginPresenter(this, this);
		
		mAutoLoginPresenter.tryGetAutoLoginUser();
		
		countdown();
	}
	
	@Override
	public void onLoginSuccess(UserBean user) {
		checkCert(user);
		finish();
	}
	
	@Override
	public void showError(String msg) {
		super.showError(msg);
		
		switchAccount();
	}

	@Override
	public void onGetAutoLoginUser(UserBean user) {
		mAutoLoginUser = user;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		switchAccount();
	}
	private void countdown(){
		mAutoLoginPresenter.doAutoLogin();
	}
	
	/**
	 * mAutoLoginUser stays null until onGetAutoLoginUser has run, and is passed to LoginActivity
	 * as it is.
	 */
	void switchAccount() {
		LoginActivity.startLogin(this, mAutoLoginUser, true);
		finish();
	}

}
