/*
 * Entry point the game calls for initialization, login, payment, logout and activity lifecycle
 * events, coordinating AppState, the login managers and the SDK's activities. initSdk fills
 * AppState from the AppInfo and starts InitManager. checkNotice either initializes first, with
 * InitLoginListener calling routeToLogin on success, or, once AppState is ready, shows the login
 * notice and then calls routeToLogin, which picks the login page, a screenless auto-login or the
 * auto-login screen. pay follows the same notice pattern before startPay opens PyActivity, and the
 * lifecycle hooks show or hide the floating window once AppState.initialized is set.
 */
package com.valrovan.official.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrovan.official.activity.AutoLoginActivity;
import com.valrovan.official.activity.IndexActivity;
import com.valrovan.official.activity.LoginActivity;
import com.valrovan.official.activity.NoticeDialogActivity;
import com.valrovan.official.activity.PyActivity;
import com.valrovan.official.common.AppState;
import com.valrovan.official.common.AppConfig.Messages;
import com.valrovan.official.login.ErrorLogReporter;
import com.valrovan.official.login.FloatWindowManager;
import com.valrovan.official.login.InitManager;
import com.valrovan.official.login.LoginManager;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.StringUtils;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

@SuppressLint("NewApi")
public class ApiAgent {

    private static final String TAG = "ApiAgent";

    /**
     * Set by logout and cleared by the next routeToLogin; it is per instance, so it only affects
     * routing through this same agent.
     */
    private boolean logoutPending = false;
    
    /**
     * Last role passed to setRoleInfo; startPay sends its role id, or an empty string while it is
     * null.
     */
    private GameRoleBean role;
    public static Activity currentActivity;
    /** The agent that initSdk ran last; the official SDK's own pages reach it (a page's logout). */
    public static ApiAgent running;

    public ApiAgent() {
    }

    final void startPay(Context activity, String order_id, String productId, long ln_money, String productName,
                  String cbi, String ln_ext, boolean is_lan, String lanCurrency,
                  final CallbackHelper.OnChargeListener listener) {
        // Without a logged-in user the call returns and no charge callback is fired.
        final UserBean tempUser = AppState.currentUser;
        if (tempUser == null) {
            return;
        }else{
        	String roleid = role == null ? "" :role.getRoleid();
        	PyActivity.startPy(activity, order_id, productId, ln_money, productName, roleid, cbi, ln_ext, lanCurrency, is_lan);
        }
    }
    
    final void routeToLogin(Activity activity) {

        // after a logout the login page opens directly
        if (logoutPending) {
            LoginActivity.startLogin(activity);
            // Cleared here so that only the first routing after a logout skips auto-login.
            logoutPending = false;
            return;
        }

        LoginManager manager = LoginManager.getInstance(activity);
        // When auto-login is possible and login_sec is 0, LoginManager logs in without opening a
        // screen and LoginCallback handles the outcome; any other login_sec, or AppState not yet
        // ready, goes to AutoLoginActivity. Example: login_sec 1 opens AutoLoginActivity.
        boolean canAutoLogin = manager.canAutoLogin(activity);
        if (canAutoLogin) {
            if (AppState.isReady()) {
                int loginType = AppState.initialResult.login_sec;
                if (loginType == 0) {
                    UserBean user = LoginManager.getInstance(activity).getValidLoginUser(activity);
                    LoginManager.getInstance(activity).autoLogin(activity, user, new LoginCallback(this, activity));
                    return;
                }
            }
            AutoLoginActivity.startAutoLogin(activity);
        } else {
            // No auto-login is possible, so the index screen opens instead.
            IndexActivity.startIndex(activity);
        }

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void checkNotice(final Activity activity) {
    	currentActivity = activity;
        if (AppState.isReady()) {
            InitialResult result = AppState.initialResult;
            // Login disabled: the notice is shown and, once its action is done, the game gets
            // login failure -101 instead of any routing.
            if (!result.is_login) {
                NoticeDialogActivity.showNoticeDialog(activity,
                        Messages.loginDisableTitle,
                        AppState.initialResult.login_notice,
                        new NoticeDialogActivity.NoticeListener() {
                            @Override
                            public void onActionDone() {
                                CallbackHelper.onLoginFailure(-101, Messages.loginDisableMessage);
                            }
                        });
            } else if (StringUtils.isEmpty(result.login_notice)) {
                routeToLogin(activity);
            } else {
                NoticeDialogActivity.showNoticeDialog(activity, Messages.bulletin,
                        AppState.initialResult.login_notice,
                        new NoticeDialogActivity.NoticeListener() {
                    @Override
                    public void onActionDone() {
                        routeToLogin(activity);
                    }
                });
            }
            return;
        }

        // Not ready: with no AppInfo stored the game gets failure -104; otherwise initialization
        // runs and InitLoginListener continues to routeToLogin when it succeeds.
        if (!AppState.isReady()) {
            AppInfo appInfo = AppState.appInfo;
            if (appInfo == null) {
            	CallbackHelper.onLoginFailure(-104, Messages.initNull);
            } else {
                initSdk(activity, appInfo, new InitLoginListener(this, activity));
            }
        }
    }

    public void exitGame(Activity activity, CallbackHelper.OnExitListener exitListener) {
        if (exitListener != null) {
            exitListener.onGameExit();
        }
    }

    public void initSdk(Activity activity, AppInfo appInfo, CallbackHelper.OnInitListener listener) {
        // AppState is filled and Messages.load runs before InitManager.initialize starts;
        // InitCallback passes the outcome on to listener.
        AppState.appContext = activity;
        currentActivity = activity;
        running = this;
        AppState.appInfo = appInfo;
        AppState.appId = appInfo.getHost();
        AppState.channel = appInfo.getLanguage();
        AppState.appKey = appInfo.getSource_language();
        
        Messages.load();
        InitManager.getInstance(activity).initialize(activity,
                new InitCallback(this, listener));
    }

    public void setRoleInfo(Context context, GameRoleBean info) {
    	role = info;
    	ErrorLogReporter.getInstance().collectRoleInfo(context, role, null);
    }

    public void pay(Context context, String product_id,
                    String productId, long count, String name,
                    String cbi, String ln_ext, boolean is_lan,
                    String lanCurrency, CallbackHelper.OnChargeListener chargeListener) {
        // The listener is stored before any check, so it is set even when AppState is not ready
        // and nothing else happens.
        CallbackHelper.setOnChargeListener(chargeListener);
        if (AppState.isReady()) {
            InitialResult result = AppState.initialResult;
            // Payment disabled: after the notice the game gets charge failure -301. Otherwise a
            // non-empty pay_notice is shown before startPay runs.
            if (!result.is_pay) {
                NoticeDialogActivity.showNoticeDialog(context, Messages.payDisableTitle,
                        AppState.initialResult.pay_notice, new NoticeDialogActivity.NoticeListener() {
                            @Override
                            public void onActionDone() {
                                CallbackHelper.onChargeFailure(-301, Messages.payDisableMessage);
                            }
                        });
            } else {
                if (StringUtils.isEmpty(result.pay_notice)) {
                    startPay(context, product_id, productId, count, name, cbi, ln_ext, is_lan, lanCurrency, chargeListener);
                } else {
                    NoticeDialogActivity.showNoticeDialog(context, Messages.bulletin,
                            AppState.initialResult.pay_notice, new NoticeDialogActivity.NoticeListener() {
                        @Override
                        public void onActionDone() {
                            startPay(context, product_id, productId, count, name, cbi, ln_ext, is_lan, lanCurrency, chargeListener);
                        }
                    });
                }
            }
        }
    }

    public void onNewIntent(Intent intent) {
    }

    public void logout(Activity activity) {
        // The flag is set before the LoginManager logout and the game callback, so the next
        // checkNotice that reaches routeToLogin opens the login page directly.
        logoutPending = true;
        UserBean currentUser = AppState.currentUser;
        LoginManager.getInstance(activity).logout(activity, currentUser);
        CallbackHelper.onLogoutSuccess();
    }
    
    public void onStart(Activity activity) {
    	
    }
    
    public void onDestroy(Activity activity) {
        // The floating window is only touched after initialization, while HTTP tasks are stopped
        // regardless.
        if (AppState.initialized) {
            FloatWindowManager.getInstance(activity).hide();
        }
        OkHttpAsyncTask.stopAllHttpTask();
    }

    public void onPause(Activity activity) {
        if (AppState.initialized) {
            FloatWindowManager.getInstance(activity).hide();
        }
    }

    public void onResume(Activity activity) {
        if (AppState.initialized) {
        	FloatWindowManager.getInstance(activity).show();
        }
    }
    
    public void onStop(Activity activity) {
    	
    }
    
    public void onRestart(Activity activity) {
    	
    }
    
    public void onSaveState(Activity activity) {
    	
    }

}
