/*
 * Stand-in for the channel SDK adapter that a repackaged build for the channel "standin" adds
 * (ln_channel=standin, see PlatformCreater), which cannot be had. Its "channel" logs the player in at
 * once as the channel user "player" and exchanges that for a union login at the fusion back end; its
 * pay answers unpaid; logout reports back; it has no exit screen, so the game asks. Compiled for tests
 * and the start only.
 */
package com.valrovan.sdk.platform.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrovan.sdk.callback.CallbackDispatcher;
import com.valrovan.sdk.common.BaseSdkAgent;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public class ChannelPlatform extends BaseSdkAgent {
    public static String channelUid = "player";

    protected JSONObject getLoginParam(String... arg) throws JSONException {
        return new JSONObject().put("uid", arg[0]);
    }

    protected String getLoginChannal() {
        return "standin";
    }

    public void init(Activity activity, Properties properties, CallbackHandler.OnInitListener listener) {
        listener.onSuccess();
    }

    public void login(Activity activity) {
        doFusionSdkLogin(activity, channelUid);
    }

    public void logout(Activity activity) {
        CallbackDispatcher.notifyLogoutSuccess();
    }

    protected void parseOrderAndPay(Context context, JsonObject json, CallbackHandler.OnChargeListener listener) {
        listener.onFailure(-1, "未支付");
    }

    public void setRoleData(Context context, GameRoleBean role) {
    }

    public void exit(Activity activity, CallbackHandler.OnExitListener listener) {
        listener.onGameExit();
    }

    public void onCreate(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRestart(Activity activity) {
    }
}
