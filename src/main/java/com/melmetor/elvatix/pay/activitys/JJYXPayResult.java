/*
 * Holds the cashier's result code and order id, which PayModel hands to PayListener.payResultBack.
 */
package com.melmetor.elvatix.pay.activitys;

/**
 * The cashier's result for an order: 103 completed, 104 cancelled.
 */
public class JJYXPayResult {
    /**
     * Stays 0 until set, which is neither 103 nor 104.
     */
    private int resultCode;
    private String orderid;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
