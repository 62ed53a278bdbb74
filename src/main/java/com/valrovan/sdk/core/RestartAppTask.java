/*
 * Runnable that restarts the app through CommonUtil.restartApp with the stored context;
 * UpdateManager posts it with a delay after a silent update.
 */
package com.valrovan.sdk.core;

import android.content.Context;

import com.valrovan.sdk.util.CommonUtil;

/**
 * 异步任务-重启APP应用
 */
class RestartAppTask implements Runnable {

	final UpdateManager owner;
	final Context context;
	
	RestartAppTask(UpdateManager manager, Context c) {
		this.owner = manager;
		this.context = c;
	}

	@Override
	public void run() {
		CommonUtil.restartApp(context);
	}
}
