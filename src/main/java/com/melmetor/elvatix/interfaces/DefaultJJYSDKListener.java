/*
 * Setting an instance through JJYXSDK.setSDKListener gives JJYXSDK a listener whose every callback
 * runs and returns without doing anything.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;

/**
 * A listener that ignores everything; the game overrides what it needs.
 */
public class DefaultJJYSDKListener implements JJYXSDKListener {
    @Override
    public void onInitResult(InitResult result) {
    }

    /**
     * Gets failed logins as well as successful ones, so the code must be checked for 0.
     */
    @Override
    public void onLoginResult(UToken uToken) {
    }

    @Override
    public void onPayResult(PayResult result) {
    }

    @Override
    public void cpLogout(LogoutResult result) {
    }

    @Override
    public void debugMothod(String debugStr) {
    }

    @Override
    public void sdkLogout() {
    }

    @Override
    public void onNewMessageReminder(int count) {
    }

    /**
     * Reached after a switch-account auth with code 0, once the new token has been saved.
     */
    @Override
    public void onSdkSwitchAccount(UToken uToken) {
    }
}
