package com.valrovan.official.util;

import android.content.Context;
import android.content.res.Resources;

import com.valrovan.official.common.AppState;

/**
 * Finds the SDK's resources by name (ResourcesUtil is the same resolver under another name).
 */
public class DrawableResolver {
    private static DrawableResolver instance;
    private Context context;

    DrawableResolver() {
    }

    public static synchronized DrawableResolver getInstance() {
        if (instance == null) {
            instance = new DrawableResolver();
        }
        return instance;
    }

    public static DrawableResolver get() {
        return getInstance();
    }

    /** Messages.load calls this before InitManager's init(Context): initSdk has set AppState's context. */
    public void init() {
        init(AppState.appContext);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    private int find(String name, String type) {
        return getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The id of the string of that name. */
    public int getResourceId(String name) {
        return find(name, "string");
    }

    public int getStringId(String name) {
        return find(name, "string");
    }

    public int getStyleId(String name) {
        return find(name, "style");
    }

    public int getId(String name) {
        return find(name, "id");
    }

    public int getLayout(String name) {
        return find(name, "layout");
    }

    public int getDrawable(String name) {
        return find(name, "drawable");
    }
}
