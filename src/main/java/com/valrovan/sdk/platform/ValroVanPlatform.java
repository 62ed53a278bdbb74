package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrovan.sdk.common.BaseSdkAgent;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import org.json.JSONObject;

import java.util.Properties;

public class ValroVanPlatform extends BaseSdkAgent {
    protected JSONObject getLoginParam(String... arg) { return new JSONObject(); }
    public void init(Activity activity, Properties properties, CallbackHandler.OnInitListener listener) {}
    public void login(Activity activity) {}
    public void logout(Activity activity) {}
    protected void parseOrderAndPay(Context context, JsonObject jsonObject, CallbackHandler.OnChargeListener cListener) {}
    public void setRoleData(Context context, GameRoleBean gameRoleBean) {}
    public void exit(Activity activity, CallbackHandler.OnExitListener onExitListener) {}
    public void onCreate(Activity activity) {}
    public void onNewIntent(Intent intent) {}
    public void onStart(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onRestart(Activity activity) {}
}
