/*
 * Implements the merge layer's user adapter by passing each call to the JJYOUSDK singleton
 * together with the Activity it was built with, logging several calls under JJYOUSDK.TAG. Building
 * the adapter triggers the SDK Init, so login and the other calls rely on an instance having been
 * constructed. isSupportMethod answers from a fixed list of method names.
 */
package com.elvaTix.plugins;

import android.app.Activity;
import android.util.Log;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.interfaces.JJYXUserAdapter;
import com.melmetor.elvatix.utils.Arrays;

public class MELMETORUser extends JJYXUserAdapter {

    /**
     * isSupportMethod answers from this list alone, whatever methods the class overrides.
     */
    private final String[] supportedMethods = new String[]{
            "login",
            "switchLogin",
            "logout",
            "exit",
            "submitExtraData",
            "RealName",
            "RealNameOpen",
            "redPacket",
            "redShare",
            "openService",
            "setServiceMsgListener",
    };
    /**
     * Passed to every JJYOUSDK call, though JJYOUSDK itself drives ValroVan with the Activity
     * stored by Init.
     */
    Activity activity;

    public MELMETORUser(Activity activity) {
        this.activity = activity;
        Log.d(JJYOUSDK.TAG, "Init");
        // Constructing this adapter runs the full SDK Init. A second instance registers the
        // callbacks again and calls valroVanInit again.
        JJYOUSDK.getInstance().Init(activity, JJYXSDK.getInstance().getSDKParams());
    }

    @Override
    public void exit(IexitCallback exitCallback) {
        Log.d(JJYOUSDK.TAG, "exit");
        // The exit callback is handed on, and JJYOUSDK picks the exit path from ValroVan's answer.
        JJYOUSDK.getInstance().onExit(activity, exitCallback);
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login() {
        Log.d(JJYOUSDK.TAG, "login");
        JJYOUSDK.getInstance().onLogin(activity);
    }

    @Override
    public void logout() {
        Log.d(JJYOUSDK.TAG, "logout");
        // JJYOUSDK marks this as a game-requested logout, so its result returns through cpLogout.
        JJYOUSDK.getInstance().onLogout();
    }

    @Override
    public void realName(IRealNameCallback callback) {
        JJYOUSDK.getInstance().onRealName(activity, callback);
    }

    @Override
    public void openRealName() {
        JJYOUSDK.getInstance().onOpenRealName(activity);
    }

    @Override
    public void redPacket(IRedPacketCallback callback) {
        JJYOUSDK.getInstance().onRedPacket(activity, callback);
    }

    @Override
    public void redShare() {
        JJYOUSDK.getInstance().onRedShare(activity);
    }

    @Override
    public void submitExtraData(UserExtraData data, IUserExtraCallback callback) {
        Log.d(JJYOUSDK.TAG, "submitExtraData");
        JJYOUSDK.getInstance().onSubmitExtraData(activity, data, callback);
    }

    @Override
    public void switchLogin() {
        Log.d(JJYOUSDK.TAG, "switchLogin");
        // Runs the same login request as login().
        JJYOUSDK.getInstance().onSwitchLogin(activity);
    }

    @Override
    public void openWelfareCentre() {
        Log.d(JJYOUSDK.TAG, "openWelfareCentre");
        JJYOUSDK.getInstance().openWelfareCentre();
    }

    @Override
    public void openService(RoleData data) {
        Log.d(JJYOUSDK.TAG, "openService");
        JJYOUSDK.getInstance().openService(data);
    }


}
