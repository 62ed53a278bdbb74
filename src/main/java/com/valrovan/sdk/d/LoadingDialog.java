/*
 * A centred, title-less dialog with a transparent window background, showing the layout resource
 * "lnsdk_progress_layout", which is looked up by name through ResourceUtil. The back key can
 * dismiss it, but touches outside cannot.
 */
package com.valrovan.sdk.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.valrovan.sdk.util.ResourceUtil;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must run before content is set, which initView does right after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        initView(context);
    }

    public void initView(Context context) {
        View loadingView = LayoutInflater.from(context
                .getApplicationContext()).inflate(

                ResourceUtil.getInstance().getLayoutId("lnsdk_progress_layout"), null);
        setContentView(loadingView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }


}
