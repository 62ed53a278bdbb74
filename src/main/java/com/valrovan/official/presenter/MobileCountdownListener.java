/*
 * Forwards the shared code countdown to the mobile register view. Seconds are truncated, so 900 ms
 * left shows 0 before onFinish.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.login.CountdownManager;

class MobileCountdownListener implements CountdownManager.Listener {
    final MobileRegisterPresenter presenter;

    MobileCountdownListener(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        presenter.view.onCountdownFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        presenter.view.onCountdownTick((int) millisUntilFinished/1000);
    }
}
