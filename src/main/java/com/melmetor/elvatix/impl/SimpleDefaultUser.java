/*
 * Simulates the user-account side of the SDK with one test window: each interface call opens a
 * SimpleWindow page, and the window reports the tester's choice back through listener(Action). The
 * listener forwards the outcome either to the JJYXSDK singleton or to a callback stored by the
 * call that opened the page, so exit, redPacket, realName and submitExtraData must run before
 * their pages' actions arrive. Login can report either a token created by the auth request or the
 * token cached under "JJYX"/"token", and isUse_UPUID decides which. The window text shows the
 * submitted values so they can be checked by eye.
 */
package com.melmetor.elvatix.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUser;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.utils.ACache;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.utils.parseJson;
import com.melmetor.elvatix.views.FloatManager;
import com.melmetor.elvatix.views.SimpleWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the account interface and the window's action listener, so every page opened here
 * reports back to listener below.
 */
public class SimpleDefaultUser implements IUser, SimpleWindow.ActionLisener {
    /**
     * One window is reused for every page; each call picks a page with showType and then calls
     * show.
     */
    SimpleWindow mSimpleWindow;
    /**
     * Set by exit and read by the OUT_GAME_* actions; those actions dereference it without a null
     * check.
     */
    IexitCallback mCallback;
    /**
     * Shared builder for submitExtraData, cleared at the start of each call.
     */
    StringBuilder stringBuilder = new StringBuilder();
    IUserExtraCallback mUserCallback;
    /**
     * Holds the account from the last successful CREATE_USER request; it is set nowhere else and
     * stays null until then.
     */
    private UToken uiToken;
    IRealNameCallback mRealCallback;
    IRedPacketCallback mRedCallback;
    /**
     * True after the previous-account page is chosen; LOGIN_SUCCEED then reports the cached token
     * instead of uiToken.
     */
    private boolean isUse_UPUID = false;

    /**
     * Needs JJYXSDK to already hold an Activity, because the window is built from it; init is
     * reported as succeeded with code 0 as soon as the window exists.
     */
    public SimpleDefaultUser() {
        Activity context = JJYXSDK.getInstance().getContext();
        mSimpleWindow = new SimpleWindow(context);
        // Registering before init is reported means that actions from any page opened afterwards
        // reach listener.
        mSimpleWindow.setActionLisener(this);
        JJYXSDK.getInstance().onInitResult(new InitResult(0, "succeed"));

    }

    /**
     * Answers true for any method name, so callers treat every feature as supported.
     */
    @Override
    public boolean isSupportMethod(String s) {
        return true;
    }

    @Override
    public void login() {
        // 登录接口
        Logs.i("线程名称：" + Thread.currentThread().getName());
        // Each new login starts from the created-account path, so a choice made in an earlier
        // session does not carry over.
        isUse_UPUID = false;
        // Reads the token cached under key "token" in the "JJYX" cache; it is null when nothing
        // was saved.
        UToken sdkuToken = (UToken) ACache.get(
                JJYXSDK.getInstance().getContext(), "JJYX").getAsObject(
                "token");
        if (sdkuToken != null) {
            Logs.i("0000");
            // With a cached token the login page shows its uid, token and channel id as the last
            // login.
            mSimpleWindow.showType(SimpleWindow.Type.LOGIN, String.format(
                    "上次登录\nuid==%s\ntoken==%s\nchannelid=%s",
                    sdkuToken.getUserID(), sdkuToken.getToken(),
                    sdkuToken.getChannelid()));
            mSimpleWindow.show();
            Logs.i("0000***");
        } else {
            Logs.i("1111");
            // Without a cached token the same page opens with empty text.
            mSimpleWindow.showType(SimpleWindow.Type.LOGIN, "");
            mSimpleWindow.show();
            Logs.i("1111****");
        }
    }

    @Override
    public void switchLogin() {
        // 切换账号接口
        mSimpleWindow.showType(SimpleWindow.Type.SWILOGIN);
        mSimpleWindow.show();
    }

    @Override
    public void realName(IRealNameCallback realcallback) {
        // 实名情况查询接口
        if (JJYXSDK.getInstance().getUToken() != null) {
            this.mRealCallback = realcallback;
            mSimpleWindow.showType(SimpleWindow.Type.REALNAME);
            mSimpleWindow.show();
        } else {
            JJYXSDK.getInstance().tip("请登录");
        }
    }

    @Override
    public void openRealName() {
        // 防沉迷实名认证接口
        JJYXSDK.getInstance().tip("打开渠道SDK防沉迷认证界面（若支持）");

    }

    /**
     * The callback is stored before the page opens, because REDPACK_* actions call it.
     */
    @Override
    public void redPacket(IRedPacketCallback callback) {
        // 红包领取接口
        this.mRedCallback = callback;
        mSimpleWindow.showType(SimpleWindow.Type.REDPACKET);
        mSimpleWindow.show();
    }

    @Override
    public void redShare() {
        // 红包分享接口
        JJYXSDK.getInstance().tip("调用分享");
    }

    @Override
    public void openWelfareCentre() {
        // 打开福利中心
        Toast.makeText(JJYXSDK.getInstance().getContext(), "打开福利中心",
                Toast.LENGTH_SHORT).show();

    }

    /**
     * 展示游戏提交的用户数据
     */
    @Override
    public void submitExtraData(final UserExtraData param, final IUserExtraCallback callback) {
        // Only the latest callback is kept, so an earlier call's callback is no longer notified
        // once a new submission starts.
        this.mUserCallback = callback;

        final int dataType = param.getDataType();
        final long moneyNum = param.getMoneyNum();
        final long roleCreatetimer = param.getRoleCreatetimer();
        final String roleID = param.getRoleID();
        final String roleLevel = param.getRoleLevel();
        final String roleName = param.getRoleName();
        final String serverID = param.getServerID();
        final String serverName = param.getServerName();
        final String userId = param.getUserId();
        // Resetting the length keeps text from the previous submission out of this one.
        stringBuilder.setLength(0);
        stringBuilder.append("提交参数：" + "\n");
        stringBuilder.append("DataType: ").append(dataType).append("\n");
        stringBuilder.append("moneyNum: ").append(moneyNum).append("\n");
        stringBuilder.append("roleCreatetimer: ").append(roleCreatetimer)
                .append("\n");
        // Null or empty strings print as blank, so a null roleID gives the line "roleID: "
        // followed by a newline; the numeric fields above are printed as they are.
        stringBuilder.append("roleID: ")
                .append(TextUtils.isEmpty(roleID) ? "" : roleID).append("\n");
        stringBuilder.append("roleLevel: ")
                .append(TextUtils.isEmpty(roleLevel) ? "" : roleLevel)
                .append("\n");
        stringBuilder.append("roleName: ")
                .append(TextUtils.isEmpty(roleName) ? "" : roleName)
                .append("\n");
        stringBuilder.append("serverID: ")
                .append(TextUtils.isEmpty(serverID) ? "" : serverID)
                .append("\n");
        stringBuilder.append("serverName: ")
                .append(TextUtils.isEmpty(serverName) ? "" : serverName)
                .append("\n");
        stringBuilder.append("userId: ")
                .append(TextUtils.isEmpty(userId) ? "" : userId).append("\n");

        mSimpleWindow.showType(SimpleWindow.Type.submitExtraData, stringBuilder.toString());
        mSimpleWindow.show();
        
    }

    @Override
    public void exit(IexitCallback callback) {
        // 退出游戏接口
        this.mCallback = callback;
        mSimpleWindow.showType(SimpleWindow.Type.OUT_GAME);
        mSimpleWindow.show();
    }

    @Override
    public void logout() {
        // 注销接口
        UToken sdkuToken = JJYXSDK.getInstance().getUToken();
        // Logout needs a current token; without one only a tip is shown.
        if (sdkuToken != null) {
            mSimpleWindow.showType(SimpleWindow.Type.OUT_LOG);
            mSimpleWindow.show();
        } else {
            JJYXSDK.getInstance().tip("请登录");
        }
    }

    @Override
    public boolean showAccountCenter() {
        UToken sdkuToken = JJYXSDK.getInstance().getUToken();
        if (sdkuToken != null) {
            mSimpleWindow.showType(SimpleWindow.Type.PERSON);
            mSimpleWindow.show();
        } else {
            JJYXSDK.getInstance().tip("请登录");
        }
        return true;
    }

    @Override
    public void openService(RoleData roledata) {
        // Unlike submitExtraData, these values are not checked for null or empty.
        String roleID = roledata.getRoleID();
        String roleName = roledata.getRoleName();
        String roleLevel = roledata.getRoleLevel();
        String roleCreateTime = roledata.getRoleCreateTime();
        String serverID = roledata.getServerID();
        String serverName = roledata.getServerName();
        String moneyNum = roledata.getMoneyNum();

        // StringBuffer.append with a null String writes "null", so a missing role name shows as
        // "RoleName: null".
        StringBuffer sb = new StringBuffer();
        sb.append("RoleID: ").append(roleID).append("\n");
        sb.append("RoleName: ").append(roleName).append("\n");
        sb.append("RoleLevel: ").append(roleLevel).append("\n");
        sb.append("RoleCreateTime: ").append(roleCreateTime).append("\n");
        sb.append("ServerID: ").append(serverID).append("\n");
        sb.append("ServerName: ").append(serverName).append("\n");
        sb.append("MoneyNum: ").append(moneyNum).append("\n");

        mSimpleWindow.showType(SimpleWindow.Type.OPEN_SERVICE, sb.toString());
        mSimpleWindow.show();
    }

    @Override
    public void listener(final SimpleWindow.Action action) {
        // Actions with no case here have no effect.
        switch (action) {
            case LOGIN_SUCCEED:

                // Picks the token to authenticate: the cached one if the previous-account page was
                // used, otherwise uiToken, which is still null if no account was created.
                if (isUse_UPUID) {
                    UToken sdkuToken = (UToken) ACache.get(
                            JJYXSDK.getInstance().getContext(), "JJYX")
                            .getAsObject("token");
                    JJYXSDK.getInstance().onAuthResult(sdkuToken, true);
                } else {
                    JJYXSDK.getInstance().onAuthResult(uiToken, true);
                }
                // The floating view appears only after a successful login or switch, and the
                // logout actions hide it.
                FloatManager.getInstance(JJYXSDK.getInstance().getContext()).showFloatView();
                break;
            case LOGIN_FAIL:
                // Both login and switch failures report the same failure token with code -101.
                JJYXSDK.getInstance().onLoginFailResult(new UToken(-101, "融合返回,获取token 请求网络错误"));
                break;
            case SWIT_SUCCEED:
                // A successful switch reports an empty login result and does not authenticate a
                // token.
                JJYXSDK.getInstance().onLoginResult("");
                FloatManager.getInstance(JJYXSDK.getInstance().getContext()).showFloatView();
                break;
            case SWIT_FAIL:
                JJYXSDK.getInstance().onLoginFailResult(new UToken(-101, "融合返回,获取token 请求网络错误"));
                break;
            case SDKLOGOUT:
                JJYXSDK.getInstance().sdkLogout();
                FloatManager.getInstance(JJYXSDK.getInstance().getContext()).hintFloatView();
                break;
            case SWIT_USER:
                JJYXSDK.getInstance().onSwitchAccount("");
                break;
            case LOGIN_UP_USER:
                // Set before the page is shown, so a LOGIN_SUCCEED from that page reports the
                // cached token.
                isUse_UPUID = true;
                UToken sdkuToken = (UToken) ACache.get(
                        JJYXSDK.getInstance().getContext(), "JJYX").getAsObject(
                        "token");
                if (sdkuToken != null) {
                    mSimpleWindow.setLoginUpuser(String.format("上次登录\nuid==%s\ntoken==%s\nchannelid==%s",
                            sdkuToken.getUserID(), sdkuToken.getToken(),
                            sdkuToken.getChannelid()));
                } else {
                    mSimpleWindow.setLoginUpuser("");
                }
                // Clears the hint that a created account may have left on the page.
                mSimpleWindow.setLoginHint("");
                mSimpleWindow.showType(SimpleWindow.Type.LOGIN1);
                mSimpleWindow.show();
                break;
            case OUTLOG_SUCCEED:
                FloatManager.getInstance(JJYXSDK.getInstance().getContext()).hintFloatView();
                JJYXSDK.getInstance().cpLogout(new LogoutResult(0, "成功"));
                break;
            case OUTLOG_FAIL:
                JJYXSDK.getInstance().cpLogout(new LogoutResult(-3, "服务器异常"));
                break;
            case OUT_GAME_OK:
                // Exit outcomes are passed as 108 for OK, 107 for cancel and 109 for fail.
                mCallback.onExitFinish(108);
                break;
            case OUT_GAME_CANCEL:
                mCallback.onExitFinish(107);
                break;
            case OUT_GAME_FAIL:
                mCallback.onExitFinish(109);
                break;
            case REDPACK_SUCCESS:
                // The red-packet result is 110 on success and -110 on failure.
                mRedCallback.onRedPacketCallback(110);
                break;
            case REDPACK_FAIL:
                mRedCallback.onRedPacketCallback(-110);
                break;
            case REALNAME_SUCCESS:
                // This reuses the variable declared in the LOGIN_UP_USER case, which is in scope
                // across the switch but unassigned here, so it must be assigned before use.
                sdkuToken = JJYXSDK.getInstance().getUToken();
                if (sdkuToken != null) {
                    String tip = String.format("实名信息:\n" +
                                    "uid==%s\n" +
                                    "age==%d\n" +
                                    "realName==%s\n" +
                                    "resumeGame==%s\n" +
                                    "other==%s",
                            sdkuToken.getUserID(),
                            sdkuToken.getAge(),
                            sdkuToken.getRealName(),
                            sdkuToken.getResumeGame(),
                            sdkuToken.getRealExt());
                    JJYXSDK.getInstance().tip(tip);
                } else {
                    JJYXSDK.getInstance().tip("未登录");
                }
                // The callback is called even when no one is logged in, and then receives a null
                // token.
                mRealCallback.onRealNameCallback(111, sdkuToken);

                break;
            case submitExtraData_succeed:
                // Submission outcomes are 106 for success and 105 for failure.
                mUserCallback.onUserExtraCallback(106);
                break;
            case submitExtraData_fail:
                mUserCallback.onUserExtraCallback(105);
                break;
            case CREATE_USER:


                // Builds the form for the auth request from the SDK's app id, current channel,
                // version code and the device's Android id.
                Map<String, String> param = new HashMap<String, String>();
                Activity activity = JJYXSDK.getInstance().getContext();

                String appId = JJYXSDK.getInstance().getAppID();
                String channelId = JJYXSDK.getInstance().getCurrChannel();
                param.put("appid", appId);
                param.put("channelid", channelId);
                // The data field is always sent empty.
                param.put("data", "");
                param.put("version", JJYXSDK.getInstance().getSDKVersionCode());
                param.put("devid", SDKTools.getAndroidId(activity));
                String url = JJYXSDK.getInstance().getAuthURL();

                // The reply arrives later through the listener, so the page only changes once the
                // request returns.
                JJYXHttpManage.getInstance().post(url, param, null,
                        new JJYXHttpListener() {


                            @Override
                            public void fail(String result) {
                                // On failure only the result text is shown, and uiToken and the
                                // page stay as they were.
                                JJYXSDK.getInstance().tip(result);
                            }

                            @Override
                            public void succeed(String result) {
                                // A rejected response keeps the earlier uiToken, so a later
                                // LOGIN_SUCCEED still hands over the last created account.
                                UToken created = parseJson.parseAuthResult(result);
                                if (created.getCode() != 0) {
                                    JJYXSDK.getInstance().tip(created.getMsg());
                                    return;
                                }
                                uiToken = created;
                                // The new account is the one LOGIN_SUCCEED reports, until the
                                // previous account is picked again through LOGIN_UP_USER.
                                isUse_UPUID = false;

                                // The hint line shows the account just created, so the tester can
                                // compare it with the previous login shown below.
                                mSimpleWindow.setLoginHint(String.format("创建的：\nuid==%s\ntoken==%s\nchannelid==%s",
                                        uiToken.getUserID(), uiToken.getToken(),
                                        uiToken.getChannelid()));
                                // The cache is read again, so the previous-account line reflects
                                // whatever is stored now.
                                UToken sdkuToken = (UToken) ACache.get(
                                        JJYXSDK.getInstance().getContext(), "JJYX")
                                        .getAsObject("token");
                                if (sdkuToken != null) {
                                    mSimpleWindow.setLoginUpuser(String.format("上次登录\nuid==%s\ntoken==%s\nchannelid==%s",
                                            sdkuToken.getUserID(), sdkuToken.getToken(),
                                            sdkuToken.getChannelid()));
                                } else {
                                    mSimpleWindow.setLoginUpuser("");
                                }
                                // Opens the same LOGIN1 page that LOGIN_UP_USER uses, now showing
                                // both the created and the cached account.
                                mSimpleWindow.showType(SimpleWindow.Type.LOGIN1);
                                mSimpleWindow.show();
                            }
                        });
                break;
        }
    }

}
