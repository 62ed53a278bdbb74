/*
 * JJYXSDK calls these on the single listener set through setSDKListener, so results arrive
 * wherever JJYXSDK raises them.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.UToken;

/**
 * What the SDK reports to the game.
 */
public interface JJYXSDKListener {
    void onInitResult(InitResult result);

    /**
     * Also gets failures: any code other than 0, or -101 when the auth request failed.
     */
    void onLoginResult(UToken uToken);

    void onPayResult(PayResult result);

    void cpLogout(LogoutResult result);

    void debugMothod(String debugStr);

    void sdkLogout();

    void onNewMessageReminder(int count);

    void onSdkSwitchAccount(UToken uToken);
}
