package com.valrovan.official.sdkp;

import android.app.Activity;
import android.util.Base64;

import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.PayChannel;
import com.valrovan.official.vo.PayResult;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/**
 * Alipay app payment through the payment app's SDK (com.alipay.sdk.app.PayTask), which the game
 * ships: it is looked up when paying. The order string is signed with the order's private key (RSA2).
 * The answer is told on the main thread: status 9000 is a paid order, any other a charge failure with
 * the SDK's message; without the SDK, or with a key that cannot be read, the payment is not supported
 * (-106).
 */
public class APAssist {

    private static final String PAY_TASK = "com.alipay.sdk.app.PayTask";

    private final Activity activity;
    private final String appId;
    private final String sellerId;
    private final String privateKey;

    private APAssist(Activity activity, String appId, String sellerId, String privateKey) {
        this.activity = activity;
        this.appId = appId;
        this.sellerId = sellerId;
        this.privateKey = privateKey;
    }

    public static APAssist newInstance(Activity activity, String appId, String sellerId, String privateKey,
            String publicKey, String alipayPublicKey) {
        return new APAssist(activity, appId, sellerId, privateKey);
    }

    /** RSA with SHA-256 over the text, with the PKCS#8 key in Base64 text; the signature in Base64. */
    private String sign(String text) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /** The SDK blocks until the payment app answers, so it runs on its own thread. */
    public void doPay(String payInfo, String goodName, final String tips, final long orderAmount) {
        String order = "partner=" + appId + "&seller_id=" + sellerId + "&out_trade_no=" + payInfo
                + "&subject=" + goodName + "&total_fee=" + orderAmount / 100.0;
        final String orderInfo;
        try {
            orderInfo = order + "&sign=" + URLEncoder.encode(sign(order), "UTF-8") + "&sign_type=RSA2";
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.onChargeFailure(-106, tips);
            return;
        }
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
