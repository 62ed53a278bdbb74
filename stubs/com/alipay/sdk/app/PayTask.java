/*
 * Stand-in for the Alipay SDK's PayTask (official.sdkp.APAssist looks it up), which has no served
 * package. It has the stand-in server check the order string's signature against its order's key
 * (/v4/order/verify): a refused one answers 4000 with the server's message. No payment app is there
 * to pay in, so a signed payment answers as cancelled by the user (status 6001) and the order stays
 * unpaid. Compiled for tests and the start only.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String refused = verify(orderInfo);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", refused == null ? "6001" : "4000");
        result.put("memo", refused == null ? "用户取消支付" : refused);
        result.put("result", "");
        return result;
    }

    /** The server's message when it refuses the order string's signature, else null. */
    private static String verify(String orderInfo) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT
                    + "/v4/order/verify").openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("order_info=" + URLEncoder.encode(orderInfo, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return answer.getInt("code") == 0 ? null : answer.getString("msg");
            }
        } catch (Exception e) {
            return e.toString();
        }
    }
}
