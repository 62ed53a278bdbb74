/*
 * Reads the merge layer's key-value configuration once, as Properties decoded in UTF-8, and
 * answers keys as text or booleans.
 */
package com.melmetor.elvatix;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The merge layer's configuration, read from the asset {@link #ASSET}.
 */
public class SDKParams extends Properties {
    public static final String ASSET = "jjyx_sdk.properties";

    public SDKParams(Context context) {
        // If the asset is missing or cannot be read, the stack trace is printed and the object
        // stays empty, so every getString returns null.
        try (InputStream in = context.getAssets().open(ASSET)) {
            load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        return getProperty(key);
    }

    public boolean getBoolean(String key) {
        // A missing key gives false, and so does any text other than "true" in any letter case.
        return Boolean.parseBoolean(getProperty(key));
    }
}
