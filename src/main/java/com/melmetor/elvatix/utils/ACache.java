/*
 * Stores Java-serialized objects, one file per key, in a named subfolder of the app's cache dir.
 * put writes a value and getAsObject reads it back, each through its own stream. Errors are
 * logged, not thrown, so a failed put is seen only as a later null read.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serialized objects kept as files in a named folder of the cache.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Called on every get so that put can open files in the folder; the result of mkdirs is
        // not checked.
        dir.mkdirs();
    }

    public static ACache get(Context context, String cacheName) {
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    public void put(String key, Serializable value) {
        // The key is used as the file name as given, and an earlier value for the same key is
        // overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Logs.e("ACache put " + key + ": " + e);
        }
    }

    /**
     * Null when the key was never put or its file does not read.
     */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The caller casts the result; the object read back has the type that was written.
            return in.readObject();
        } catch (Exception e) {
            Logs.e("ACache get " + key + ": " + e);
            return null;
        }
    }
}
