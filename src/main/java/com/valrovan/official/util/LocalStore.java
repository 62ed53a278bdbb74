/*
 * Wraps one private SharedPreferences file with string and boolean reads and writes, and each
 * write commits synchronously.
 */
package com.valrovan.official.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The SharedPreferences file of the given name. */
public class LocalStore {
    private final SharedPreferences prefs;

    public LocalStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean putString(String key, String value) {
        // commit blocks until the file is written and returns whether that succeeded; put calls
        // this and drops the result.
        return prefs.edit().putString(key, value).commit();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public Map<String, ?> getAll() {
        // Android's documentation says this map must not be modified, so copy it before changing
        // entries.
        return prefs.getAll();
    }

    public boolean remove(String key) {
        // Removing a key that is not there still commits and reports the write's outcome.
        return prefs.edit().remove(key).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
