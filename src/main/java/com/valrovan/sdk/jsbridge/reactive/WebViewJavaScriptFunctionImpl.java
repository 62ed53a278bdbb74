/*
 * Methods marked @JavascriptInterface that page script can call. Both act on
 * SdkState.currentActivity and do nothing when no activity is attached.
 */
package com.valrovan.sdk.jsbridge.reactive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.valrovan.sdk.common.SdkState;

/**
 * The page's "valrovanJS" object: toasts and opening links in the browser, on the game's activity.
 */
public class WebViewJavaScriptFunctionImpl {

    @JavascriptInterface
    public void showToast(final String message) {
        final Activity activity = SdkState.currentActivity;
        if (activity != null) {
            // JavaScript interface calls arrive on a WebView background thread, so the toast is
            // posted to the activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @JavascriptInterface
    public void openUrl(String url) {
        Activity activity = SdkState.currentActivity;
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
