/*
 * Receives the result of the auto-login that routeToLogin starts without a screen. On failure it
 * toasts the error message through the application context and opens the login page so the user
 * can sign in by hand; on success it shows the floating window and runs checkCert on the user.
 */
package com.valrovan.official.api;

import android.app.Activity;
import android.widget.Toast;

import com.valrovan.official.activity.BaseActivity;
import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.login.FloatWindowManager;
import com.valrovan.official.vo.UserBean;

class LoginCallback implements Callback<UserBean> {
	final ApiAgent agent;
	final Activity activity;
	LoginCallback(ApiAgent agent2, Activity activity2) {
		this.agent = agent2;
		this.activity = activity2;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(SdkException e) {
		Toast.makeText(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		
		LoginActivity.startLogin(activity);
	}

	@Override
	public void onSuccess(UserBean user) {
		FloatWindowManager.getInstance(activity).show();
		BaseActivity.checkCert(user);
	}
	
}
