/*
 * Waits two seconds off the main thread, then has the callback's UpdateManager check for updates
 * again with the same context.
 */
package com.valrovan.sdk.core;

import android.os.AsyncTask;

/**
 * 检查更新失败时的 2 秒重试任务
 */
class CheckUpdateRetryTask extends AsyncTask<Void, Void, Void> {

    final CheckDiffUpdateCallback owner;

    CheckUpdateRetryTask(CheckDiffUpdateCallback callback) {
        this.owner = callback;
    }

    protected Void sleepAndRetry(Void... args) {
        try {
            // An interrupt cuts the wait short, but the retry still runs at once.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 2 秒后重新检查更新
        owner.owner.checkUpdate(owner.context);
        return null;
    }

    @Override
    protected Void doInBackground(Void... args) {
        return sleepAndRetry(args);
    }
}
