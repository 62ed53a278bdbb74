package com.valrovan.sdk.callback;

import android.content.Context;

import com.valrovan.official.vo.CertResult;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.core.OrderManager;
import com.valrovan.sdk.open.CallbackHandler;

/**
 * Callback for certification dialog close event during charge.
 * Creates an order and proceeds with payment when the first close flag is set.
 */
class ChargeCertCallback implements CertResult.CertCallback {

    /**
     * Every charge argument is fixed when certification starts, so the order uses those values
     * even if they change while the dialog is open.
     */
    final SdkFacade owner;
    final Context context;
    final long time;
    final String orderNo;
    final String roleId;
    final String productId;
    final String productName;
    final String productDesc;
    final String serverId;
    final String channel;
    final String extra1;
    final String extra2;
    final String notifyUrl;
    final boolean firstCharge;
    final CallbackHandler.OnChargeListener chargeListener;
    final String extraData;

    ChargeCertCallback(SdkFacade owner, Context context, long time,
                       String orderNo, String roleId, String productId,
                       String productName, String productDesc, String serverId,
                       String channel, String extra1, String extra2,
                       String notifyUrl, boolean firstCharge,
                       CallbackHandler.OnChargeListener chargeListener,
                       String extraData) {
        this.owner = owner;
        this.context = context;
        this.time = time;
        this.orderNo = orderNo;
        this.roleId = roleId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.serverId = serverId;
        this.channel = channel;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.notifyUrl = notifyUrl;
        this.firstCharge = firstCharge;
        this.chargeListener = chargeListener;
        this.extraData = extraData;
    }

    @Override
    public void onClose(boolean showCloseButton, boolean enableCloseButton, boolean certProofResult, String certMsg) {
        // The order is created only when the close button was shown, and certProofResult is
        // ignored. Otherwise the charge is dropped and chargeListener is never called.
        if (showCloseButton) {
            // payParams is read from SdkState at close time, unlike the other arguments.
            OrderManager.getInstance(context).createOrder(context,
                time, orderNo, roleId, productId, productName, productDesc,
                serverId, channel, extra1, extra2,
                owner.new ChargeCallback(context, productId, productName, time,
                    notifyUrl, serverId, roleId, firstCharge, orderNo,
                    chargeListener), SdkState.payParams, extraData);
        }
    }
}
