package com.valrovan.sdk.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.dto.RebateActResponse;
import com.valrovan.sdk.exception.FusionException;
import com.valrovan.sdk.view.RebateFloatView;

/**
 * Callback for the rebate activity: when it is open, shows the first-run tip and puts the rebate
 * float view over the game (the window pattern of the official float window).
 */
class RebateCallback implements LoginCallback<RebateActResponse> {

    private static RebateFloatView shown;
    final Activity activity;

    RebateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(FusionException e) {
    }

    @Override
    public void onSuccess(RebateActResponse t) {
        RebateActResponse.Data d = t.data;
        if (d == null || !"1".equals(d.getOpen())) {
            return;
        }
        new RebateFloatView(activity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        RebateFloatView view = new RebateFloatView(activity, params, d.getUrl(), d.getReg_content(), d.getIs_red(),
                d.getTk(), d.getIs_cp_rebate(), d.getStyle());
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // A role entering the game again replaces the float view of the one before.
        if (shown != null) {
            wm.removeView(shown);
        }
        shown = view;
        wm.addView(view, params);
    }
}
