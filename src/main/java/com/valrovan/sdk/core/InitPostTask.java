/*
 * A Runnable that, each time it runs, posts UpdateManager.checkUpdate to the given handler, so the
 * check runs on that handler's thread; InitRetryPostTask reuses it with the retry callback's
 * context.
 */
package com.valrovan.sdk.core;

import android.content.Context;
import android.os.Handler;

/**
 * After init: starts the update check on the main thread.
 */
class InitPostTask implements Runnable {
    final Context context;
    final Handler mainHandler;

    InitPostTask(InitCallback owner, Handler mainHandler) {
        this(owner.context, mainHandler);
    }

    InitPostTask(Context context, Handler mainHandler) {
        this.context = context;
        this.mainHandler = mainHandler;
    }

    @Override
    public void run() {
        mainHandler.post(new Runnable() {
            public void run() {
                UpdateManager.getInstance().checkUpdate(context);
            }
        });
    }
}
