/*
 * Adapts the pay-channel list response for OrderManager.queryPayChannels. Failures pass straight
 * to the caller. A success is turned into a PayChannel by PayChannel.parse, using the stored
 * context, before being delivered. onStart is not forwarded.
 */
package com.valrovan.official.login;

import android.content.Context;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.dto.PayChannelListResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.vo.PayChannel;

class PayChannelCallback implements Callback<PayChannelListResponse> {
    final OrderManager manager;
    final Callback callback;
    final Context context;

    PayChannelCallback(OrderManager manager, Callback callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    @Override
    public void onFailure(SdkException e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onSuccess(PayChannelListResponse r) {
        // Parsing is skipped entirely when there is no caller to receive it.
        if (callback != null) {
            PayChannel payChannel = PayChannel.parse(context, r);
            callback.onSuccess(payChannel);
        }
    }
}
