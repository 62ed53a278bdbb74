/*
 * Gives games static entry points that forward login results and compat calls to
 * CallbackDispatcher, plus the listener interfaces the SDK reports through. The static methods add
 * nothing of their own; the state lives in the dispatcher.
 */
package com.valrovan.sdk.open;

import com.valrovan.sdk.callback.CallbackDispatcher;
import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

/**
 * The public callbacks of ValroVanSdk. The static part is CallbackDispatcher's.
 */
public class CallbackHandler extends CallbackDispatcher {

    /**
     * Returns whatever the dispatcher's compat handling returns for this channel, interface and
     * method.
     */
    public static Object compatCallback(String channel, String interfaceName, String methodName, JSONObject data) {
        return invokeCompatCallback(channel, interfaceName, methodName, data);
    }

    public static void onLoginSuccess(String account, String uid, String token) {
        notifyLoginSuccess(account, uid, token);
    }

    public static void onLoginFailure(int code, String msg) {
        notifyLoginFailure(code, msg);
    }

    public static void setOnUserListener(OnUserListener listener) {
        setUserListener(listener);
    }

    public interface OnInitListener {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    /**
     * The shape games implement for login events; ValroVanPlatform's login and logout results
     * reach the dispatcher through the statics above.
     */
    public interface OnUserListener {
        void onLoginSuccess(String account, String uid, String token);

        void onLoginFailure(int code, String msg);

        void onLogout();
    }

    public interface OnChargeListener {
        void onSuccess(PayResult payResult);

        void onFailure(int code, String msg);
    }

    public interface OnExitListener {
        void onChannelExit();

        void onGameExit();
    }

    public interface OnVerifiMobileListener {
    }

    public interface ValroVanCompatListener {
        Object callback(String json);
    }
}
