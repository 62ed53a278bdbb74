/*
 * Declares the pay screen's view and presenter. pay takes the money as a String, while the order
 * calls and onPayChannels carry long amounts named in fen. The view starts a UnionPay, Alipay or
 * web payment from an order's details and shows notices and errors.
 */
package com.valrovan.official.mvp;

import com.valrovan.official.dto.UPPayOrderResponse;
import com.valrovan.official.vo.PayChannel;

/**
 * Pay: channels, then a web, UnionPay or Alipay order.
 */
public interface PayContract {

    interface View {
        void showPayNotice(String notice);

        void showError(String msg);

        void onPayChannels(long amountFen, PayChannel channel);

        void startUnionPay(UPPayOrderResponse order, long orderTime, String orderId);

        /**
         * Two order-id strings, orderId and orderId2, travel beside the Alipay fields and the
         * order time.
         */
        void startAlipay(String orderId, String partner, String sellerEmail, String privateKey,
                         String notifyUrl, String callbackUrl, long orderTime, String orderId2);

        void startWebPay(String url, String hackjs, long orderTime, String orderId);
    }

    interface Presenter {
        void pay(String money);

        /**
         * All three create methods share one parameter list and differ only in the kind of order.
         */
        void createWebOrder(String productId, String productName, long moneyFen, String custom,
                            String serverId, String serverName, String roleId, String roleName, String extra);

        void createUnionPayOrder(String productId, String productName, long moneyFen, String custom,
                                 String serverId, String serverName, String roleId, String roleName, String extra);

        void createApOrder(String productId, String productName, long moneyFen, String custom,
                           String serverId, String serverName, String roleId, String roleName, String extra);
    }
}
