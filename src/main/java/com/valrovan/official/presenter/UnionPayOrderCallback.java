/*
 * Answers a UnionPay order request made by PayPresenter.createUnionPayOrder. An error shows the
 * exception's message. A success passes the response and the two captured values to the view's
 * startUnionPay.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.dto.UPPayOrderResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;

/**
 * Starts UnionPay with the created order.
 */
class UnionPayOrderCallback implements Callback<UPPayOrderResponse> {
    final PayPresenter presenter;
    /**
     * PayPresenter fills this with the order amount in fen, and orderId with its custom string.
     */
    final long orderTime;
    final String orderId;

    UnionPayOrderCallback(PayPresenter presenter, long orderTime, String orderId) {
        this.presenter = presenter;
        this.orderTime = orderTime;
        this.orderId = orderId;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onSuccess(UPPayOrderResponse response) {
        presenter.view.startUnionPay(response, orderTime, orderId);
    }
}
