package com.valrovan.sdk.core;

import android.os.Handler;

/**
 * After init: starts the update check on the main thread.
 */
class InitPostTask implements Runnable {
    final InitCallback owner;
    final Handler mainHandler;

    InitPostTask(InitCallback owner, Handler mainHandler) {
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
