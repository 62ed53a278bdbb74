/*
 * Declares the callbacks through which the fusion SDK passes activity lifecycle events, account
 * login and logout, payments and collected data to each assist SDK. ThirdAssistPlatformWrapper
 * implements every method as an empty body, so a subclass needs to override only the events its
 * SDK handles.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Properties;

/**
 * An assist SDK (statistics, ads, push) that hears the game's lifecycle and account events.
 */
public interface AssistPlatform {
    String getTag();

    void init(Activity activity, Properties properties);

    void onLogin(Activity activity, String... args);

    void onLogout(Activity activity, String... args);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onExit(Activity activity);

    void onPay(Activity activity, JSONObject data);

    void onCollectData(Activity activity, JSONObject data);

    /**
     * A catch-all hook: the method name and its string parameters are passed on as they are, for
     * the platform to interpret.
     */
    void invokeMethod(Activity activity, String methodName, String params);
}
