/*
 * Builds a two-button notice from the lnfusion_notice_dialog layout. The given content becomes its
 * text, cancel only dismisses, and the OK button is relabelled from the lnfusion_rebate_get
 * string. OK dismisses and then opens the float view's web page.
 */
package com.valrovan.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrovan.sdk.util.ResourcesUtil;

/**
 * A rebate ready to take: its text, and a button that opens the rebate page of the float view.
 */
public class RedBateGetDialog extends Dialog {
    /**
     * Held so the OK button can still reach the float view from its click.
     */
    final RebateFloatView floatView;
    final String tk, type;

    public RedBateGetDialog(Activity activity, String content, RebateFloatView floatView, String tk, String type, int themeRes) {
        super(activity, themeRes);
        this.floatView = floatView;
        this.tk = tk;
        this.type = type;
        ResourcesUtil res = ResourcesUtil.get();
        setContentView(res.getLayout("lnfusion_notice_dialog"));
        ((TextView) findViewById(res.getId("lnfusion_content"))).setText(content);
        findViewById(res.getId("lnfusion_cancel")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        Button get = (Button) findViewById(res.getId("lnfusion_ok"));
        // getString returns a resource id, so this is the setText(int) overload, which loads the
        // string from resources.
        get.setText(res.getString("lnfusion_rebate_get"));
        get.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses first so the notice is already gone when the rebate page appears.
                dismiss();
                RedBateGetDialog.this.floatView.showWebView();
            }
        });
    }
}
