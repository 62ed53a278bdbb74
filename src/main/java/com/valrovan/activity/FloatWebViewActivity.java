/*
 * Opens the page named by the url extra in the layout's web view, with a close button that
 * finishes the screen.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valrovan.sdk.util.ResourcesUtil;

/**
 * A page of the SDK (bind phone, rebate, links) in the JS-bridge web view.
 */
public class FloatWebViewActivity extends Activity {

    public static void start(Activity activity, String url) {
        // Takes an activity and adds no new-task flag, so the page opens in the caller's task.
        activity.startActivity(new Intent(activity, FloatWebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil res = ResourcesUtil.get();
        setContentView(res.getLayout("lnfusion_webview"));
        findViewById(res.getId("lnfusion_close")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(res.getId("lnfusion_webview"))).loadUrl(getIntent().getStringExtra("url"));
    }
}
