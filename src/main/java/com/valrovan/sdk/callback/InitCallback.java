package com.valrovan.sdk.callback;

import android.app.Activity;

import com.valrovan.sdk.common.BuildDefaults;
import com.valrovan.sdk.open.CallbackHandler;

/**
 * Callback for SDK initialization during login flow.
 * Reports a login failure if init fails,
 * or proceeds with the login flow if init succeeds.
 */
class InitCallback implements CallbackHandler.OnInitListener {

    final SdkFacade owner;
    final Activity activity;

    InitCallback(SdkFacade owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Init failure becomes a login failure with fixed code -104; the init code is dropped and
        // only its message kept, in parentheses.
        CallbackHandler.
            onLoginFailure(-104,
                BuildDefaults.LOGIN_DEFAULT_TOAST_LOGIN_FAILED + "(" + msg + ")");
    }

    @Override
    public void onSuccess() {
        // Login continues only once init has succeeded.
        owner.doLogin(activity);
    }
}
