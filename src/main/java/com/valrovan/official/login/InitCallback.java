/*
 * Relays the initialization request's result to the caller and sets the global AppState. On
 * success the state becomes READY and the initial result is parsed before the caller is notified,
 * so the caller can already use the managers. Pending error logs are uploaded afterwards, which
 * needs that ready state.
 */
package com.valrovan.official.login;

import android.content.Context;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.common.AppState;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.vo.InitialResult;

class InitCallback implements Callback<InitializeResponse> {
    final InitManager manager;
    /**
     * May be null; each forwarding call checks it.
     */
    final Callback callback;
    final Context context;

    InitCallback(InitManager manager, Callback callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onFailure(SdkException e) {
        // The managers accept requests only in STATE_READY.
        AppState.state = AppState.STATE_FAILED;

        if (callback != null) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onSuccess(InitializeResponse r) {
        AppState.state = AppState.STATE_READY;
        AppState.initialResult = InitialResult.parse(r);
        if (callback != null) {
            callback.onSuccess(r);
        }
        // 上传异常信息
        ErrorLogReporter.getInstance().uploadPendingLogs(context);
    }
}
