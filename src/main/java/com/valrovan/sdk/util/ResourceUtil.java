package com.valrovan.sdk.util;

/**
 * ResourcesUtil under the names the dialogs and the update code use.
 */
public class ResourceUtil extends ResourcesUtil {
    private static final ResourceUtil INSTANCE = new ResourceUtil();

    public static ResourceUtil getInstance() {
        return INSTANCE;
    }

    public int getLayoutId(String name) {
        return getLayout(name);
    }

    public int getStringId(String name) {
        return getString(name);
    }
}
