/*
 * Forwards the QR code verification result to an optional caller callback, passing on errors and
 * responses when a callback was given.
 */
package com.valrovan.sdk.core;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.dto.VerifyQrCodeResponse;
import com.valrovan.sdk.exception.FusionException;

/**
 * 二维码验证回调封装
 */
class VerifyQrCodeCallback implements LoginCallback<VerifyQrCodeResponse> {

	final LoginCallback callback;
	final VerifyQrCodeManager owner;
	
	VerifyQrCodeCallback(VerifyQrCodeManager qrCodeManager, LoginCallback callback) {
		this.owner = qrCodeManager;
		this.callback = callback;
	}

	/**
	 * The start event is not passed on to the wrapped callback, unlike errors and responses.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onError(FusionException exception) {
		if(callback != null){
			callback.onError(exception);
		}
	}

	@Override
	public void onSuccess(VerifyQrCodeResponse response) {
		if(callback != null){
			callback.onSuccess(response);
		}
	}

}
