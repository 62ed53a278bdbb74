/*
 * Handles the user's answer in the protocol dialog that LoginCallback opens after a successful
 * login, and finishes that login. Declining fails the caller with SdkException -107 and
 * banLoginSecond. Agreeing reports success with the user, unless anti-addiction is on and the
 * forced-cert status is 0. In that case it registers a CertCloseCallback and opens the
 * certification screen, whose close event reports the result instead.
 */
package com.valrovan.official.login;

import com.valrovan.official.activity.CertActivity;
import com.valrovan.official.activity.ProtocalDialogActivity;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.common.AppConfig;
import com.valrovan.official.common.AppState;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.UserBean;

class ProtocolCallback implements ProtocalDialogActivity.Listener {

    final LoginCallback loginCallback;
    final UserBean user;
    final LoginResponse response;

    ProtocolCallback(LoginCallback loginCallback, UserBean user, LoginResponse response) {
        this.loginCallback = loginCallback;
        this.user = user;
        this.response = response;
    }

    @Override
    public void onDecline() {
        Callback callback = loginCallback.callback;
        if (callback != null) {
            callback.onFailure(new SdkException(-107,
                    AppConfig.Messages.banLoginSecond));
        }
    }

    @Override
    public void onAgree() {
        if (AppState.initialResult.isAntiAddiction && AppState.certResult.getForce_cert_status() == 0) {
            CertResult.setCertCallback(new CertCloseCallback(this));
            // The fourth argument is true once the response's current time has reached its expire
            // time; e.g. current 100 and expire 100 gives true.
            CertActivity.start(loginCallback.context,  response.data
                    .getCert_msg(), response.data.getCurrent_time(), response.data.getExpire_time(), response.data.getCurrent_time() >= response.data.getExpire_time(), false);
        } else {
            Callback callback = loginCallback.callback;
            if (callback != null) {
                callback.onSuccess(user);
            }
        }

    }
}
