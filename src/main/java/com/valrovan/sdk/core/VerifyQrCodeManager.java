/*
 * Sends a QR code and its signature for verification through a process-wide instance, and delivers
 * the outcome through VerifyQrCodeCallback to the caller's callback, which may be null.
 */
package com.valrovan.sdk.core;

import android.content.Context;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.VerifyQrCodeResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

/**
 * 二维码验证管理器
 */
public class VerifyQrCodeManager {

	private static VerifyQrCodeManager instance;
	
	private VerifyQrCodeManager() {
		
	}
	
	/**
	 * 获取单例实例对象
	 * 
	 * @param context 上下文
	 * @return 单例实例对象
	 */
	public static synchronized VerifyQrCodeManager getInstance(Context context){
		// context is ignored; synchronization makes concurrent first calls share a single
		// instance.
		if (instance == null) {
			instance = new VerifyQrCodeManager();
		}
		return instance;
	}
	
	/**
	 * 二维码验证
	 * 
	 * @param context 上下文
	 * @param qrCode 二维码编码
	 * @param sign 签名
	 * @param orderCallback 验证回调
	 */
	public void verifyQrCode(final Context context, 
			final String qrCode,final String sign,
			final LoginCallback<VerifyQrCodeResponse> callback) {
		
		OkHttpAsyncTask<BaseRequest, Void, VerifyQrCodeResponse> task = new OkHttpAsyncTask<BaseRequest, Void, VerifyQrCodeResponse>(new VerifyQrCodeCallback(this, callback),VerifyQrCodeResponse.class,context,false);
		// This request cannot be cancelled, unlike the cancelable order task in OrderManager.
		task.setCancelAble(false);
		task.execute(NetMsgHandler.createQrCodeVerifyRequest(qrCode, sign));
	}
}
