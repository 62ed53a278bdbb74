/*
 * Opens a float-menu page in a WebView, using the menu entry's name as the title and its url as
 * the address. JavaScript is enabled and a UiBridge is registered under WebViewJS.JS_OBJECT before
 * the page loads, so scripts can call it from the start. The bridge methods are called on a
 * WebView thread; each one that touches the UI posts its work with runOnUiThread. The page can
 * close the screen, log out, clear its own history, retitle the screen or show a toast.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovan.official.api.ApiAgent;
import com.valrovan.official.common.WebViewJS;
import com.valrovan.official.vo.FloatMenu;

/**
 * A float-window menu page (user centre, service, forum) in a WebView. The page calls the SDK through
 * WebViewJS.UI.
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
        // Registered before loadUrl so the first page load already sees the bridge object.
        web.addJavascriptInterface(new UiBridge(web), WebViewJS.JS_OBJECT);
        web.loadUrl(getIntent().getStringExtra("url"));
        findViewById(id("ln4_web_close_btn")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view with this listener.
        finish();
    }

    /** The page's calls come on a WebView thread and run on the main thread. */
    class UiBridge implements WebViewJS.UI {
        /**
         * Held so clearHistory acts on the same WebView the bridge was registered on.
         */
        final WebView web;

        UiBridge(WebView web) {
            this.web = web;
        }

        @JavascriptInterface
        @Override
        public void close() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /** The player logs out from the page: the running ApiAgent logs the official user out. */
        @JavascriptInterface
        @Override
        public void logout() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The logout runs before finish while the activity is still a valid context.
                    ApiAgent.running.logout(FloatMenuWebViewActivity.this);
                    finish();
                }
            });
        }

        @JavascriptInterface
        @Override
        public void clearHistory() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears the back-navigation history of this WebView only; the page shown
                    // stays loaded.
                    web.clearHistory();
                }
            });
        }

        @JavascriptInterface
        @Override
        public void setTitle(final String title) {
            // Replaces the title that onCreate took from the "title" extra.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) findViewById(id("ln4_web_title_txt"))).setText(title);
                }
            });
        }

        /** Leaving the game is the game's own exit: the page only closes. */
        @JavascriptInterface
        @Override
        public void exit() {
            // close already posts to the main thread, so calling it directly from the WebView
            // thread is enough.
            close();
        }

        @JavascriptInterface
        @Override
        public void showToast(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is the toast's context, so the toast needs this screen to be
                    // alive.
                    Toast.makeText(FloatMenuWebViewActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
