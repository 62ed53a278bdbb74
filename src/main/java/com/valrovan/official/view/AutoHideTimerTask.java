package com.valrovan.official.view;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * When it fires, the auto-hide step runs for owner on the main thread.
 */
class AutoHideTimerTask extends TimerTask {
    final MyFloatView owner;

    AutoHideTimerTask(MyFloatView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new AutoHideTask(this));
    }
}
