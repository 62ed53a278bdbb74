/*
 * Carries one payment's outcome, keyed by order id, to the game's listener through
 * JJYXSDK.onPayResult.
 */
package com.melmetor.elvatix.bean;

/**
 * The result of a payment: 103 paid, 104 cancelled, anything else failed.
 */
public class PayResult {
    private int code;
    private String orderID;
    private String msg;

    /**
     * The message defaults to an empty string rather than null.
     */
    public PayResult(int code, String orderID) {
        this(code, orderID, "");
    }

    public PayResult(int code, String orderID, String msg) {
        this.code = code;
        this.orderID = orderID;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getMsg() {
        return msg;
    }
}
