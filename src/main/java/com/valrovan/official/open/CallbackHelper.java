/*
 * Relays between the SDK and the game. The game sets a user listener and a charge listener, and
 * SDK code calls the static on methods. Each forwards to the listener that is set and does nothing
 * when none is. Both listeners sit in static fields, so a later set call replaces the earlier one
 * and outlives any screen.
 */
package com.valrovan.official.open;

import com.valrovan.official.vo.PayResult;
import com.valrovan.official.vo.UserBean;

import org.json.JSONObject;

/**
 * Holds the game's listeners and hands them the official SDK's results.
 */
public class CallbackHelper {
    public interface OnInitListener {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    public interface OnUserListener {
        void onLoginSuccess(String account, String uid, String token);

        void onLoginFailure(int code, String msg);

        void onLogout();

        void onRegisterSuccess(String account, JSONObject data);
    }

    public interface OnChargeListener {
        void onSuccess(PayResult result);

        void onFailure(int code, String msg);
    }

    public interface OnExitListener {
        void onGameExit();
    }

    /**
     * Plain static fields with no locking; setting null turns that kind of reporting off.
     */
    private static OnUserListener userListener;
    private static OnChargeListener chargeListener;

    public static void setOnUserListener(OnUserListener listener) {
        userListener = listener;
    }

    public static void setOnChargeListener(OnChargeListener listener) {
        chargeListener = listener;
    }

    /**
     * Sends the account, union uid and login token. user must not be null whenever a listener is
     * set, since its getters are called.
     */
    public static void onLoginSuccess(UserBean user) {
        if (userListener != null) {
            userListener.onLoginSuccess(user.getAccount(), user.getUnion_uid(), user.getLogin_token());
        }
    }

    public static void onLoginFailure(int code, String msg) {
        if (userListener != null) {
            userListener.onLoginFailure(code, msg);
        }
    }

    public static void onLogoutSuccess() {
        if (userListener != null) {
            userListener.onLogout();
        }
    }

    public static void onRegisterSuccess(String account, JSONObject data) {
        if (userListener != null) {
            userListener.onRegisterSuccess(account, data);
        }
    }

    public static void onChargeSuccess(PayResult result) {
        if (chargeListener != null) {
            chargeListener.onSuccess(result);
        }
    }

    public static void onChargeFailure(int code, String msg) {
        if (chargeListener != null) {
            chargeListener.onFailure(code, msg);
        }
    }
}
