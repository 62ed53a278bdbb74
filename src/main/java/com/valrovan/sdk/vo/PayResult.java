package com.valrovan.sdk.vo;

/** A finished payment: the SDK's order id and the game's. */
public class PayResult {
    private final String orderId;
    private final String cpOrderId;

    public PayResult(String orderId, String cpOrderId) {
        this.orderId = orderId;
        this.cpOrderId = cpOrderId;
    }
}
