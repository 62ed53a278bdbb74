package com.valrovan.official.vo;

/** A finished payment as reported to the game. */
public class PayResult {
    private long amount;
    private String payIdentify;

    public void setAmount(long amount) { this.amount = amount; }
    public void setPayIdentify(String payIdentify) { this.payIdentify = payIdentify; }
}
