/*
 * Every method ends in debug(tag, msg), which writes at debug level only while the static enabled
 * flag is true. The other forms first join a title or message with the map's text.
 */
package com.valrovan.sdk.util.log;

import android.util.Log;

import java.util.Map;

/**
 * Debug output, written only while enabled is set.
 */
public class DebugLogger {
    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled) {
            // A null message prints as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Map<?, ?> map) {
        debug(tag, msg + " " + map);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logContent(String tag, String title, String content) {
        debug(tag, title + ": " + content);
    }

    public static void logMap(String tag, String title, Map<?, ?> map) {
        debug(tag, title + ": " + map);
    }
}
