/*
 * Adds boolean reads and writes over the inherited prefs file. A missing key yields defValue, and
 * writes go out through apply().
 */
package com.valrovan.sdk.util;

import android.content.Context;

public class PreferencesHelper extends PreferenceStore {
    public PreferencesHelper(Context context, String name) {
        super(context, name);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
