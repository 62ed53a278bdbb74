/*
 * Shows a title and text with only an ok button, and calls the caller's listener when the screen
 * finishes. The listener travels through a static slot. showNoticeDialog fills it before starting
 * the screen, onCreate takes the listener and empties the slot, and finish hands the listener its
 * single onClose.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrovan.official.activity.BaseActivity;
import com.valrovan.sdk.util.ResourcesUtil;

/**
 * A notice (login or pay notice) as a dialog; closing it tells the listener, which goes on with the job.
 */
public class FusionNoticeDialogActivity extends Activity {
    /**
     * Static because a listener cannot travel in an Intent; a second show before the first
     * screen's onCreate replaces the first listener.
     */
    private static OnNoticeListener pendingListener;
    private OnNoticeListener listener;

    public static void showNoticeDialog(Context context, String title, String content, OnNoticeListener listener) {
        pendingListener = listener;
        Intent intent = new Intent(context, FusionNoticeDialogActivity.class);
        intent.putExtra("title", title).putExtra("content", content);
        BaseActivity.startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Moved into the instance so the static slot is free for the next notice.
        listener = pendingListener;
        pendingListener = null;
        setFinishOnTouchOutside(false);
        ResourcesUtil res = ResourcesUtil.get();
        setContentView(res.getLayout("lnfusion_notice_dialog"));
        ((TextView) findViewById(res.getId("lnfusion_title"))).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(res.getId("lnfusion_content"))).setText(getIntent().getStringExtra("content"));
        // With cancel hidden and outside touches off, ok or back are the only ways out.
        findViewById(res.getId("lnfusion_cancel")).setVisibility(View.GONE);
        findViewById(res.getId("lnfusion_ok")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        OnNoticeListener l = listener;
        // Cleared before the call so a second finish cannot run onClose twice.
        listener = null;
        if (l != null) {
            l.onClose();
        }
    }

    public interface OnNoticeListener {
        void onClose();
    }
}
