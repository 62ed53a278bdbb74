package com.valrovan.sdk.exception;

import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.core.ErrorLogReporter;
import com.valrovan.sdk.util.CommonUtil;
import com.valrovan.sdk.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 自定义融合异常
 */
public class FusionException extends Exception {

	/**异常日志 TAG*/
	private static final String TAG = "AcmeFusionException";
	/** 序列化Id */
	private static final long serialVersionUID = 7464984620424861154L;
	
	/**异常对象追踪文本信息*/
	protected String stackTraceText="";
	/**错误码*/
	protected int errorCode;
		
	/**
	 * 自定义融合异常
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 */
	public FusionException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}
	
	/**
	 * 自定义融合异常
	 * @param errorCode 错误吗
	 * @param errorMessage 错误信息
	 * @param url 请求地址
	 * @param throwable 原始异常
	 */
	public FusionException(int errorCode, String errorMessage,String url, Throwable throwable) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.stackTraceText = formatStackTrace(throwable);
		//错误信息
		String log = "errorCode:"+errorCode+", "+errorMessage+", "+url+", "+stackTraceText;
		LogUtil.Logger.debug(TAG, log);
		//记录本地错误日志, 错误码-103只记录关键接口
		if (SdkState.isInitialized()){
			if (SdkState.initResult.isAllLog()){
				if (errorCode != -103||url.contains("/sdk/app/initialize")||url.contains("/sdk/user/login")||url.contains("/sdk/pay/request")||url.contains("/sdk/ysdk/notify")) {
					ErrorLogReporter.getInstance().saveErrorLog(SdkState.context, log, String.valueOf(System.currentTimeMillis()), CommonUtil.getNetworkType(SdkState.context));
				}
			}
		}
	}
	
	/**
	 * 自定义融合异常
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 * @param throwable 原始异常
	 */
	public FusionException(int errorCode, String errorMessage,Throwable throwable) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.stackTraceText = formatStackTrace(throwable);
		//错误信息
		String log = "errorCode:"+errorCode+", "+errorMessage+", "+stackTraceText;
		LogUtil.Logger.error(TAG, log);
		//记录本地错误日志
		if (SdkState.isInitialized()){
			if (SdkState.initResult.isAllLog()){
				ErrorLogReporter.getInstance().saveErrorLog(SdkState.context, log, String.valueOf(System.currentTimeMillis()), CommonUtil.getNetworkType(SdkState.context));
			}
		}
	}
	
	/**
	 * 获取错误码
	 * @return 错误码
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * 格式化异常堆栈追踪对象
	 * @param throwable 异常对象
	 */
	public String formatStackTrace(Throwable throwable){
		StringWriter w = new StringWriter();
		throwable.printStackTrace(new PrintWriter(w));
		return w.toString();
	}
	
	/**
	 * 获取异常堆栈追踪信息文本
	 * @return 异常堆栈追踪信息文本
	 */
	public String getStackTraceText() {
		return stackTraceText;
	}
	
	/**
	 * 获取错误异常信息
	 * @return 错误异常信息
	 */
	@Override
	public String toString() { 
		return "errorCode:" + errorCode + "\n" + "errorMessage:" + getMessage(); 
	}
}
