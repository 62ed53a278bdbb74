package com.valrovan.sdk.util;

import android.content.Context;
import android.content.res.Resources;

import com.valrovan.fix.LnPatchContext;
import com.valrovan.official.util.DrawableResolver;
import com.valrovan.sdk.common.SdkState;

/**
 * The official SDK's resolver (resources by name in the app's package) under the fusion SDK's names;
 * it is given the game's context when the official SDK has not yet had it.
 */
public class ResourcesUtil {
    private static final ResourcesUtil INSTANCE = new ResourcesUtil();

    public static ResourcesUtil get() {
        return INSTANCE;
    }

    static Context context() {
        return SdkState.currentActivity != null ? SdkState.currentActivity.getApplicationContext() : SdkState.context;
    }

    private static DrawableResolver resolver() {
        DrawableResolver resolver = DrawableResolver.getInstance();
        if (resolver.getContext() == null) {
            resolver.init(context());
        }
        return resolver;
    }

    /** The patched resources when a patch is in force. */
    public Resources getResources() {
        return LnPatchContext.getResources(context());
    }

    public int getLayout(String name) {
        return resolver().getLayout(name);
    }

    public int getId(String name) {
        return resolver().getId(name);
    }

    public int getDrawable(String name) {
        return resolver().getDrawable(name);
    }

    public int getStyle(String name) {
        return resolver().getStyleId(name);
    }

    public int getString(String name) {
        return resolver().getStringId(name);
    }
}
