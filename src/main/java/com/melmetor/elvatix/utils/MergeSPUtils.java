/*
 * Wraps one private SharedPreferences file, named by the caller, for reading and writing booleans.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmetor.elvatix.JJYXSDK;

/**
 * A named SharedPreferences file of the SDK's context.
 */
public class MergeSPUtils {
    private final SharedPreferences preferences;

    private MergeSPUtils(String spName) {
        preferences = JJYXSDK.getInstance().getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static MergeSPUtils getInstance(String spName) {
        // Builds a new wrapper on each call. Preferences of the same name are one file, so two
        // wrappers for one name see the same values.
        return new MergeSPUtils(spName);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        // apply writes to disk asynchronously, but a getBoolean right after it already sees the
        // new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
