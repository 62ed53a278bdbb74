/*
 * A Dialog whose content is built in code: a spinner and a text line in a horizontal LinearLayout,
 * themed by a style looked up by name. setCancelable(false) keeps back and outside touches from
 * dismissing it; setMessage replaces the text.
 */
package com.melmetor.elvatix.views;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmetor.elvatix.utils.ResourceHelper;

/**
 * A modal spinner with a line of text.
 */
public class LoadingProgressDialog extends Dialog {
    private final TextView message;

    public LoadingProgressDialog(Activity activity) {
        // If the style name is not found, ResourceHelper gives 0 and Dialog uses its default
        // theme.
        super(activity, ResourceHelper.style(activity, "merge_style_LoadingprogressDialog"));
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(activity));
        message = new TextView(activity);
        message.setText("加载中...");
        layout.addView(message);
        setContentView(layout);
        setCancelable(false);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
