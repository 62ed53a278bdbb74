package com.valrovan.sdk.callback;

import com.google.gson.JsonObject;
import com.valrovan.sdk.open.CallbackHandler;

/**
 * Callback for order/payment after platform init.
 * If init succeeded, creates the order and starts payment via the fusion platform.
 */
class OrderPayInitCallback implements CallbackHandler.OnInitListener {

  final SdkFacade.ChargeCallback owner;
  final JsonObject params;

  OrderPayInitCallback(SdkFacade.ChargeCallback owner, JsonObject params) {
    this.owner = owner;
    this.params = params;
  }

  @Override
  public void onFailure(int code, String msg) {
    // Init failure goes to the charge listener unchanged, and no order is created.
    if (owner.callbackListener != null) {
      owner.callbackListener.onFailure(code, msg);
    }
  }

  @Override
  public void onSuccess() {
    // Payment runs on the fusion platform with the params captured at construction.
    owner.owner.fusionPlatform.orderAndPay(owner.context, params, owner.callbackListener);
  }
}
