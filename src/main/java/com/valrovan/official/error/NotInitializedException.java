/*
 * The SdkException always carries AppConfig.Messages.initNotInit as its message; callers choose
 * only the error code.
 */
package com.valrovan.official.error;

import com.valrovan.official.common.AppConfig;

/**
 * A request made before init succeeded.
 */
public class NotInitializedException extends SdkException {
    private static final long serialVersionUID = 1L;

    public NotInitializedException(int errorCode) {
        super(errorCode, AppConfig.Messages.initNotInit);
    }
}
