package com.valrovan.official.sdkp;

import android.app.Activity;

import com.valrovan.official.open.CallbackHelper;

/**
 * Alipay app payment. The Alipay SDK is not part of this build, so a payment started here is
 * reported as not supported (-106) and the order stays unpaid.
 */
public class APAssist {

    private APAssist() {
    }

    public static APAssist newInstance(Activity activity, String appId, String sellerId, String privateKey,
            String publicKey, String alipayPublicKey) {
        return new APAssist();
    }

    public void doPay(String payInfo, String goodName, String tips, long orderAmount) {
        CallbackHelper.onChargeFailure(-106, tips);
    }
}
