/*
 * Wraps a caller's charge listener: failures are only forwarded, while a success is forwarded and
 * then reported to AssistSdkManager with the order id and amount read from the order parameters in
 * params.
 */
package com.valrovan.sdk.callback;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valrovan.sdk.core.AssistSdkManager;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

/**
 * Wrapper callback for charge/payment results.
 * Delegates to the inner listener and additionally dispatches pay information
 * to the AssistSdkManager.
 */
class ChargeNotifyListener implements CallbackHandler.OnChargeListener {

  final SdkFacade.ChargeCallback owner;
  final CallbackHandler.OnChargeListener listener;
  final JsonObject params;

  ChargeNotifyListener(SdkFacade.ChargeCallback owner, CallbackHandler.OnChargeListener inner, JsonObject params) {
    this.owner = owner;
    this.listener = inner;
    this.params = params;
  }

  @Override
  public void onFailure(int code, String msg) {
    if (listener != null) {
      listener.onFailure(code, msg);
    }
  }

  @Override
  public void onSuccess(PayResult result) {
    if (listener != null) {
      listener.onSuccess(result);
    }

    // Runs after the inner listener, so any error here, such as a missing order_id or cp_amount
    // key or a context that is not an Activity, is caught and printed without affecting the
    // caller's callback; cp_amount is sent under the key amount.
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("order_id", params.get("order_id").getAsString());
      jsonObject.put("amount", params.get("cp_amount").getAsString());

      AssistSdkManager.getInstance(owner.context)
          .dispatchPay((Activity) owner.context, jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
