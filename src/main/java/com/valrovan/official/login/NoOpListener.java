/*
 * Listener that ignores ticks and finish, used whenever CountdownManager has no real listener.
 */
package com.valrovan.official.login;

final class NoOpListener implements CountdownManager.Listener {
    @Override
    public void onTick(long remainingMs) {
        // Do nothing
    }

    @Override
    public void onFinish() {
        // Do nothing
    }
}
