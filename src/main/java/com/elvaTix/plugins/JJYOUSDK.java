/*
 * Adapts the JJYX merge layer's calls onto the ValroVan SDK and reports the answers back through
 * JJYXSDK. Init has to run before the other calls, since they read the Activity and SDKParams it
 * stores. Init also hooks activity lifecycle forwarding, and only installs the user listener that
 * carries login and logout results after ValroVan reports a successful init. Login, logout,
 * payment, role reporting and exit each start a ValroVan call, and the answers arrive later
 * through listeners. Two fields link a request to its answer: isCpLogout marks a logout the game
 * asked for, and mOrderID keeps the order id for the payment success report.
 */
package com.elvaTix.plugins;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.SDKParams;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.ActivityCallbackAdapter;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.sdk.vo.AppInfo;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

/**
 * Bridge from the JJYX merge layer to ValroVanSdk. It forwards lifecycle, login, payment, role data
 * and exit, and turns ValroVan results into JJYX results.
 */
public class JJYOUSDK {
    /**
     * Log tag that MELMETORUser also logs under.
     */
    public static String TAG = "JJYX";
    /**
     * Created lazily by getInstance and never replaced, so all callers share one bridge and its
     * stored state.
     */
    private static JJYOUSDK sdk = null;

    /**
     * Set by Init. onPay reads the payment callback URL from it, so a payment before Init has no
     * params to read.
     */
    private SDKParams mSDKParams;

    /**
     * Overwritten by each onPay and read by the charge success listener at the moment that
     * listener fires.
     */
    private String mOrderID;


    private boolean initOK = false;
    /**
     * Every ValroVan call in this class goes through this Activity, not through the Activity
     * parameters the public methods receive.
     */
    private Activity mActivity = null;

    String[] mPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
    };


    private JJYOUSDK() {

    }


    /**
     * @return single instance of JJYOUSDK
     */
    public static JJYOUSDK getInstance() {
        if (sdk == null) {
            sdk = new JJYOUSDK();
        }
        return sdk;
    }

    /**
     * Registers one adapter with JJYXSDK that forwards each host activity event to ValroVan after
     * the adapter's own handling. The adapter reaches ValroVan through mActivity, which Init
     * assigns just before calling this.
     */
    private void initActivityCallback(Activity activity) {

        JJYXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                ValroVanSdk.getInstance(mActivity).onStart(mActivity);
            }

            @Override
            public void onResume() {
                super.onResume();
                ValroVanSdk.getInstance(mActivity).onResume(mActivity);
            }

            @Override
            public void onPause() {
                super.onPause();
                ValroVanSdk.getInstance(mActivity).onPause(mActivity);
            }

            @Override
            public void onStop() {
                super.onStop();
                ValroVanSdk.getInstance(mActivity).onStop(mActivity);
            }

            @Override
            public void onBackPressed() {
                // Back presses are not forwarded to ValroVan; only the adapter's default handling
                // runs.
                super.onBackPressed();
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                ValroVanSdk.getInstance(mActivity).onDestroy(mActivity);
            }

            @Override
            public void onRestart() {
                super.onRestart();
                ValroVanSdk.getInstance(mActivity).onRestart(mActivity);
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                ValroVanSdk.getInstance(mActivity).onNewIntent(intent);
            }

            // These two forward only to ValroVan without calling super.
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                ValroVanSdk.getInstance(mActivity).onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                ValroVanSdk.getInstance(mActivity).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * Callbacks and onCreate are registered before valroVanInit. The app id and key come from the
     * "JJYX_PLUGIN_APPID" and "JJYX_PLUGIN_APPKEY" params.
     */
    public void Init(Activity act, SDKParams params) {
        // mActivity is assigned first because initActivityCallback and every ValroVan call below
        // read it.
        mActivity = act;
        mSDKParams = params;
        initActivityCallback(mActivity);
        ValroVanSdk.getInstance(mActivity).onCreate(mActivity);
        String appId = mSDKParams.getString("JJYX_PLUGIN_APPID");
        String appKey = mSDKParams.getString("JJYX_PLUGIN_APPKEY");
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppSeceret(appKey);


        // The init answer arrives asynchronously, and no user listener exists until onSuccess
        // runs.
        ValroVanSdk.getInstance(mActivity).valroVanInit(mActivity, appInfo, new CallbackHandler.OnInitListener() {
            @Override
            public void onFailure(int code, String msg) {
                Log.i(TAG, "初始化失败， " + msg);
                // The ValroVan code and message are dropped. The merge layer always gets -1 on
                // failure and 0 on success.
                JJYXSDK.getInstance().onInitResult(new InitResult(-1, "初始化失败"));
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "初始化成功");

                JJYXSDK.getInstance().onInitResult(new InitResult(0, "初始化成功"));
                // The user listener is installed only after a successful init, so login and logout
                // results cannot reach JJYXSDK if init failed. A second successful Init sets the
                // listener again.
                CallbackHandler.setOnUserListener(new CallbackHandler.OnUserListener() {
                    @Override
                    public void onLoginSuccess(String account, String uid, String token) {
                        try {
                            // Packs the three strings into one JSON object: account "a", uid "7"
                            // and token "t" give {"account":"a","uid":"7","token":"t"}. If put
                            // throws, the exception is only printed and no login result is sent.
                            JSONObject userInfo = new JSONObject();
                            userInfo.put("account", account);
                            userInfo.put("uid", uid);
                            userInfo.put("token", token);
                            JJYXSDK.getInstance().onLoginResult(userInfo.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoginFailure(int code, String msg) {
                        // The ValroVan code and message are dropped, so the merge layer always
                        // sees -1 for a failed login.
                        JJYXSDK.getInstance().onLoginFailResult(new UToken(-1, "登录失败"));
                    }

                    @Override
                    public void onLogout() {
                        // A logout the game asked for goes back as cpLogout; one from the SDK's
                        // own screens as sdkLogout.
                        if (isCpLogout) {
                            isCpLogout = false;
                            JJYXSDK.getInstance().cpLogout(new LogoutResult(0, "退出成功"));
                        } else {
                            JJYXSDK.getInstance().sdkLogout();
                        }
                    }
                });
            }


        });


    }

    /**
     * Set by onLogout and cleared in the user listener's onLogout, so it tells the next logout
     * callback who started it. It stays true until such a callback arrives.
     */
    boolean isCpLogout;


    /**
     * ValroVan is driven with mActivity from Init. The login result comes back through the user
     * listener, not as a return value.
     */
    public void onLogin(Activity activity) {
        ValroVanSdk.getInstance(mActivity).valroVanLogin(mActivity);
    }

    public void onLogout() {
        // The flag is raised before the call so that the logout callback, even one fired during
        // valroVanLogout, is routed to cpLogout.
        isCpLogout = true;
        ValroVanSdk.getInstance(mActivity).valroVanLogout(mActivity);
    }

    public void onRealName(Activity activity, IRealNameCallback callback) {
        // Only keeps the callback in realNameCallback; no real-name request is started here.
        realNameCallback = callback;
    }


    public void onOpenRealName(Activity activity) {
        // Only passes a message to JJYXSDK.debugMothod; no ValroVan call is made.
        JJYXSDK.getInstance().debugMothod("打开渠道实名认证窗口");
    }

    public void onRedPacket(Activity activity, IRedPacketCallback callback) {
        // Only keeps the callback; no ValroVan call is made.
        redPacketCallback = callback;
    }

    public void onRedShare(Activity activity) {
    }

    public void onSubmitExtraData(Activity activity, final UserExtraData data, IUserExtraCallback callback) {
        // The callback is stored before the type check, so even a skipped type replaces the stored
        // one.
        userCallback = callback;
        GameRoleBean roleBean = new GameRoleBean();
        // Type numbers are remapped, not copied: 2 goes out as "1", 4 as "2", and 3 stays "3".
        if (data.getDataType() == 1)
            return;

        // 只上报类型 2、3、4，其余类型不上报
        if (data.getDataType() == 2)
            roleBean.setType("1");
        else if (data.getDataType() == 3)
            roleBean.setType("3");
        else if (data.getDataType() == 4)
            roleBean.setType("2");
        else
            return;

        roleBean.setRoleid(data.getRoleID());
        roleBean.setRolename(data.getRoleName());
        roleBean.setLevel(data.getRoleLevel());
        // Fields the merge layer's data does not supply are sent as fixed values: "0" for sex,
        // balance and vip, empty strings for party, sword, mount and ext, and a fixed channel
        // name.
        roleBean.setSex("0");
        roleBean.setServer_id(data.getServerID());
        roleBean.setServer_name(data.getServerName());
        roleBean.setBalance("0");
        roleBean.setPartyname("");
        roleBean.setSword("");
        roleBean.setMount("");
        roleBean.setVip("0");
        roleBean.setChannel("乐牛");
        // Concatenating with "" turns the creation time into the string that GameRoleBean takes.
        roleBean.setRoleCreateTime(data.getRoleCreatetimer() + "");
        roleBean.setExt("");
        ValroVanSdk.getInstance(mActivity).setRoleData(mActivity, roleBean);
    }

    public void openWelfareCentre() {
    }

    public void openService(RoleData data) {
    }

    public void onPay(Activity activity, final PayParams payParams) {
        // The CP order id is kept only to report back on success. ValroVan is charged with
        // getOrderID, a different field.
        mOrderID = payParams.getCporderID();


        // Logs the full pay params as JSON at error level before charging.
        Log.e(TAG, "CP支付:" + new Gson().toJson(payParams));

        // Read on each payment and passed to valroVanCharge as its callback URL argument.
        final String callbackUrl = mSDKParams.getString("JJYX_PLUGIN_Callback_URL");
        String payFlag = payParams.getVip();
        boolean showCenter = true;
        if (TextUtils.isEmpty(payFlag))
            showCenter = true;

        // The charge arguments are taken field by field from PayParams. Results come back only
        // through the listener: a failure shows a toast, and a success reports to JJYXSDK.
        ValroVanSdk.getInstance(mActivity).valroVanCharge(mActivity, payParams.getOrderID(), payParams.getProductName(), payParams.getPrice(), payParams.getServerId(), payParams.getRoleName(),
                payParams.getRoleLevel(), showCenter, "", callbackUrl, new CallbackHandler.OnChargeListener() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed charge shows ValroVan's message as a toast and sends nothing to
                        // JJYXSDK, so the merge layer gets no pay result for it.
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(PayResult payResult) {
                        // Fully qualified because the imported PayResult is ValroVan's. The merge
                        // layer's result carries the fixed code 103 and the stored mOrderID.
                        JJYXSDK.getInstance().onPayResult(new com.melmetor.elvatix.bean.PayResult(103, mOrderID));
                    }
                });
    }

    /**
     * Stored by onRealName, onRedPacket and onSubmitExtraData respectively.
     */
    IRealNameCallback realNameCallback;
    IRedPacketCallback redPacketCallback;
    IUserExtraCallback userCallback;


    public void onSwitchLogin(Activity activity) {
        // Switching account is a plain login request; no logout is issued first.
        onLogin(activity);
    }

    public void onExit(Activity activity, final IexitCallback exitCallback) {

        // ValroVan picks the exit path: onChannelExit ends the process at once, while onGameExit
        // asks the player first.
        ValroVanSdk.getInstance(mActivity).valroVanExit(mActivity, new CallbackHandler.OnExitListener() {
            /**
             * 渠道退出，关闭游戏
             */
            @Override
            public void onChannelExit() {
                mActivity.finish();
                // finish alone would leave the process alive, so System.exit(0) ends it right
                // after.
                System.exit(0);
            }

            /**
             * 游戏退出，关闭游戏
             */
            @Override
            public void onGameExit() {
                // The negative button has no listener, so Cancel only dismisses the dialog and the
                // game keeps running.
                new AlertDialog.Builder(mActivity).setTitle("游戏界面-确认退出")
                        .setMessage("确认退出？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.finish();
                                System.exit(0);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }
}
