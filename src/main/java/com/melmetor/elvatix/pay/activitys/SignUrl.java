/*
 * Mirrors a nested cashier answer: code and msg at the top, then data, then pay, whose getters
 * give the pay id, the two int flags, the URL to open and the callback list.
 */
package com.melmetor.elvatix.pay.activitys;

/**
 * The cashier's pay-URL answer for an order and pay channel.
 */
public class SignUrl {
    public int code;
    public String msg;
    /**
     * The class has no setter, so data holds only what a reflective reader puts there and is null
     * otherwise; getData().getPay() then needs two null checks.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Pay pay;

        public Pay getPay() {
            return pay;
        }
    }

    public static class Pay {
        private String payid;
        private int iswap;
        private int isminiprogram;
        private String payurl;
        private String callbackurl;

        public String getPayid() {
            return payid;
        }

        public int getIswap() {
            return iswap;
        }

        public int getIsminiprogram() {
            return isminiprogram;
        }

        public String getPayurl() {
            return payurl;
        }

        /**
         * The addresses that end the payment, separated by '|'.
         */
        public String getCallbackurl() {
            return callbackurl;
        }
    }
}
