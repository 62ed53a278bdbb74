package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrovan.official.vo.FloatMenu;

/**
 * A float-window menu page (user centre, service, forum) in a WebView.
 */
public class FloatMenuWebViewActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context, FloatMenu menu) {
        Intent intent = new Intent(context, FloatMenuWebViewActivity.class);
        intent.putExtra("title", menu.name).putExtra("url", menu.url);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_web"));
        ((TextView) findViewById(id("ln4_web_title_txt"))).setText(getIntent().getStringExtra("title"));
        WebView web = (WebView) findViewById(id("ln4_web_view"));
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(getIntent().getStringExtra("url"));
        findViewById(id("ln4_web_close_btn")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
