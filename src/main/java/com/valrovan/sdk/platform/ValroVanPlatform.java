/*
 * Adapts the official SDK's ApiAgent to the BaseSdkAgent contract used by the fusion layer. The
 * constructor registers a user listener with CallbackHelper, so login, login-failure and logout
 * events from the official screens go to CallbackHandler and CallbackDispatcher whatever started
 * them. init builds the official AppInfo from properties, and charge reads the order from a
 * JsonObject. Role data is copied field by field into the official type. Lifecycle and
 * activity-result calls pass straight to the agent, except onCreate, which does nothing.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrovan.official.api.ApiAgent;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.sdk.callback.CallbackDispatcher;
import com.valrovan.sdk.common.BaseSdkAgent;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

import java.util.Properties;

/**
 * The default platform: the official SDK (ApiAgent). Its login, logout and charge results go on to
 * CallbackHandler's listeners.
 */
public class ValroVanPlatform extends BaseSdkAgent {
    private final ApiAgent agent = new ApiAgent();

    public ValroVanPlatform() {
        // Registered at construction, before init; onRegisterSuccess is left empty, so
        // registration events go nowhere.
        CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
            public void onLoginSuccess(String account, String uid, String token) {
                CallbackHandler.onLoginSuccess(account, uid, token);
            }

            public void onLoginFailure(int code, String msg) {
                CallbackHandler.onLoginFailure(code, msg);
            }

            public void onLogout() {
                CallbackDispatcher.notifyLogoutSuccess();
            }

            public void onRegisterSuccess(String account, JSONObject data) {
            }
        });
    }

    /** The official SDK logs in by its own screens; there is no channel login to exchange. */
    @Override
    protected JSONObject getLoginParam(String... arg) {
        // An empty object means no channel-side parameters go with the login.
        return new JSONObject();
    }

    /** The host-list key from ln_host; the app id and key that SdkFacade put. */
    @Override
    public void init(Activity activity, Properties properties, final CallbackHandler.OnInitListener listener) {
        // Missing keys fall back to "cn" for the host and to empty strings for the app id and key.
        AppInfo appInfo = new AppInfo(properties.getProperty("ln_host", "cn"), properties.getProperty("ln_appid", ""),
                properties.getProperty("ln_appkey", ""));
        // Each outcome is relayed only when a listener was given; with a null listener init runs
        // without reporting.
        agent.initSdk(activity, appInfo, new CallbackHelper.OnInitListener() {
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    @Override
    public void login(Activity activity) {
        // Login starts with the agent's checkNotice; the result comes back through the user
        // listener set in the constructor, not from this call.
        agent.checkNotice(activity);
    }

    @Override
    public void logout(Activity activity) {
        agent.logout(activity);
    }

    /** The order fields SdkFacade.charge put under cp_* (the server number is the callback info). */
    @Override
    protected void parseOrderAndPay(Context context, JsonObject json, final CallbackHandler.OnChargeListener listener) {
        // Every key read here must be present: JsonObject.get returns null for a missing key, and
        // getAsString would then throw NullPointerException.
        final String orderId = json.get(ORDER_ID).getAsString();
        final String cpOrderId = json.get(CP_ORDER_ID).getAsString();
        // The two arguments after the extension are always false and an empty string.
        agent.pay(context, orderId, cpOrderId, json.get(CP_AMOUNT).getAsLong(), json.get(CP_GOOD_NAME).getAsString(),
                json.get(CP_SERVER_NO).getAsString(), json.get(EXT).getAsString(), false, "",
                new CallbackHelper.OnChargeListener() {
                    public void onSuccess(com.valrovan.official.vo.PayResult result) {
                        if (listener != null) {
                            // The official result is not passed on; the game gets a new PayResult
                            // built from the two order ids read above.
                            listener.onSuccess(new PayResult(orderId, cpOrderId));
                        }
                    }

                    public void onFailure(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }
                });
    }

    @Override
    public void setRoleData(Context context, GameRoleBean role) {
        // Twelve fields are copied one to one; a field added to either bean must be added here
        // too, or it is dropped.
        com.valrovan.official.vo.GameRoleBean info = new com.valrovan.official.vo.GameRoleBean();
        info.setType(role.getType());
        info.setRoleid(role.getRoleid());
        info.setRolename(role.getRolename());
        info.setLevel(role.getLevel());
        info.setSex(role.getSex());
        info.setServer_id(role.getServer_id());
        info.setBalance(role.getBalance());
        info.setPartyname(role.getPartyname());
        info.setSword(role.getSword());
        info.setMount(role.getMount());
        info.setVip(role.getVip());
        info.setChannel(role.getChannel());
        agent.setRoleInfo(context, info);
    }

    @Override
    public void exit(Activity activity, final CallbackHandler.OnExitListener listener) {
        // Only onGameExit is forwarded, so the game's onChannelExit is never called from here; the
        // listener must not be null.
        agent.exitGame(activity, new CallbackHelper.OnExitListener() {
            public void onGameExit() {
                listener.onGameExit();
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        agent.onNewIntent(intent);
    }

    @Override
    public void onStart(Activity activity) {
        agent.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        agent.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        agent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        agent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        agent.onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        agent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart(Activity activity) {
        agent.onRestart(activity);
    }
}
