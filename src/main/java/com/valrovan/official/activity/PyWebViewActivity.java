/*
 * Shows an order's web cashier and turns its outcome into one CallbackHelper charge result. A
 * PayBridge is registered under WebViewJS.JS_OBJECT before the page loads. Its payCallback and
 * payStatus report success or failure on the main thread and then close the screen. The close
 * button reports a cancel with code -102. The amount handed to startPay is read back only to fill
 * the success result.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrovan.official.common.WebViewJS;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.PayResult;

/**
 * The web cashier of an order. The page reports through WebViewJS.Pay; closing it before the page
 * reports a result cancels the charge.
 */
public class PyWebViewActivity extends BaseActivity implements View.OnClickListener {

    public static void startPay(Activity activity, String url, String orderId, long amount) {
        Intent intent = new Intent(activity, PyWebViewActivity.class);
        intent.putExtra("url", url).putExtra("orderId", orderId).putExtra("amount", amount);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_web"));
        WebView web = (WebView) findViewById(id("ln4_web_view"));
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(new PayBridge(), WebViewJS.JS_OBJECT);
        web.loadUrl(getIntent().getStringExtra("url"));
        findViewById(id("ln4_web_close_btn")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A cancel is reported as a charge failure with code -102, not as a separate callback.
        CallbackHelper.onChargeFailure(-102, string("ln4_py_cancel"));
        finish();
    }

    /** The page's calls come on a WebView thread: state 1 is a paid order, any other a failure. */
    class PayBridge implements WebViewJS.Pay {
        @JavascriptInterface
        @Override
        public void payCallback(final int state) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state == 1) {
                        PayResult result = new PayResult();
                        // A missing "amount" extra reads as 0.
                        result.setAmount(getIntent().getLongExtra("amount", 0));
                        CallbackHelper.onChargeSuccess(result);
                    } else {
                        // A failed payment is reported with code -106, distinct from the close
                        // button's -102.
                        CallbackHelper.onChargeFailure(-106, string("ln4_py_fail"));
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        @Override
        public void openUrl(String url) {
            // Hands the URL to whichever app handles ACTION_VIEW; the cashier screen stays open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        @JavascriptInterface
        @Override
        public void payStatus(int state) {
            // Treated like payCallback: 1 is success and any other state is a failure.
            payCallback(state);
        }
    }
}
