/*
 * Sends the compat update check. prompt builds a /sdk/app/update request carrying the app's
 * version code and runs it on an OkHttpAsyncTask, with CheckUpdateCallback as the result handler.
 * The singleton's checking and state fields are volatile, so a write on one thread is seen on
 * others. promptUpdate hands off to UpdateManager.checkUpdate.
 */
package com.valrovan.sdk.core;

import android.content.Context;

import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.CheckUpdateResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.CommonUtil;

/**
 * Asks the back end whether an update exists (CheckUpdateCallback); when one does, UpdateManager
 * fetches and offers it. States: 2 optional update, 3 forced update, 4 none.
 */
public class CheckUpdateManager {
    private static CheckUpdateManager instance;
    volatile boolean checking;
    private volatile int state;

    public static synchronized CheckUpdateManager getInstance() {
        if (instance == null) {
            instance = new CheckUpdateManager();
        }
        return instance;
    }

    void setState(int state) {
        this.state = state;
    }

    /** Sends the check. */
    public void prompt(Context context) {
        OkHttpAsyncTask<BaseRequest, Void, CheckUpdateResponse> task = new OkHttpAsyncTask<BaseRequest, Void, CheckUpdateResponse>(
                new CheckUpdateCallback(this, context), CheckUpdateResponse.class, context, false);
        // Marked not cancelable, so an activity onStop that cancels pending tasks leaves this
        // check running.
        task.setCancelAble(false);
        task.execute(NetMsgHandler.createAppCompatUpdateCheckRequest(context, CommonUtil.getVersionCode(context)));
    }

    /**
     * The force argument is not read here; both cases go to UpdateManager.checkUpdate.
     */
    void promptUpdate(Context context, boolean force) {
        UpdateManager.getInstance().checkUpdate(context);
    }
}
