/*
 * Asks an account to accept the agreement page and keeps each account's acceptance in LocalStore
 * under AppConfig.Keys.PROTOCOL_KEY. show checks that store first: an account already marked true
 * gets onAgree at once, with no screen. Otherwise the listener goes into a static field and the
 * screen loads the agreement URL. Agree stores true for the account and calls onAgree; decline or
 * the back key calls onDecline.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valrovan.official.common.AppConfig;
import com.valrovan.official.util.LocalStore;

/**
 * Asks the user to accept the agreement after a login. An account that accepted once is not asked
 * again.
 */
public class ProtocalDialogActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_URL = "url";

    /**
     * A single static slot, set by show and read in onClick; a later show replaces it.
     */
    private static Listener listener;

    public interface Listener {
        void onAgree();

        void onDecline();
    }

    public static void show(Context context, String account, String protocalUrl, Listener l) {
        // An account not yet in the store reads as false, so a first login always sees the screen.
        if (new LocalStore(context, AppConfig.Keys.PROTOCOL_KEY).getBoolean(account, false)) {
            l.onAgree();
            return;
        }
        listener = l;
        Intent intent = new Intent(context, ProtocalDialogActivity.class)
                .putExtra(EXTRA_ACCOUNT, account).putExtra(EXTRA_URL, protocalUrl);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_protocal_dialog"));
        ((WebView) findViewById(id("ln4_protocal_web"))).loadUrl(getIntent().getStringExtra(EXTRA_URL));
        findViewById(id("ln4_protocal_agree_btn")).setOnClickListener(this);
        findViewById(id("ln4_protocal_decline_btn")).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back is treated exactly like the decline button, so leaving the screen always reaches a
        // listener callback.
        onClick(findViewById(id("ln4_protocal_decline_btn")));
    }

    @Override
    public void onClick(View v) {
        // finish only schedules the close, so getIntent and this context are still usable by the
        // calls that follow.
        finish();
        if (v.getId() == id("ln4_protocal_agree_btn")) {
            // The flag is stored before onAgree runs, so a show started from inside onAgree
            // already finds the account accepted.
            new LocalStore(this, AppConfig.Keys.PROTOCOL_KEY).putBoolean(getIntent().getStringExtra(EXTRA_ACCOUNT), true);
            listener.onAgree();
        } else {
            listener.onDecline();
        }
    }
}
