/*
 * Shows a one-button notice, either a title and text or a web page chosen by the "url" extra. The
 * listener lives in a static field: show stores it just before launching the screen, and
 * getNoticeListener hands it to other classes in this package. The close button's handling belongs
 * to NoticeCloseListener, which is built with this activity.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * A notice over the game: a title and text, or a web page, with one close button. The listener
 * hears of the close.
 */
public class NoticeDialogActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_URL = "url";

    /**
     * One static slot for the whole process, so a second show before the first closes replaces the
     * first caller's listener.
     */
    private static NoticeListener noticeListener;

    public interface NoticeListener {
        void onActionDone();
    }

    static NoticeListener getNoticeListener() {
        return noticeListener;
    }

    /**
     * Text variant: no "url" extra is set, so the WebView stays hidden.
     */
    public static void showNoticeDialog(Context context, String title, String content, NoticeListener listener) {
        show(context, new Intent(context, NoticeDialogActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CONTENT, content), listener);
    }

    /**
     * Web variant: no title or content extras are set.
     */
    public static void showWebDialog(Activity activity, String url, NoticeListener listener) {
        show(activity, new Intent(activity, NoticeDialogActivity.class).putExtra(EXTRA_URL, url), listener);
    }

    private static void show(Context context, Intent intent, NoticeListener listener) {
        noticeListener = listener;
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout("ln4_notice_dialog"));
        Intent intent = getIntent();
        ((TextView) findViewById(id("ln4_notice_title_txt"))).setText(intent.getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(id("ln4_notice_content_txt"))).setText(intent.getStringExtra(EXTRA_CONTENT));
        // The WebView is shown only when a "url" extra is present; without one the text views
        // carry the notice alone.
        if (intent.hasExtra(EXTRA_URL)) {
            WebView web = (WebView) findViewById(id("ln4_notice_web"));
            web.setVisibility(View.VISIBLE);
            web.loadUrl(intent.getStringExtra(EXTRA_URL));
        }
        findViewById(id("ln4_notice_close_btn")).setOnClickListener(new NoticeCloseListener(this));
    }
}
