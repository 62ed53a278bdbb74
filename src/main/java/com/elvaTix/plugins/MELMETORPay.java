package com.elvaTix.plugins;

import android.app.Activity;
import android.util.Log;

import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.interfaces.IPay;
import com.melmetor.elvatix.utils.Arrays;

/**
 * Pay adapter for the merge layer. Every payment is passed to the JJYOUSDK singleton with the
 * activity given at construction; MELMETORUser has already run the SDK's Init.
 */
public class MELMETORPay implements IPay {

    /**
     * Method names isSupportMethod reports as supported to the merge layer.
     */
    private final String[] supportedMethods = new String[]{
            "pay",
    };
    Activity activity;

    public MELMETORPay(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void pay(PayParams data) {
        Log.d(JJYOUSDK.TAG, "pay");
        JJYOUSDK.getInstance().onPay(activity, data);
    }
}
