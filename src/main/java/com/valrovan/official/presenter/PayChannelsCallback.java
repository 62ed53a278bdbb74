package com.valrovan.official.presenter;

import android.util.Pair;

import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.vo.PayChannel;

/**
 * Hands the pay channels for the checked amount to the view.
 */
class PayChannelsCallback implements Callback<PayChannel> {
    final PayPresenter presenter;
    final Pair<Boolean, String> amount;

    PayChannelsCallback(PayPresenter presenter, Pair<Boolean, String> amount) {
        this.presenter = presenter;
        this.amount = amount;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onSuccess(PayChannel channel) {
        // The amount in fen is the checked value the channels were asked for.
        presenter.view.onPayChannels(Long.parseLong(amount.second), channel);
    }
}
