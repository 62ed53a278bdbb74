/*
 * Reads the device's Android id from secure settings through the given activity's content
 * resolver.
 */
package com.melmetor.elvatix.utils;

import android.app.Activity;
import android.provider.Settings;

/**
 * Device facts that requests carry.
 */
public class SDKTools {
    public static String getAndroidId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
