/*
 * Keeps one shared object that holds the configuration, the game's activity, the game's listener
 * and the current login token, and passes results between the plug-ins and the game.
 * JJYXApplication stores a base context first, so the configuration can be read before any
 * activity exists. init then stores the activity, copies the three order URLs into Urls and starts
 * the JJYXUser and JJYXPay singletons. Login data goes through auth, and a code-0 answer is saved
 * in memory and in ACache before the listener hears of it. The game activity's lifecycle calls are
 * forwarded to the one ActivityCallbackAdapter, if one has been set.
 */
package com.melmetor.elvatix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.interfaces.ActivityCallbackAdapter;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.interfaces.JJYXSDKListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.pay.beans.Urls;
import com.melmetor.elvatix.plugin.JJYXPay;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.melmetor.elvatix.utils.ACache;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.utils.parseJson;

import java.util.HashMap;
import java.util.Map;

/**
 * The merge layer's hub: holds the configuration, the game's activity and the login, starts the
 * user and pay plug-ins, and reports every result to the game's listener.
 */
public class JJYXSDK {
    /**
     * Created on the first getInstance call, after which every caller shares this one object.
     */
    private static JJYXSDK instance;
    /**
     * Set from the Application before any activity exists; getApplicationContext falls back to it
     * while context is still null.
     */
    private Context baseContext;
    /**
     * The activity given to init. It is used for the Android id, the cache and toasts, and it is
     * what getContext hands out.
     */
    private Activity context;
    /**
     * Read once on first use and then kept, so it is not read again after init sets the activity.
     */
    private SDKParams sdkParams;
    private JJYXSDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    /**
     * The current login. It is null before any login, after sdkLogout, and after a cpLogout with
     * code 0.
     */
    private UToken uToken;
    /**
     * Orders kept by order id; adding an order whose id is already kept replaces the earlier one.
     */
    private final Map<String, PayParams> payParams = new HashMap<>();

    public static JJYXSDK getInstance() {
        if (instance == null) {
            instance = new JJYXSDK();
        }
        return instance;
    }

    public void attachBaseContext(Context base) {
        this.baseContext = base;
    }

    public Context getApplicationContext() {
        // After init this is the activity's application context; before init it is whatever
        // attachBaseContext stored.
        return context != null ? context.getApplicationContext() : baseContext;
    }

    public void setSDKListener(JJYXSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /**
     * The activity is stored first, so the configuration read next, and the plug-ins started after
     * it, can reach it through getContext, as PluginFactory does.
     */
    public void init(Activity activity) {
        this.context = activity;
        SDKParams params = getSDKParams();
        // A key missing from the configuration leaves the matching Urls field null.
        Urls.createOrder = params.getString("JJYX_CREATE_ORDER_URL");
        Urls.createPayUrl = params.getString("JJYX_CREATE_PAY_URL");
        Urls.queryOrder = params.getString("JJYX_QUERY_ORDER_URL");
        JJYXUser.getInstance().init();
        JJYXPay.getInstance().init();
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        // The asset is read through the context that getApplicationContext gives on this first
        // call.
        if (sdkParams == null) {
            sdkParams = new SDKParams(getApplicationContext());
        }
        return sdkParams;
    }

    /**
     * Each getter reads one configuration key and returns null when the key is missing.
     */
    public String getAppID() {
        return getSDKParams().getString("JJYX_APPID");
    }

    public String getSDKVersionCode() {
        return getSDKParams().getString("JJYX_SDK_VERSION_CODE");
    }

    public String getCurrChannel() {
        return getSDKParams().getString("JJYX_CHANNEL");
    }

    public String getIs_mixpay() {
        return getSDKParams().getString("JJYX_IS_MIXPAY");
    }

    public String getAuthURL() {
        return getSDKParams().getString("JJYX_AUTH_URL");
    }

    public String getPayURL() {
        return getSDKParams().getString("JJYX_PAY_URL");
    }

    public String getDebugPayURL() {
        return getSDKParams().getString("JJYX_DEBUG_PAY_URL");
    }

    public UToken getUToken() {
        return uToken;
    }

    public String getSDKUserID() {
        return uToken == null ? null : uToken.getUserID();
    }

    public void onInitResult(InitResult result) {
        listener.onInitResult(result);
    }

    /**
     * The channel's login data goes to the merge layer's auth; the game gets the merge token.
     */
    public void onLoginResult(String data) {
        auth(data, false);
    }

    /**
     * Sends the same auth request as a login; on code 0 the listener hears onSdkSwitchAccount
     * instead of onLoginResult.
     */
    public void onSwitchAccount(String data) {
        auth(data, true);
    }

    /**
     * Posts the app id, channel, the channel's raw login data, SDK version and Android id as a
     * form to the auth URL. The answer arrives on the main thread.
     */
    private void auth(String data, final boolean switchAccount) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", getAppID());
        param.put("channelid", getCurrChannel());
        param.put("data", data);
        param.put("version", getSDKVersionCode());
        param.put("devid", SDKTools.getAndroidId(context));
        JJYXHttpManage.getInstance().post(getAuthURL(), param, null, new JJYXHttpListener() {
            @Override
            public void succeed(String body) {
                UToken token = parseJson.parseAuthResult(body);
                // Any code other than 0 skips saveToken. For example, an answer with code -1 is
                // passed on as a failed login, and getUToken still returns the earlier login.
                if (token.getCode() != 0) {
                    onLoginFailResult(token);
                } else if (switchAccount) {
                    saveToken(token);
                    listener.onSdkSwitchAccount(token);
                } else {
                    onAuthResult(token, true);
                }
            }

            @Override
            public void fail(String error) {
                // A network error, timeout or non-200 status becomes a token with code -101 plus
                // the error text, and it is reported like a refused login.
                onLoginFailResult(new UToken(-101, "融合返回,获取token 请求网络错误 " + error));
            }
        });
    }

    /**
     * The login flag is not read. The token is saved before the listener runs, so the game can
     * call getUToken inside its callback.
     */
    public void onAuthResult(UToken token, boolean login) {
        saveToken(token);
        listener.onLoginResult(token);
    }

    private void saveToken(UToken token) {
        this.uToken = token;
        // Also stores the token under the key "token" in the cache named "JJYX", opened with the
        // activity.
        ACache.get(context, "JJYX").put("token", token);
    }

    public void onLoginFailResult(UToken token) {
        listener.onLoginResult(token);
    }

    public void sdkLogout() {
        // The token is cleared before the listener hears of the logout.
        uToken = null;
        listener.sdkLogout();
    }

    public void cpLogout(LogoutResult result) {
        // Only a successful logout (code 0) drops the token; a failed one keeps the login.
        if (result.getCode() == 0) {
            uToken = null;
        }
        listener.cpLogout(result);
    }

    public void onPayResult(PayResult result) {
        listener.onPayResult(result);
    }

    /**
     * Keeps the order that a pay plug-in is paying, by its order id.
     */
    public void addPayParams(PayParams params) {
        // The order's own getOrderID value is the key.
        payParams.put(params.getOrderID(), params);
    }

    public void debugMothod(String msg) {
        listener.debugMothod(msg);
    }

    public void tip(final String msg) {
        // The toast is posted to the UI thread, so tip may be called from a background thread once
        // init has set the activity.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle forward does nothing until setActivityCallback has given an adapter. Only
        // one adapter is held, and a later set replaces it.
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }
}
