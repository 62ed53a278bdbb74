/*
 * Gives AssistPlatform a base class with a fixed tag and empty bodies for all other methods, so a
 * subclass compiles while overriding only the events its SDK handles.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Properties;

/**
 * An assist platform registered by hand (AssistSdkManager.registerPlatform): every event is a no-op
 * until a subclass overrides the ones its SDK needs.
 */
public class ThirdAssistPlatformWrapper implements AssistPlatform {
    private final String tag;

    public ThirdAssistPlatformWrapper(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Receives the properties handed over at setup; this base ignores them, so a subclass that
     * needs configuration must override init.
     */
    public void init(Activity activity, Properties properties) {
    }

    public void onLogin(Activity activity, String... args) {
    }

    public void onLogout(Activity activity, String... args) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onExit(Activity activity) {
    }

    public void onPay(Activity activity, JSONObject data) {
    }

    public void onCollectData(Activity activity, JSONObject data) {
    }

    /**
     * No method name is recognized here, so every call does nothing unless a subclass overrides
     * this method.
     */
    public void invokeMethod(Activity activity, String methodName, String params) {
    }
}
