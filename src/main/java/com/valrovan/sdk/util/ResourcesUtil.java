package com.valrovan.sdk.util;

import android.content.Context;
import android.content.res.Resources;

import com.valrovan.fix.LnPatchContext;
import com.valrovan.sdk.common.SdkState;

/**
 * Looks resources up by name in the app's package, through the patched Resources when a patch is loaded.
 */
public class ResourcesUtil {
    private static final ResourcesUtil INSTANCE = new ResourcesUtil();

    public static ResourcesUtil get() {
        return INSTANCE;
    }

    static Context context() {
        return SdkState.currentActivity != null ? SdkState.currentActivity.getApplicationContext() : SdkState.context;
    }

    public Resources getResources() {
        return LnPatchContext.getResources(context());
    }

    public int getIdentifier(String name, String type) {
        return getResources().getIdentifier(name, type, context().getPackageName());
    }

    public int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    public int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public int getStyle(String name) {
        return getIdentifier(name, "style");
    }

    public int getString(String name) {
        return getIdentifier(name, "string");
    }
}
