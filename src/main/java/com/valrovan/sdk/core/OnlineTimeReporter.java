/*
 * Sends a role's online time to /sdk/user/online on an OkHttpAsyncTask and hands the
 * UploadOnlineResponse to the caller's callback. TimeListener is the interface LifecycleHelper
 * calls with each period's seconds.
 */
package com.valrovan.sdk.core;

import android.content.Context;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.UploadOnlineResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

/**
 * Sends the role's online time; the answer carries the anti-addiction verdict.
 */
public class OnlineTimeReporter {
    private static OnlineTimeReporter instance;

    public static synchronized OnlineTimeReporter getInstance() {
        if (instance == null) {
            instance = new OnlineTimeReporter();
        }
        return instance;
    }

    public void uploadOnlineTime(Context context, LoginCallback<UploadOnlineResponse> callback, String roleId,
                                 String serverId, String channel, long time) {
        OkHttpAsyncTask<BaseRequest, Void, UploadOnlineResponse> task = new OkHttpAsyncTask<BaseRequest, Void, UploadOnlineResponse>(
                callback, UploadOnlineResponse.class, context, false);
        // Not cancelable, so the report still goes out if the activity stops while it is in
        // flight.
        task.setCancelAble(false);
        task.execute(NetMsgHandler.createUploadOnlineRequest(roleId, serverId, channel, time));
    }

    /**
     * Receives a time in whole seconds, as LifecycleHelper's TICK computes it.
     */
    public interface TimeListener {
        void onTimeReady(long time);
    }
}
