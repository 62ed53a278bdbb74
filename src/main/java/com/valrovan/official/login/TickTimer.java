/*
 * CountDownTimer that mirrors its progress into the owning CountdownManager.
 */
package com.valrovan.official.login;

import android.os.CountDownTimer;

class TickTimer extends CountDownTimer {
    final CountdownManager manager;

    TickTimer(CountdownManager manager, long countdownMillis, long intervalMillis) {
        super(countdownMillis, intervalMillis);
        this.manager = manager;
    }

    @Override
    public void onFinish() {
        // The listener is notified before reset swaps it for a no-op, so the caller still receives
        // the finish.
        manager.listener.onFinish();
        manager.reset();
    }

    @Override
    public void onTick(long remainingMs) {
        manager.remainingMillis = remainingMs;
        manager.listener.onTick(remainingMs);
    }

}
