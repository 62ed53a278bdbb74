/*
 * When the loading dialog is cancelled, calls cancel(true) on the ProgressTask it was built with.
 */
package com.valrovan.official.common;

import android.content.DialogInterface;

/** Cancelling the loading dialog cancels its task. */
class TaskCancelListener implements DialogInterface.OnCancelListener {
    final ProgressTask<?, ?, ?> task;

    TaskCancelListener(ProgressTask<?, ?, ?> task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
