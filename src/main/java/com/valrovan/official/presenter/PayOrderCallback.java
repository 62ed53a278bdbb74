/*
 * Turns a created order into the view's Alipay call, or shows the error message when order
 * creation fails.
 */
package com.valrovan.official.presenter;

import com.valrovan.official.dto.APOrderResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.callback.Callback;
import com.valrovan.official.util.Decoder;
import com.valrovan.official.util.DrawableResolver;

/**
 * Starts Alipay with the data from the created order. PayPresenter builds it with the amount in
 * fen as orderTime and the custom string as orderId, and both pass to startAlipay unchanged.
 */
class PayOrderCallback implements Callback<APOrderResponse> {
    final PayPresenter presenter;
    final long orderTime;
    final String orderId;
    PayOrderCallback(PayPresenter presenter, long orderTime, String orderId) {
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
    public void onSuccess(APOrderResponse response) {
        // Partner, seller email and private key pass through Decoder.decode; the order id and the
        // two URLs are used as received.
        try {
            presenter.view.startAlipay(
                    response.data.getOrder_id(),
                    Decoder.decode(response.data.getPartner()),
                    Decoder.decode(response.data.getSeller_email()),
                    Decoder.decode(response.data.getPrivate_key()),
                    response.data.getNotify_url(),
                    response.data.getCallback_url(),
                    orderTime,
                    orderId);

        } catch (Exception e) {
            // Any exception from decoding or from startAlipay lands here, and the ln4_py_call_fail
            // string is shown instead.
            e.printStackTrace();
            DrawableResolver resolver = DrawableResolver.getInstance();
            presenter.view.showError(presenter.context.getString(resolver.getStringId("ln4_py_call_fail")));
        }
    }
}
