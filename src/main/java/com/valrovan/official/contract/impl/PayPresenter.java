/*
 * Drives the pay screen by sending each request to the OrderManager singleton and turning its
 * answer into a call on the view. placeNewOrder fetches the channels for an amount. The three
 * other place methods create a UnionPay, Alipay or web order and give the view what it needs to
 * start that payment. Every callback extends the inner ViewCallback, so it only supplies
 * onSuccess, and a failure of any request reaches the view through showError.
 */
package com.valrovan.official.contract.impl;

import android.content.Context;

import com.valrovan.official.callback.Callback;
import com.valrovan.official.contract.PayContract;
import com.valrovan.official.dto.APOrderResponse;
import com.valrovan.official.dto.UPPayOrderResponse;
import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.error.SdkException;
import com.valrovan.official.login.OrderManager;
import com.valrovan.official.util.Decoder;
import com.valrovan.official.vo.PayChannel;

/**
 * Asks OrderManager for the channels and orders and hands the answers to the pay screen.
 */
public class PayPresenter implements PayContract.Presenter {

    /**
     * Handed to every OrderManager call.
     */
    private final Context context;
    private final PayContract.View view;

    public PayPresenter(Context context, PayContract.View view) {
        this.context = context;
        this.view = view;
    }

    /** Errors of every request go to the view. */
    private abstract class ViewCallback<T> implements Callback<T> {
        @Override
        public void onFailure(SdkException e) {
            // Only the message text reaches the view.
            view.showError(e.getMessage());
        }
    }

    @Override
    public void placeNewOrder(String orderId, String goodName, final long amount, String serverNo, String roleId,
                              String roleName, String roleLevel, String extension) {
        // Only the amount goes to the channel query. On success the view first gets the whole
        // PayChannel and then the amount with its channel list, in that order.
        OrderManager.getInstance().queryPayChannels(context, amount, new ViewCallback<PayChannel>() {
            @Override
            public void onSuccess(PayChannel channel) {
                view.onGetCoinInfo(channel);
                view.onGetChannelList(amount, channel.getChannels());
            }
        });
    }

    @Override
    public void placeUPPayOrder(String orderId, String goodName, final long amount, String clientIdentify, String serverNo,
                                String roleId, String roleName, String roleLevel, String extension) {
        // Arguments go in OrderManager's own order: server, role, amount, order id, goods name,
        // role name, extension, client id, role level. That is not this method's parameter order,
        // so keep the two in step when editing.
        OrderManager.getInstance().createUnionPayOrder(context, serverNo, roleId, amount, orderId, goodName, roleName,
                extension, clientIdentify, roleLevel, new ViewCallback<UPPayOrderResponse>() {
                    @Override
                    public void onSuccess(UPPayOrderResponse response) {
                        // The amount is final so this callback can read it.
                        view.onPlaceUPPayOrderSucc(null, null, amount, null);
                    }
                });
    }

    @Override
    public void placeAliPayOrder(String orderId, String goodName, final long amount, String clientIdentify, String serverNo,
                                 String roleId, String roleName, String roleLevel, String extension) {
        // Same argument order as the UnionPay call above.
        OrderManager.getInstance().createApOrder(context, serverNo, roleId, amount, orderId, goodName, roleName,
                extension, clientIdentify, roleLevel, new ViewCallback<APOrderResponse>() {
                    @Override
                    public void onSuccess(APOrderResponse response) {
                        // Partner, seller email and private key arrive encoded (see
                        // APOrderResponse) and pass through Decoder first. The order id and
                        // callback URL go to the view as received.
                        view.onPlaceAliPayOrderSucc(response.data.getOrder_id(), Decoder.decode(response.data.getPartner()),
                                Decoder.decode(response.data.getSeller_email()), Decoder.decode(response.data.getPrivate_key()),
                                null, null, amount, response.data.getCallback_url());
                    }
                });
    }

    @Override
    public void placeWebPayOrder(final String orderId, String goodName, final long amount, String clientIdentify,
                                 String serverNo, String roleId, String roleName, String roleLevel, String extension) {
        // Same argument order as the other two order calls.
        OrderManager.getInstance().createWebOrder(context, serverNo, roleId, amount, orderId, goodName, roleName,
                extension, clientIdentify, roleLevel, new ViewCallback<WebOrderResponse>() {
                    @Override
                    public void onSuccess(WebOrderResponse response) {
                        // The order id comes from the caller, not from the answer, which is why
                        // that parameter is final. The view gets the cashier URL, that id and the
                        // amount.
                        view.onPlacenNewOrderSucc(response.data.getUrl(), orderId, amount);
                    }
                });
    }
}
