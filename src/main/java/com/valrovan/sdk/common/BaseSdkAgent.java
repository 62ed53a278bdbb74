/*
 * Abstract base for one SDK adapter: subclasses supply init, login, logout, payment, role data,
 * exit and Activity lifecycle hooks, while this class builds and sends the shared login request.
 * Every doFusionSdkLogin overload ends in the four-argument form. That form builds a LoginRequest
 * from the subclass's getLoginParam plus global SdkState values, then runs it on an
 * OkHttpAsyncTask whose results pass through LoginCallbackWrapper. Because the request reads
 * SdkState.initResult, that state must be set before any login. orderAndPay keeps payment
 * parameters in the shared valroVanPayParams field before handing off to parseOrderAndPay, and the
 * remaining non-abstract hooks do nothing by default.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.valrovan.sdk.callback.CallbackDispatcher;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.LoginRequest;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.util.CommonUtil;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.ValroVanPayParams;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSdkAgent{
    /**
     * Subclasses build their own login JSON here; the arguments are the varargs given to
     * doFusionSdkLogin, passed through unchanged.
     */
    protected abstract JSONObject getLoginParam(String... arg) throws JSONException;

    /**
     * The subclass JSON goes into info as a serialized string, next to the shared token, secret,
     * network type, millisecond timestamp, versions and device details.
     */
    protected LoginRequest getLoginRequest(Context context, String... arg) {
        JSONObject object = null;
        try {
            object = getLoginParam(arg);
        } catch (JSONException e) {
            e.printStackTrace();
            object = new JSONObject();
        }
        LoginRequest request = new LoginRequest();
        // This dereferences SdkState.initResult, so calling it before initialization has stored a
        // result fails here.
        request.setAccess_token(SdkState.initResult.getAccessToken());
        request.setApiUrl("/sdk/user/login");
        request.setAppsecret(SdkState.appSecret);
        request.setInfo(object.toString());
        request.setLogin_channel(
                getLoginChannal());
        request.setNetwork(CommonUtil.getNetworkType(context));
        request.setTime(String.valueOf(System.currentTimeMillis()));
        request.setVersion(BuildInfo.version);
        request.setVer(SdkState.sdkVer);
        request.setOther(NetMsgHandler.getDeviceOtherInfo(context));
        return request;
    }

    /**
     * The default channel is the empty string; subclasses can return their own value, which is
     * sent as login_channel.
     */
    protected String getLoginChannal(){
           return "";
       }

      /**
       * Public hook that returns the empty string unless a subclass overrides it.
       */
      public  String getChannelAdver(){
           return "";
        };

    /**
     * Set by orderAndPay and left in place until the next non-null order, so subclass payment code
     * can read the latest parameters.
     */
    public ValroVanPayParams valroVanPayParams;

  public abstract void init(Activity activity, Properties properties, CallbackHandler.OnInitListener listener);

  /**
   * Same as the four-argument form with cancelable set to true.
   */
  @Deprecated
  protected void doFusionSdkLogin(Activity activity, LoginCallback<LoginResponse> callback, String... arg) {
    doFusionSdkLogin(activity, true, callback, arg);
  }

  /**
   * The cancelable flag goes both to the OkHttpAsyncTask constructor and to setCancelAble. The
   * cast assumes OkHttpAsyncTask extends BaseAsyncTask. The wrapper makes the global
   * CallbackHandler login result fire even when loginCallback is null.
   */
  protected void doFusionSdkLogin(Activity activity, boolean cancelable, LoginCallback<LoginResponse> loginCallback, String... args) {
    AsyncTask task = new OkHttpAsyncTask(new LoginCallbackWrapper(this, loginCallback), LoginResponse.class, activity, cancelable);
    ((BaseAsyncTask) task).setCancelAble(cancelable);
    // The request is built on the calling thread before execute and passed as the task's single
    // parameter.
    task.execute(new BaseRequest[]{getLoginRequest(activity, args)});
  }

  /**
   * With a null callback, the wrapper still reports the outcome to the global CallbackHandler.
   */
  @Deprecated
  protected void doFusionSdkLogin(Activity activity, boolean cancelable, String... args) {
    doFusionSdkLogin(activity, cancelable, null, args);
  }

  /**
   * Cancelable, with no caller callback; only the global CallbackHandler hears the result.
   */
  protected void doFusionSdkLogin(Activity activity, String... args) {
    doFusionSdkLogin(activity, true, null, args);
  }

  public abstract void login(Activity activity);

  public abstract void logout(Activity activity);

    /**
     * valroVanPayParams is replaced only for a non-null jsonObject. On null, the previous value stays
     * and parseOrderAndPay still receives null. Any exception becomes onFailure(-203, ...).
     * Without a listener it is swallowed unprinted, because printStackTrace sits inside the
     * listener check.
     */
    public void orderAndPay(Context context, JsonObject jsonObject, CallbackHandler.OnChargeListener cListener) {
        try {
            if (jsonObject != null) {
                valroVanPayParams = new ValroVanPayParams(jsonObject);
            }
            parseOrderAndPay(context, jsonObject, cListener);
        } catch (Exception e) {
            if (cListener != null) {
                cListener.onFailure(-203, BuildInfo.Defaults.payFailMessage);
                e.printStackTrace();
            }
        }
    }

    protected abstract void parseOrderAndPay(Context context, JsonObject jsonObject, CallbackHandler.OnChargeListener cListener);


  public abstract void setRoleData(Context context, GameRoleBean gameRoleBean);

  public abstract void exit(Activity activity, CallbackHandler.OnExitListener onExitListener);

  public abstract void onCreate(Activity activity);

  public abstract void onNewIntent(Intent intent);

  public abstract void onStart(Activity activity);

  public abstract void onStop(Activity activity);

  public abstract void onResume(Activity activity);

  public abstract void onPause(Activity activity);

  public abstract void onDestroy(Activity activity);

  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

  public abstract void onRestart(Activity activity);

  public void onConfigurationChanged(Configuration newConfig) {
  }

  public  void verifiMobile(Context context,CallbackHandler.OnVerifiMobileListener listener) {

  }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * Always answers "0", both as the return value and as {"isHasUserCenter":"0"} sent through
     * CallbackDispatcher under "valrovan"/"SdkAgent" with the caller's callbackId.
     */
    public String hasUserCenter(String callbackId){
        String ret = "0";
        JSONObject data = new JSONObject();
        try {
            data.put("isHasUserCenter",	ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallbackDispatcher.invokeCompatCallback("valrovan", "SdkAgent", callbackId, data);


        return ret;
    }
    /**
     * Dispatch by name: only "hasUserCenter" is recognised, and any other name, including null
     * (the literal's equals handles it), returns null.
     */
    public Object invokeMethod(Activity activity,String methodName, String callbackId){
        if ("hasUserCenter".equals(methodName))
            return hasUserCenter(callbackId);
        return null;
    }



    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Reads the label of this app's own package; if the package lookup fails, it returns
     * BuildInfo.Defaults.appName instead.
     */
    protected String getApplicationName(Context context) {
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return BuildInfo.Defaults.appName;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

  /**
   * Public key-name constants; the methods of this class do not read any of them.
   */
  public static final String NOTIFY_URL = "notify_url";
  public static final String TOKEN = "token";
  public static final String ACCOUNT = "account";
  public static final String ORDER_ID = "order_id";
  public static final String RATIO = "ratio";
  public static final String GOLD = "gold";
  public static final String CONFIG = "config";
  public static final String UNIT = "unit";
  public static final String PAY_NOTICE = "pay_notice";
  public static final String ORDER_NAME = "order_name";
  public static final String CP_ORDER_ID = "cp_orderId";
  public static final String CP_GOOD_NAME = "cp_goodName";
  public static final String CP_NOTIFY_URL = "cp_notify_url";
  public static final String CP_EXT = "cp_extension";
  public static final String CP_AMOUNT = "cp_amount";
  public static final String CP_SERVER_NO = "cp_serverNo";
  public static final String CP_ROLE_LEVEL = "cp_rolelevel";
  public static final String CP_ROLE_NAME = "cp_roleName";
  public static final String CP_IS_FIXED = "cp_isFixed";
  public static final String EXT = "ext";
  public static final String UID = "uid";

  /**
   * Form-encodes as UTF-8, so "a b&c" becomes "a+b%26c". On any exception, including a null value,
   * it prints the trace and returns the input unchanged.
   */
  protected String urlencode(String value) {
    try {
      return URLEncoder.encode(value,"UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }
  /**
   * Decoding errors, such as an unknown charset name or a malformed escape like "%zz", are caught,
   * and the original value is returned.
   */
  protected String urldecode(String value,String charset) {
    try {
      return URLDecoder.decode(value, charset);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }
}
