/*
 * Keeps one float view for one activity. getInstance makes a fresh manager whenever a different
 * activity asks for one. showFloatView adds the view to that activity's content frame, and
 * hintFloatView removes it. The parent check in each method makes a repeated call do nothing.
 */
package com.melmetor.elvatix.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The simulator's float button, laid over the game's screen while an account is logged in.
 */
public class FloatManager {
    /**
     * Holds the manager for the activity asked for last. Replacing it for a new activity does not
     * remove the old manager's view.
     */
    private static FloatManager instance;
    private final Activity activity;
    private final TextView floatView;

    private FloatManager(Activity activity) {
        this.activity = activity;
        floatView = new TextView(activity);
        floatView.setText("JJYX");
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(Color.parseColor("#3485FB"));
        // Padding is given in raw pixels, not dp, so its size varies with screen density.
        floatView.setPadding(24, 24, 24, 24);
    }

    public static FloatManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new FloatManager(activity);
        }
        return instance;
    }

    public void showFloatView() {
        if (floatView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Pinned to the left edge, centred vertically and sized to its text.
            content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    public void hintFloatView() {
        if (floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }
}
