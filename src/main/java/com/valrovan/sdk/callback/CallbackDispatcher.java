package com.valrovan.sdk.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.core.AssistSdkManager;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.util.log.DebugLogger;
import com.valrovan.sdk.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static dispatch utility for SDK lifecycle callbacks.
 */
public class CallbackDispatcher {

    private static final String TAG = "CallbackHandler";

    private static CallbackHandler.ValroVanCompatListener compatListener;

    /** Invoke the compatibility callback with a JSON payload including channel and method info. */
    public static Object invokeCompatCallback(String channel, String interfaceName, String methodName, JSONObject data) {
        if (compatListener == null) {
            Logger.log(TAG, "compatCallback, compatListener == null");
            return null;
        }

        try {
            JSONObject payload = new JSONObject();
            payload.put("channel", channel);
            payload.put("interface", interfaceName);
            payload.put("methodName", methodName);
            // The data object is nested as a JSON value, so the listener gets one string holding
            // all four keys.
            payload.put("data", data);
            DebugLogger.logContent(TAG, "compatCallback", payload.toString());
            return compatListener.callback(payload.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static CallbackHandler.OnUserListener userListener;

    /** Notify logout success to both user listener and assist SDK manager. */
    public static void notifyLogoutSuccess() {
        if (userListener != null) {
            userListener.onLogout();
        }
        // The listener hears of every logout, but the assist manager is told only when an account
        // is recorded.
        if (!TextUtils.isEmpty(SdkState.userAccount)) {
            Activity activity = SdkState.currentActivity;
            AssistSdkManager.getInstance(activity).dispatchLogout(activity, SdkState.userAccount);
        }
        Logger.log(TAG, "onLogoutSuccess");
    }

    /** Notify login failure with error code and message. */
    public static void notifyLoginFailure(int errorCode, String errorMsg) {
        if (userListener != null) {
            userListener.onLoginFailure(errorCode, errorMsg);
        }
        Logger.log(TAG, "onLoginFailure");
        DebugLogger.log(TAG, "errorCode=" + errorCode + ", errorMsg=" + errorMsg);
    }

    /** Set the compatibility listener for bridging channel callbacks. */
    public static void setCompatListener(CallbackHandler.ValroVanCompatListener listener) {
        // Only one compat listener is held; a later call replaces it, and null turns compat
        // callbacks off.
        compatListener = listener;
    }

    /** Set the main user event listener. */
    public static void setUserListener(CallbackHandler.OnUserListener listener) {
        // Only one user listener is held; a later call replaces it, and null stops user
        // notifications.
        userListener = listener;
    }

    /** Notify login success with user info. Also dispatches to the assist SDK manager. */
    public static void notifyLoginSuccess(String account, String uuid, String loginToken) {
        SdkState.userAccount = account;
        SdkState.loginToken = loginToken;
        if (userListener != null) {
            userListener.onLoginSuccess(account, uuid, loginToken);
        }

        // The assist manager is called even when no user listener is set.
        Activity activity = SdkState.currentActivity;
        AssistSdkManager.getInstance(activity).dispatchLogin(activity, account);

        Logger.log(TAG, "onLoginSuccess");
        // The map is built only when debug logging is on.
        if (DebugLogger.enabled) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("account", account);
            map.put("uuid", uuid);
            // The token is a credential, so only a masked form is logged
            map.put("login_token", loginToken == null ? null : "***");
            DebugLogger.logMap(TAG, "user", map);
        }
    }
}
