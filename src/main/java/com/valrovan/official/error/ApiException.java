package com.valrovan.official.error;

/**
 * 服务器返回异常信息包装类.
 */
public class ApiException extends SdkException {
    private static final long serialVersionUID = -4677002177777447479L;

    /**
     * 创建一个ApiException.
     * @param errorCode 错误码
     * @param message 错误信息
     */
    public ApiException(int errorCode, String message) {
        // This form only stores the code and message. Unlike the throwable forms, it neither logs
        // nor saves an error record.
        super(errorCode, message);
    }

    /**
     * 创建一个ApiException实例.
     * @param errorCode 错误码
     * @param message 错误信息
     * @param requestInfo 请求信息
     * @param throwable 异常堆信息
     */
    public ApiException(int errorCode, String message, String requestInfo,
                        Throwable throwable) {
        // The request info and the stack trace are logged and may be saved for later upload.
        super(errorCode, message, requestInfo, throwable);
    }

    /**
     * 创建一个ApiException实例.
     * @param errorCode 错误码
     * @param message 错误信息
     * @param throwable 异常堆信息
     */
    public ApiException(int errorCode, String message, Throwable throwable) {
        super(errorCode, message, throwable);
    }

    @Override
    public String toString() {
        // Same two-line format as SdkException, with code and message only.
        return "errorCode:" + getErrorCode() + "\n" + "errorMessage:"
                + getMessage();
    }

}
