package com.melmetor.elvatix;

import android.app.Activity;
import android.text.TextUtils;

import com.melmetor.elvatix.utils.Logs;

/**
 * Builds the channel plug-in that the configuration names: type 1 the user plug-in
 * (JJYX_USER_PLUGIN), type 2 the pay plug-in (JJYX_PAY_PLUGIN). Null when none is named.
 */
public class PluginFactory {
    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Object initPlugin(int type) {
        String name = JJYXSDK.getInstance().getSDKParams().getString(type == 1 ? "JJYX_USER_PLUGIN" : "JJYX_PAY_PLUGIN");
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return Class.forName(name).getConstructor(Activity.class).newInstance(JJYXSDK.getInstance().getContext());
        } catch (Exception e) {
            Logs.e("plug-in " + name + " not created: " + e);
            return null;
        }
    }
}
