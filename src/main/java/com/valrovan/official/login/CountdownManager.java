/*
 * Runs a single shared countdown and reports ticks to one listener. startCountdown builds a
 * TickTimer, which writes each remaining time back into this manager and calls the listener. On
 * finish or reset the timer is dropped, remainingMillis returns to its sentinel and the listener
 * reverts to a no-op. Because reset replaces the listener, call setListener after startCountdown
 * when restarting a running countdown.
 */
package com.valrovan.official.login;

import android.os.CountDownTimer;

/**
 * 倒计时管理器.<br>
 * 
 * 该类使用单件模式.<br>
 */
public class CountdownManager {
    public static final long DEFAULT_DURATION_MS = 60000;
    private static CountdownManager instance;

    private CountDownTimer timer = null;
    /**
     * Long.MIN_VALUE marks that no tick has arrived since start or reset; isIdle relies on it.
     */
    long remainingMillis = Long.MIN_VALUE;
    Listener listener = createDefaultListener();

    public static synchronized CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }

        return instance;
    }

    private void startTimer(long countdownMillis, long intervalMillis) {
        if (!isIdle()) { // 先停止上一次的倒计时
            reset();
        }

        timer = new TickTimer(this, countdownMillis, intervalMillis);
        timer.start();
    }

    private static Listener createDefaultListener() {
        return new NoOpListener();
    }

    public void setListener(Listener listener) {
        this.listener = listener == null ? createDefaultListener() : listener;
    }

    /**
     * 开始倒计时，总时长60秒，每秒回调一次Listener，倒计时结束之后自动释放资源.
     */
    public void startCountdown() {
        startTimer(DEFAULT_DURATION_MS, 1000);
    }

    public boolean isIdle() {
        return timer == null && remainingMillis == Long.MIN_VALUE;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;

        remainingMillis = Long.MIN_VALUE;
        listener = createDefaultListener();
    }

    public interface Listener {
        void onTick(long remainingMs);

        void onFinish();
    }

}
