/*
 * Receives the cashier's create-order answer as Gson fills it in JsonUtil: a code, a message, and
 * order data that lists three pay ways.
 */
package com.melmetor.elvatix.bean;

import java.io.Serializable;

/**
 * The create-order answer of the cashier: the order and the pay channels it enables.
 */
public class Order implements Serializable {
    /**
     * Public so that JsonUtil can build a failed Order with code -1 when the answer does not
     * parse.
     */
    public int code;
    public String msg;
    /**
     * Null when the answer has no data object, which includes the fallback Order built on a failed
     * parse.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * The only field in this class with a setter, so it can be changed after parsing.
         */
        private String cporder;
        private String orderid;
        private String item_name;
        private int amount;
        /**
         * ali, bank or wx can be null when the answer leaves that way out; getEnabled on each one
         * tells whether it is offered.
         */
        private Paylist paylist;

        public String getCporder() {
            return cporder;
        }

        public void setCporder(String cporder) {
            this.cporder = cporder;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getItem_name() {
            return item_name;
        }

        /**
         * In fen.
         */
        public int getAmount() {
            return amount;
        }

        public Paylist getPaylist() {
            return paylist;
        }
    }

    public static class Paylist implements Serializable {
        private PayWay ali;
        private PayWay bank;
        private PayWay wx;

        public PayWay getAli() {
            return ali;
        }

        public PayWay getBank() {
            return bank;
        }

        public PayWay getWx() {
            return wx;
        }
    }

    public static class PayWay implements Serializable {
        private String enabled;
        /**
         * Passed on as the answer gives it; nothing here checks it.
         */
        private String payid;

        /**
         * "1" enabled, "0" not.
         */
        public String getEnabled() {
            return enabled;
        }

        public String getPayid() {
            return payid;
        }
    }
}
