package com.valrovan.sdk.exception;

/**
 * 自定义SDK客户端异常
 */
public class SdkException extends FusionException {

	/** 序列化Id */
	private static final long serialVersionUID = -4677002177777447479L;

	/**
	 * 自定义SDK客户端异常
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 */
	public SdkException(int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	
	/**
	 * 自定义SDK客户端异常
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 * @param url 请求地址
	 * @param throwable 原始异常
	 */
	public SdkException(int errorCode, String errorMessage,String url, Throwable throwable) {
		super(errorCode, errorMessage, url, throwable);
	}

	/**
	 * 自定义融合SDK客户端异常
	 * @param errorCode 错误码
	 * @param errorMessage 错误信息
	 * @param throwable 原始异常
	 */
	public SdkException(int errorCode, String errorMessage,Throwable throwable) {
		super(errorCode, errorMessage, throwable);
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
