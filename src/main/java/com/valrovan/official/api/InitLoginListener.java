/*
 * Init listener used when checkNotice has to initialize first: success continues into routeToLogin
 * with the same activity, while any failure is reported as login failure -104 with
 * Messages.loginInitFail, dropping the original code and message.
 */
package com.valrovan.official.api;

import android.app.Activity;

import com.valrovan.official.common.AppConfig.Messages;
import com.valrovan.official.open.CallbackHelper;

class InitLoginListener implements CallbackHelper.OnInitListener {
	final ApiAgent agent;
	final Activity activity;
	InitLoginListener(ApiAgent agent2, Activity activity2) {
		this.agent = agent2;
		this.activity = activity2;
	}

	@Override
	public void onFailure(int code, String message) {
		CallbackHelper.onLoginFailure(-104, Messages.loginInitFail);
	}

	@Override
	public void onSuccess() {
		final Activity theActivity = activity;
		agent.routeToLogin(theActivity);
	}
}
