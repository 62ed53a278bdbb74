/*
 * Holds every argument of a charge request so the order is created only after the certification
 * dialog closes. The constructor captures the values, and onClose passes them to
 * OrderManager.createOrder together with a new SdkFacade.ChargeCallback. That callback is built on
 * the owning SdkFacade instance and carries the order id, goods name, amount, role data, fixed
 * flag, extension and the caller's charge listener.
 */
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
     * Set once in the constructor; owner is needed because ChargeCallback is an inner class of
     * SdkFacade and must be created through an instance of it.
     */
    final SdkFacade owner;
    final Context context;
    final long amount;
    final String extension;
    final String roleLevel;
    final String orderId;
    final String goodName;
    final String roleId;
    final String roleName;
    final String chargeServerNo;
    final String notifyUrl;
    final String flag;
    final String serverNo;
    final boolean isFixed;
    final CallbackHandler.OnChargeListener chargeListener;
    final String channel;

    ChargeCertCallback(SdkFacade owner, Context context, long amount,
                       String extension, String roleLevel, String orderId,
                       String goodName, String roleId, String roleName,
                       String chargeServerNo, String notifyUrl, String flag,
                       String serverNo, boolean isFixed,
                       CallbackHandler.OnChargeListener chargeListener,
                       String channel) {
        this.owner = owner;
        this.context = context;
        this.amount = amount;
        this.extension = extension;
        this.roleLevel = roleLevel;
        this.orderId = orderId;
        this.goodName = goodName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.chargeServerNo = chargeServerNo;
        this.notifyUrl = notifyUrl;
        this.flag = flag;
        this.serverNo = serverNo;
        this.isFixed = isFixed;
        this.chargeListener = chargeListener;
        this.channel = channel;
    }

    @Override
    public void onClose(boolean showCloseButton, boolean enableCloseButton, boolean certProofResult, String certMsg) {
        // Only showCloseButton decides whether the order goes ahead; enableCloseButton,
        // certProofResult and certMsg are ignored, so a close with showCloseButton false creates
        // no order and calls no listener.
        if (showCloseButton) {
            // payEnabled is read from SdkState at close time, unlike the other arguments.
            OrderManager.getInstance(context).createOrder(context,
                amount, extension, roleLevel, orderId, goodName, roleId,
                roleName, chargeServerNo, notifyUrl, flag,
                owner.new ChargeCallback(context, orderId, goodName, amount,
                    serverNo, roleName, roleLevel, isFixed, extension,
                    chargeListener), SdkState.payEnabled, channel);
        }
    }
}
