/*
 * Declares the pay screen's calls in both directions. The presenter places an order of one of four
 * kinds, and the view hears back through the callback for that kind: a channel URL for a new
 * order, a tn and mode for the UP order, signing keys for the Ali order. The view also receives
 * coin info, the channel list for an amount, notices and errors.
 */
package com.valrovan.official.contract;

import com.valrovan.official.vo.PayChannel;

import java.util.List;

/**
 * Pay screen: the channels for an amount, then an order on the picked channel.
 */
public interface PayContract {

    interface View {
        void showError(String msg);

        void onGetCoinInfo(PayChannel payChannel);

        /**
         * The amount is passed back alongside the channels it was listed for.
         */
        void onGetChannelList(long amount, List<PayChannel.ChannelInfo> channel);

        void onPlacenNewOrderSucc(String channelUrl, String orderId, long amount);

        /**
         * Here orderId is a long, while the other callbacks and the presenter's place methods take
         * it as a String.
         */
        void onPlaceUPPayOrderSucc(String tn, String mode, long orderId, String successUrl);

        void onPlaceAliPayOrderSucc(String payInfo, String appId, String sellerId, String privateKey,
                                    String publicKey, String alipayPublicKey, long orderAmount, String via);

        void onShowNotice(String bltContent);
    }

    interface Presenter {
        /**
         * All four order methods share the order, goods, amount, server and role fields and a free
         * extension string; the other three also take a clientIdentify.
         */
        void placeNewOrder(String orderId, String goodName, long amount, String serverNo, String roleId,
                           String roleName, String roleLevel, String extension);

        void placeUPPayOrder(String orderId, String goodName, long amount, String clientIdentify, String serverNo,
                             String roleId, String roleName, String roleLevel, String extension);

        void placeAliPayOrder(String orderId, String goodName, long amount, String clientIdentify, String serverNo,
                              String roleId, String roleName, String roleLevel, String extension);

        void placeWebPayOrder(String orderId, String goodName, long amount, String clientIdentify, String serverNo,
                              String roleId, String roleName, String roleLevel, String extension);
    }
}
