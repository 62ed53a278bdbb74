/*
 * Wraps a caller's order callback. Errors are first shown as a short toast with the exception
 * message; then each event is passed on unchanged when a callback was given, so callers may pass
 * null.
 */
package com.valrovan.sdk.core;

import android.content.Context;
import android.widget.Toast;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.exception.FusionException;

/**
 * 订单回调封装
 */
class OrderCallback implements LoginCallback<OrderResponse> {

	final LoginCallback callback;
	final OrderManager owner;
	final Context context;
	
	OrderCallback(OrderManager orderManager, LoginCallback callback,
			Context ctx) {
		this.owner = orderManager;
		this.callback = callback;
		this.context = ctx;
	}

	@Override
	public void onStart() {
		if(callback != null){
			callback.onStart();
		}
	}

	@Override
	public void onError(FusionException exception) {
		// The toast appears even when no callback was supplied.
		Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
		if(callback != null){
			callback.onError(exception);
		}
	}

	@Override
	public void onSuccess(OrderResponse response) {
		if(callback != null){
			callback.onSuccess(response);
		}
	}

}
