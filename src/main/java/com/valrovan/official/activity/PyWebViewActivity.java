package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valrovan.official.open.CallbackHelper;

/**
 * The web cashier of an order. Closing it before the page reports a result cancels the charge.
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
        web.loadUrl(getIntent().getStringExtra("url"));
        findViewById(id("ln4_web_close_btn")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CallbackHelper.onChargeFailure(-102, string("ln4_py_cancel"));
        finish();
    }
}
