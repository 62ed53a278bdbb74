/*
 * Base SDK error carrying an integer code and, when a cause is given, that cause's stack trace
 * text in details. The constructors that take a Throwable also log a combined line through
 * LogUtils. When AppState is ready and its initial result allows all logs, they also hand that
 * line to ErrorLogReporter.saveLog for later upload, so building one of these exceptions has side
 * effects. The two-argument constructor does neither and leaves details empty.
 */
package com.valrovan.official.error;

import com.valrovan.official.common.AppState;
import com.valrovan.official.login.ErrorLogReporter;
import com.valrovan.official.util.DeviceUtils;
import com.valrovan.official.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SDK错误对象.
 */
public class SdkException extends Exception {
    private static final long serialVersionUID = 7464984620424861154L;
    private static final String TAG = "SdkException";

    protected int errorCode;
    protected String details = "";

    /**
     * 创建SdkException实例.
     * @param errorCode 错误码
     * @param message 错误信息
     */
    public SdkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * 创建SdkException实例.
     * @param errorCode 错误码
     * @param message 错误信息
     * @param requestInfo 请求信息
     * @param throwable 异常堆信息
     */
    public SdkException(int errorCode, String message, String requestInfo,
            Throwable throwable) {
        super(message);
        this.errorCode = errorCode;
        this.details = getStackTraceString(throwable);
        String errorInfo = "errorCode:" + errorCode + ", " + message + ", "
                + requestInfo + ", " + this.details;
        LogUtils.logger.log(TAG, errorInfo);
        // 保存异常信息到本地供以后上传
        if (AppState.isReady() && AppState.initialResult.is_all_log) { // 允许保存
            String time = String.valueOf(System.currentTimeMillis());
            ErrorLogReporter.getInstance().saveLog(AppState.appContext,
                    errorInfo, time, String.valueOf(DeviceUtils.getNetworkType(AppState.appContext)), false);
        }
    }

    /**
     * 创建SdkException实例.
     * @param errorCode 错误码
     * @param message 错误信息
     * @param throwable 异常堆信息
     */
    public SdkException(int errorCode, String message, Throwable throwable) {
        super(message);
        this.errorCode = errorCode;
        this.details = getStackTraceString(throwable);
        // Same record layout as the four-argument form, without the request-info segment.
        String errorInfo = "errorCode:" + errorCode + ", " + message + ", "
                + this.details;
        LogUtils.logger.log(TAG, errorInfo);
        // 保存异常信息到本地供以后上传
        if (AppState.isReady() && AppState.initialResult.is_all_log) { // 允许保存
            String time = String.valueOf(System.currentTimeMillis());
            ErrorLogReporter.getInstance().saveLog(AppState.appContext,
                    errorInfo, time, String.valueOf(DeviceUtils.getNetworkType(AppState.appContext)), false);
        }
    }

    /**
     * 获取错误码.
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Renders tr.printStackTrace into a string. tr must be non-null: a null cause throws
     * NullPointerException here, and so from the constructors that call this.
     */
    public String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);

        return sw.toString();
    }

    /**
     * 获取错误堆信息.
     * @return 错误明细
     */
    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "errorCode:" + getErrorCode() + "\n" + "errorMessage:"
                + getMessage();
    }

}
