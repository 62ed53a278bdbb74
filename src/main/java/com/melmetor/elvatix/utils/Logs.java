/*
 * Thin wrappers over android.util.Log that put every message under the single tag JJYX, at info or
 * error level.
 */
package com.melmetor.elvatix.utils;

import android.util.Log;

/**
 * The merge layer's log.
 */
public class Logs {
    private static final String TAG = "JJYX";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
