/*
 * Forwards user actions such as login, logout, exit, real-name checks and extra-data submission to
 * an IUser plugin chosen once by init. init asks the PluginFactory with argument 1 and falls back
 * to SimpleDefaultUser, logging which case applied; each public action returns silently while init
 * has not run. submitExtraData keeps rules of its own: it needs a login token in JJYXSDK, reports
 * the data over HTTP only for a factory plugin, and stamps the SDK user id before handing the data
 * on.
 */
package com.melmetor.elvatix.plugin;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.PluginFactory;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.impl.SimpleDefaultUser;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUser;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.utils.DateHelper;
import com.melmetor.elvatix.utils.Logs;

public class JJYXUser {
    private static JJYXUser instance;
    private IUser userPlugin;

    private JJYXUser() {
    }

    public static JJYXUser getInstance() {
        if (instance == null) {
            instance = new JJYXUser();
        }
        return instance;
    }

    public void init() {
        // Logs PLUGIN_TYPE:1 when the default is used and PLUGIN_TYPE:2 when the factory supplied
        // one, so the logged value is not the factory argument.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
        if (userPlugin == null) {
            Logs.i("PLUGIN_TYPE:1");
            userPlugin = new SimpleDefaultUser();
        }else{
            Logs.i("PLUGIN_TYPE:2");
        }
    }

    public void login() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.login();
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    public void openService(RoleData data) {
        // A null role data is dropped silently, just like a missing plugin.
        if (userPlugin == null || data == null) {
            return;
        }
        userPlugin.openService(data);
    }

    public void exit(IexitCallback callback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit(callback);
    }

    public void submitExtraData(UserExtraData userExtraData, IUserExtraCallback extraData){
        if(userPlugin == null || userExtraData == null){
            return;
        }
        // Nothing is submitted before a login token exists, not even to the plugin.
        if(JJYXSDK.getInstance().getUToken() == null){
            return;
        }
        // The HTTP report through DateHelper is skipped for the default plugin, but the plugin
        // call below still runs.
        if(!(userPlugin instanceof SimpleDefaultUser)){
            DateHelper.submitExtraDataHttp(userExtraData, JJYXSDK.getInstance().getContext());
        }
        // The SDK user id is written into the data only after the HTTP report has been sent, so
        // just the plugin call sees it set by this method.
        userExtraData.setSdkUserId(JJYXSDK.getInstance().getSDKUserID());
        userPlugin.submitExtraData(userExtraData, extraData);
    }
    public boolean isSupport(String funcType) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(funcType);
    }

    /**
     * Returns null before init has run.
     */
    public IUser getUserPlugin() {
        return this.userPlugin;
    }

    /**
     * 实名
     */
    public void realName(IRealNameCallback iRealNameCallback){
        if(userPlugin == null){
            return;
        }
        userPlugin.realName(iRealNameCallback);
    }

    /**
     * 打开福利中心
     */
    public void openWelfareCentre(){
        if(userPlugin == null){
            return;
        }
        userPlugin.openWelfareCentre();
    }

    /**
     * 渠道分享
     */
    public void redShare(){
        if(userPlugin == null){
            return;
        }
        userPlugin.redShare();
    }


    /**
     * 打开实名
     */
    public void openRealName(){
        if(userPlugin == null){
            return;
        }
        userPlugin.openRealName();
    }

    /**
     * 获取渠道红包
     */
    public void redPacket(IRedPacketCallback iRedPacketCallback){
        if(userPlugin == null){
            return;
        }
        userPlugin.redPacket(iRedPacketCallback);
    }
    /**
     * 查看账号信息
     */
    public void showAccountCenter(){
        if(userPlugin == null){
            return;
        }
        userPlugin.showAccountCenter();
    }
}
