/*
 * The cashier screen implements this; orderDataBack gets the parsed Order, and payResultBack gets
 * a result plus a message.
 */
package com.melmetor.elvatix.pay.activitys;

import com.melmetor.elvatix.bean.Order;

/**
 * What PayModel reports to the cashier screen.
 */
public interface PayListener {
    void loadingDialog();

    void toast(String msg);

    void orderDataBack(Order result);

    void error(String msg);

    void payResultBack(JJYXPayResult result, String msg);

    void wap(String url, String callbackurl);

    void hftPay(String url, String callbackurl);
}
