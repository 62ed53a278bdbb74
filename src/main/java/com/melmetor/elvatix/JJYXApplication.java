package com.melmetor.elvatix;

import android.app.Application;
import android.content.Context;

/**
 * Hands the SDK a context before any screen, so that SplashActivity can read the configuration.
 */
public class JJYXApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JJYXSDK.getInstance().attachBaseContext(base);
    }
}
