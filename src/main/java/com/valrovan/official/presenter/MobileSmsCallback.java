package com.valrovan.official.presenter;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;

/**
 * A sent code starts the shared countdown and hands it to the view.
 */
class MobileSmsCallback implements Callback<BaseResponse> {
    final MobileRegisterPresenter presenter;

    MobileSmsCallback(MobileRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The listener is set after the start, because starting resets it to a no-op.
        presenter.countdownTimer.startCountdown();
        presenter.countdownTimer.setListener(presenter.callback);
        presenter.view.onCountdownStart();
    }
}
