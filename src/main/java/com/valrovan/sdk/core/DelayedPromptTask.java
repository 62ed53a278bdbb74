/*
 * Waits two seconds on a background thread, then calls prompt on the owner held by its
 * CheckUpdateCallback, passing that callback's context. An interrupt ends the wait early, and
 * prompt still runs.
 */
package com.valrovan.sdk.core;

import android.os.AsyncTask;

/**
 * 延迟2秒后再次询问的任务
 */
class DelayedPromptTask extends AsyncTask<Void, Void, Void> {

    final CheckUpdateCallback owner;

    DelayedPromptTask(CheckUpdateCallback checkUpdateCallback) {
        this.owner = checkUpdateCallback;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // 延迟2秒
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 调用外部类方法
        owner.owner.prompt(owner.context);
        return null;
    }
}
