package com.valrovan.sdk.core;

import android.os.Handler;

/**
 * After a retried init: the same update check as InitPostTask.
 */
class InitRetryPostTask extends InitPostTask {
    InitRetryPostTask(InitRetryCallback owner, Handler mainHandler) {
        super(owner.context, mainHandler);
    }
}
