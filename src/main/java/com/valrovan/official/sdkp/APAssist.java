package com.valrovan.official.sdkp;

import android.app.Activity;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.PayChannel;
import com.valrovan.official.vo.PayResult;

import java.util.Map;

/**
 * Alipay app payment through the payment app's SDK (com.alipay.sdk.app.PayTask), which the game
 * ships: it is looked up when paying. Its answer is told on the main thread: status 9000 is a paid
 * order, any other a charge failure with the SDK's message; without the SDK the payment is not
 * supported (-106).
 */
public class APAssist {

    private static final String PAY_TASK = "com.alipay.sdk.app.PayTask";

    private final Activity activity;
    private final String appId;
    private final String sellerId;

    private APAssist(Activity activity, String appId, String sellerId) {
        this.activity = activity;
        this.appId = appId;
        this.sellerId = sellerId;
    }

    public static APAssist newInstance(Activity activity, String appId, String sellerId, String privateKey,
            String publicKey, String alipayPublicKey) {
        return new APAssist(activity, appId, sellerId);
    }

    /** The SDK blocks until the payment app answers, so it runs on its own thread. */
    public void doPay(String payInfo, String goodName, final String tips, final long orderAmount) {
        final String orderInfo = "partner=" + appId + "&seller_id=" + sellerId + "&out_trade_no=" + payInfo
                + "&subject=" + goodName + "&total_fee=" + orderAmount / 100.0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> answer = null;
                try {
                    Class<?> task = Class.forName(PAY_TASK);
                    Object payTask = task.getConstructor(Activity.class).newInstance(activity);
                    answer = (Map<String, String>) task.getMethod("payV2", String.class, boolean.class)
                            .invoke(payTask, orderInfo, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Map<String, String> result = answer;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            CallbackHelper.onChargeFailure(-106, tips);
                        } else if ("9000".equals(result.get("resultStatus"))) {
                            PayResult payResult = new PayResult();
                            payResult.setAmount(orderAmount);
                            payResult.setPayIdentify(PayChannel.PAY_TYPE_ALIPAY);
                            CallbackHelper.onChargeSuccess(payResult);
                        } else {
                            CallbackHelper.onChargeFailure(-106, result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
