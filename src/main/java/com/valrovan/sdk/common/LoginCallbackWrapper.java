/*
 * Relays login results from the network task to an optional caller callback, then reports each
 * success or failure to the global CallbackHandler. The SDK-wide login listener hears every
 * outcome, whether or not a callback was given. On success it also stores the union uid in
 * SdkState before the global notice.
 */
package com.valrovan.sdk.common;

import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.exception.FusionException;
import com.valrovan.sdk.open.CallbackHandler;

class LoginCallbackWrapper implements LoginCallback<LoginResponse> {
    final LoginCallback callback;
    final BaseSdkAgent outer;

    LoginCallbackWrapper(BaseSdkAgent baseSdkAgent, LoginCallback loginCallback) {
        this.outer = baseSdkAgent;
        this.callback = loginCallback;
    }

    @Override
    public void onStart() {
        // Start is only forwarded; there is no global start event.
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    @Override
    public void onError(FusionException fusionException) {
        if (this.callback != null) {
            this.callback.onError(fusionException);
        }
        // The global failure notice fires after the caller's callback, with the exception's code
        // and message.
        CallbackHandler.onLoginFailure(fusionException.getErrorCode(),fusionException.getMessage());
    }

    @Override
    public void onSuccess(LoginResponse loginResponse) {
        if (this.callback != null) {
            this.callback.onSuccess(loginResponse);
        }
        // Stored before the global success call, so listeners that read SdkState.unionUid see the
        // new value.
        SdkState.unionUid = loginResponse.data.getUnion_uid();
        CallbackHandler.onLoginSuccess(loginResponse.data.getAccount(), loginResponse.data.getUnion_uid(), loginResponse.data.getLogin_token());
    }
}
