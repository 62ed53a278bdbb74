/*
 * Passes every event of the role-collection request to the caller's callback unchanged, skipping
 * each call when that callback is null.
 */
package com.valrovan.official.login;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.SdkException;

class RoleCollectCallback implements Callback<BaseResponse> {
    final ErrorLogReporter reporter;
    /**
     * Held as a raw Callback, hence the unchecked suppression on onSuccess.
     */
    final Callback delegate;

    RoleCollectCallback(ErrorLogReporter reporter, Callback delegate) {
        this.reporter = reporter;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onFailure(SdkException e) {
        if (delegate != null) {
            delegate.onFailure(e);
        }
    }

    /**
     * The BaseResponse is handed on as is, with no parsing.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(BaseResponse r) {
        if (delegate != null) {
            delegate.onSuccess(r);
        }
    }
}
