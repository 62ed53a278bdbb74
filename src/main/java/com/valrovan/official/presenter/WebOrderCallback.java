/*
 * Starts web payment in the view from a created order. It passes the server's URL and hackjs
 * string, plus the amount in fen and the custom string that PayPresenter built it with.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;

class WebOrderCallback implements Callback<WebOrderResponse> {
    final PayPresenter presenter;
    final long orderTime;
    final String orderId;

    WebOrderCallback(PayPresenter presenter, long orderTime, String orderId) {
        this.presenter = presenter;
        this.orderTime = orderTime;
        this.orderId = orderId;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(SdkException e) {
        // A failure shows the exception message, and the view gets no payment call.
        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onSuccess(WebOrderResponse response) {
        presenter.view.startWebPay(
                response.data.getUrl(),
                response.data.getHackjs(),
                orderTime,
                orderId
        );
    }
}
