package com.valrovan.official.util;

import android.util.Log;

import com.valrovan.official.common.AppConfig;

/** Debug log, on while AppConfig.debugEnabled. LogUtils.logger and LogUtils.Logger are the same. */
public class LogUtils {
    public static final Logger logger = new Logger();

    public static class Logger {
        public static void log(String tag, String msg) {
            if (AppConfig.debugEnabled) {
                Log.d(tag, msg);
            }
        }
    }
}
