/*
 * Bridges the compatibility update check request to UpdateManager. A start becomes STATE_CHECKING
 * and a failure becomes STATE_CHECK_FAILED; a response is cached in SdkState before
 * handleUpdateResponse acts on it.
 */
package com.valrovan.sdk.core;

import android.content.Context;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.dto.CheckCompatUpdateResponse;
import com.valrovan.sdk.exception.FusionException;

/**
 * 检查更新回调
 */
class CompatUpdateCallback implements LoginCallback<CheckCompatUpdateResponse> {

	final Context context;
	final UpdateManager owner;
	
	CompatUpdateCallback(UpdateManager manager, Context c) {
		this.owner = manager;
		this.context = c;
	}

	@Override
	public void onStart() {
		owner.setState(UpdateManager.STATE_CHECKING);
	}

	@Override
	public void onError(FusionException exception) {
		owner.setState(UpdateManager.STATE_CHECK_FAILED);
	}

	@Override
	public void onSuccess(CheckCompatUpdateResponse response) {
		// Caching lets a later UpdateManager.checkUpdate reuse this response instead of sending
		// the request again.
		SdkState.compatUpdateResponse = response;
		owner.handleUpdateResponse(context, response);
	}

}
