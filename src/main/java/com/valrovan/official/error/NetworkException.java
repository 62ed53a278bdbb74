package com.valrovan.official.error;

/**
 * 连接服务器异常信息.
 */
public class NetworkException extends SdkException {

    private static final long serialVersionUID = -400296763676399103L;
    
    /**
     * 创建NetworkException实例.
     * @param errorCode 错误码
     * @param message 错误信息
     */
    public NetworkException(int errorCode, String message) {
        // Nothing is logged or saved for this form.
        super(errorCode, message);
    }
    
    /**
     * 创建NetworkException.
     * @param code 错误码
     * @param msg 错误信息
     * @param throwable 异常堆信息
     */
    public NetworkException(int code, String msg, Throwable throwable) {
        super(code, msg, throwable);
    }

    /**
     * 创建NetworkException.
     * @param code 错误码
     * @param msg 错误信息
     * @param info 网络请求及返回信息
     * @param throwable 异常堆信息
     */
    public NetworkException(int code, String msg, String info,
            Throwable throwable) {
        // This form also puts the request info into the logged record.
        super(code, msg, info, throwable);
    }

    @Override
    public String toString() {
        // Same format as the base class, with code and message only.
        return "errorCode:" + getErrorCode() + "\n" + "errorMessage:"
                + getMessage();
    }

}
