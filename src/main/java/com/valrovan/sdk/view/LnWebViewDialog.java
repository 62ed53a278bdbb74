/*
 * Shows a URL in a WebView inside a SizedDialog with width and height ratios of 0.9 on a
 * transparent background. The layout is looked up by resource name at construction. The view
 * binder then wires the close button, starts loading the URL and, last, hands the dialog to any
 * DialogViewListener.
 */
package com.valrovan.sdk.view;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.valrovan.sdk.d.SizedDialog;
import com.valrovan.sdk.util.ResourcesUtil;

/**
 * A page in the JS-bridge web view, as a dialog over the game.
 */
public class LnWebViewDialog extends SizedDialog {
    /**
     * Read inside the binder rather than captured in the constructor, so the listener called is
     * whichever one is set when the binder runs.
     */
    private DialogViewListener listener;

    public LnWebViewDialog(Activity activity, final String url) {
        super(activity);
        final ResourcesUtil res = ResourcesUtil.get();
        setLayoutId(res.getLayout("lnfusion_webview"));
        setBackgroundResId(android.R.color.transparent);
        setWidthRatio(0.9f);
        setHeightRatio(0.9f);
        setViewBinder(new ViewBinder() {
            public void bindViewListener(SizedDialog dialog) {
                // The lnfusion_webview layout must hold views named lnfusion_close and
                // lnfusion_webview. Otherwise these lookups find no view and the calls throw.
                findViewById(res.getId("lnfusion_close")).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                ((WebView) findViewById(res.getId("lnfusion_webview"))).loadUrl(url);
                // The listener runs after the close button is wired and the page load has started,
                // so it can add to views that are already set up.
                if (listener != null) {
                    listener.bindViewListener(LnWebViewDialog.this);
                }
            }
        });
    }

    /**
     * Returns this so calls chain after the constructor, e.g. new LnWebViewDialog(a,
     * url).setCancel(false).setDialogViewListener(l).
     */
    public LnWebViewDialog setCancel(boolean cancel) {
        setCancelable(cancel);
        return this;
    }

    public LnWebViewDialog setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
        return this;
    }

    public interface DialogViewListener {
        void bindViewListener(LnWebViewDialog dialog);
    }
}
