/*
 * A centred dialog without a title on a transparent window, showing the SDK's
 * lnsdk_progress_layout. Back cancels it, but a touch outside does not.
 */
package com.valrovan.official.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.valrovan.official.util.DrawableResolver;

/** The loading dialog of the official SDK's requests; the twin of the fusion SDK's. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Colour 0 is fully transparent, so the default dialog frame disappears and only the
        // inflated layout shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The platform only accepts this before content is set, so it must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        // The layout is found by name, so DrawableResolver must already have a context from init.
        View loadingView = LayoutInflater.from(context.getApplicationContext())
                .inflate(DrawableResolver.get().getLayout("lnsdk_progress_layout"), null);
        setContentView(loadingView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
