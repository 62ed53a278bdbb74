/*
 * Adapts InitManager's callback to the game's OnInitListener, passing a failure's error code and
 * message through and reporting success without the response data; a null listener turns both
 * outcomes into no-ops.
 */
package com.valrovan.official.api;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.open.CallbackHelper;

class InitCallback implements Callback<InitializeResponse> {
	final ApiAgent apiAgent;
	final CallbackHelper.OnInitListener listener;
	InitCallback(ApiAgent apiAgent2, CallbackHelper.OnInitListener listener2) {
		apiAgent = apiAgent2;
		listener = listener2;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFailure(SdkException e) {
		if (listener != null) {
			listener.onFailure(e.getErrorCode(), e.getMessage());
		}
	}

	@Override
	public void onSuccess(InitializeResponse response) {
		if (listener != null) {
			listener.onSuccess();
		}
	}

}
