package com.melmetor.elvatix.pay.beans;

/**
 * The cashier's addresses, set from the configuration by JJYXSDK.init.
 */
public class Urls {
    public static String createOrder;
    public static String createPayUrl;
    public static String queryOrder;
}
