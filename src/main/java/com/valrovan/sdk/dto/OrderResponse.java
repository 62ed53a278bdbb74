package com.valrovan.sdk.dto;

import com.google.gson.JsonObject;

/** /sdk/pay/request: the order data (check_pay, order_id and BaseSdkAgent's keys), handed on as it is. */
public class OrderResponse extends BaseResponse {
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
