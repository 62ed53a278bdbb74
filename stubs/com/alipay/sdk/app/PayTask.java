/*
 * Stand-in for the Alipay SDK's PayTask (official.sdkp.APAssist looks it up), which has no served
 * package. No payment app is there to pay in, so every payment answers as cancelled by the user
 * (status 6001) and the order stays unpaid. Compiled for tests and the start only.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消支付");
        result.put("result", "");
        return result;
    }
}
