/*
 * Opens one private SharedPreferences file by name. Each write uses a fresh editor with apply(),
 * so the change is visible in memory at once while the disk write happens later.
 */
package com.valrovan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A named SharedPreferences file.
 */
public class PreferenceStore {
    protected final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
