package com.valrovan.sdk.util;

/**
 * The util.log facades under the names the core code uses.
 */
public class LogUtil extends com.valrovan.sdk.util.log.Logger {
    public static class Logger extends com.valrovan.sdk.util.log.Logger {
    }

    public static class Console extends com.valrovan.sdk.util.log.Logger {
    }

    public static class DebugLogger extends com.valrovan.sdk.util.log.DebugLogger {
    }
}
