/*
 * Turns a resource name into its id in the running app's package through getIdentifier; each
 * public method fixes the resource type.
 */
package com.melmetor.elvatix.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceHelper {
    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    public static int color(Context context, String name) {
        return get(context, name, "color");
    }

    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
