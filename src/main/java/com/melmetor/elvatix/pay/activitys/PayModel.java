/*
 * Asks the server to create a payment order and turns its reply into calls on a PayListener: open
 * a WAP page, show a toast, or signal loadingDialog. doPay stores the parsed reply in signUrl and
 * payurl, and the private helpers read those fields, so they only work after a successful reply.
 * The JJYXPayResult given to the constructor is shared with the caller and updated in place. Each
 * listener call is skipped when no listener was given.
 */
package com.melmetor.elvatix.pay.activitys;

import android.content.Context;

import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;
import com.melmetor.elvatix.parseJson.JsonUtil;
import com.melmetor.elvatix.pay.beans.Urls;

import java.util.HashMap;
import java.util.Map;

public class PayModel {

    private Context mContext;
    private PayListener mPayListener;
    private String payurl;
    private SignUrl signUrl;
    /**
     * Result object owned by the caller; the order id and result codes are written into it before
     * it is passed back through the listener.
     */
    private JJYXPayResult mPayResult;

    public PayModel(Context context, PayListener payListener, JJYXPayResult payResult){
        this.mContext=context;
        this.mPayResult=payResult;
        this.mPayListener=payListener;
    }

    /**
     * Writes code 104 into the shared result even when no listener is set, so the caller can still
     * read it afterwards.
     */
    private void cancelResultBack(){
        mPayResult.setResultCode(104);
        if(mPayListener==null){
            return;
        }
        mPayListener.payResultBack(mPayResult,"订单取消");
    }

    private void completeResultBack(){
        mPayResult.setResultCode(103);
        if(mPayListener==null){
            return;
        }
        mPayListener.payResultBack(mPayResult,"订单完成");

    }

    //代金券
    private void vocherPay(){
        completeResultBack();
    }

    //web支付
    private void webpay() {
        // Reads the reply stored by doPay, so signUrl must already be set; payurl is the page to
        // show and the callback url is passed as the cancel address.
        String cancelurl = signUrl.getData().getPay().getCallbackurl();
        if(mPayListener==null){
            return;
        }
        mPayListener.wap(payurl,cancelurl);
    }

    public void doPay(String orderid, String cost, String voucher, final String payid) {
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        params.put("cost", cost);
        params.put("voucher", voucher);
        params.put("payid", payid);
        // Set before the request goes out, so the result already carries the order id whenever a
        // later callback reports it.
        mPayResult.setOrderid(orderid);
        JJYXHttpManage.getInstance().post(Urls.createPayUrl, params, null, new JJYXHttpListener() {
            @Override
            public void succeed(String responseInfo) {
                signUrl = JsonUtil.parseSignUrl(responseInfo);
                // Code 0 means the order was created; any other code ends in a toast for the user.
                if (signUrl.code == 0) {
                    final String paytype = signUrl.getData().getPay().getPayid();
                    final int iswap = signUrl.getData().getPay().getIswap();
                    payurl = signUrl.getData().getPay().getPayurl();
                    if(iswap==1){//iswap==1，走wap支付,返回的代码在payurl里，直接调用webview显示即可
                        if(mPayListener!=null){
                            mPayListener.loadingDialog();
                        }
                        webpay();//wap支付
                    } else if (paytype.equals("ali")) {
                        if(mPayListener!=null){
                            mPayListener.loadingDialog();
                        }
                    }
                } else {
                    if(mPayListener!=null){
                        mPayListener.loadingDialog();
                    }
                    // Codes 1 to 10 get a generic text with the number, e.g. code 3 shows 系统错误(3);
                    // anything else, including negative codes, shows the server's msg text.
                    if (signUrl.code > 0 && signUrl.code <= 10) {
                        if(mPayListener==null){
                            return;
                        }
                        mPayListener.toast(String.format("系统错误(%s)", signUrl.code));


                    } else {
                        if(mPayListener==null){
                            return;
                        }
                        mPayListener.toast(signUrl.msg);
                    }

                }
            }
            @Override
            public void fail(String error) {
                if(mPayListener==null){
                    return;
                }
                // A network failure signals loadingDialog as well before the error text is shown.
                mPayListener.loadingDialog();
                mPayListener.toast(error);
            }
        });
    }
}
