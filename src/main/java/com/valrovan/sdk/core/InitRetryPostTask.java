package com.valrovan.sdk.core;

import android.os.Handler;

/**
 * After init: starts the update check on the main thread.
 */
class InitRetryPostTask implements Runnable {
    final InitRetryCallback owner;
    final Handler mainHandler;

    InitRetryPostTask(InitRetryCallback owner, Handler mainHandler) {
        this.owner = owner;
        this.mainHandler = mainHandler;
    }

    @Override
    public void run() {
        mainHandler.post(new Runnable() {
            public void run() {
                UpdateManager.getInstance().checkUpdate(owner.context);
            }
        });
    }
}
