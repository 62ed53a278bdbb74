/*
 * Runs a repeating timer on the main looper. start records a start time and schedules TICK one
 * period ahead. stop adds the elapsed time to pendingMs and cancels TICK. Each TICK sends the
 * pending plus current time to the listener in whole seconds, then restarts the count.
 * startAliveCheck must come first, because start does nothing without a listener.
 */
package com.valrovan.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The online-time heartbeat: counts the time the game is in the foreground (between start and stop)
 * and reports it, in seconds, every alive period.
 */
public class LifecycleHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OnlineTimeReporter.TimeListener listener;
    private static long periodMs;
    private static long pendingMs;
    private static long startedAt;
    private static boolean running;

    private static final Runnable TICK = new Runnable() {
        public void run() {
            long now = SystemClock.elapsedRealtime();
            // Example: 20 s pending from before a stop plus 40.7 s since the last start gives 60.
            // The 0.7 s is dropped, because pendingMs is reset to 0 and startedAt is moved to now.
            long seconds = (pendingMs + now - startedAt) / 1000;
            pendingMs = 0;
            startedAt = now;
            handler.postDelayed(this, periodMs);
            listener.onTimeReady(seconds);
        }
    };

    public static void startAliveCheck(Activity activity, long aliveSeconds, OnlineTimeReporter.TimeListener timeListener) {
        release();
        // A period of zero or less leaves the heartbeat off; release has already cleared any
        // earlier listener and pending time.
        if (aliveSeconds <= 0) {
            return;
        }
        periodMs = aliveSeconds * 1000;
        listener = timeListener;
        start();
    }

    public static void start() {
        if (listener == null || running) {
            return;
        }
        running = true;
        startedAt = SystemClock.elapsedRealtime();
        handler.postDelayed(TICK, periodMs);
    }

    public static void stop() {
        if (!running) {
            return;
        }
        running = false;
        pendingMs += SystemClock.elapsedRealtime() - startedAt;
        handler.removeCallbacks(TICK);
    }

    public static void release() {
        stop();
        listener = null;
        pendingMs = 0;
    }
}
