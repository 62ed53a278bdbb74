/*
 * Receives the result of an update check for CheckUpdateManager. It flags the owner as checking
 * when the request starts, stores the response in SdkState, and maps the is_update value to an
 * owner state and, for "1" and "2", an update prompt. On failure it shows a toast and runs a
 * DelayedPromptTask.
 */
package com.valrovan.sdk.core;

import android.content.Context;
import android.widget.Toast;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.common.lang.Messages;
import com.valrovan.sdk.dto.CheckUpdateResponse;
import com.valrovan.sdk.exception.FusionException;

/**
 * 检查更新回调
 */
class CheckUpdateCallback implements LoginCallback<CheckUpdateResponse> {
	
	final Context context;
	final CheckUpdateManager owner;
	
	CheckUpdateCallback(CheckUpdateManager manager, Context c) {
		this.owner = manager;
		this.context = c;
	}

	@Override
	public void onStart() {
		owner.checking = true;
	}
	
	@Override
	public void onError(FusionException exception) {
		Toast.makeText(context, Messages.checkUpdateFailed, Toast.LENGTH_SHORT).show();
		new DelayedPromptTask(this).execute();
	}
	
	@Override
	public void onSuccess(CheckUpdateResponse response) {
		SdkState.checkUpdateResponse = response;
		owner.checking = false;
		
		String isUpdate = SdkState.checkUpdateResponse.data.getIs_update();
		// Only "0", "1" and "2" are handled; any other value leaves the owner's state unchanged
		// and shows no prompt.
		if("0".equals(isUpdate)){
			owner.setState(4);
		
		}else if("2".equals(isUpdate)){
			owner.setState(3);
			// The boolean passed here is true, versus false for "1"; that is the only difference
			// between the two prompt calls.
			owner.promptUpdate(context, true);
		
		}else if("1".equals(isUpdate)){
			owner.setState(2);
			owner.promptUpdate(context, false);
			
		}
	}
}
