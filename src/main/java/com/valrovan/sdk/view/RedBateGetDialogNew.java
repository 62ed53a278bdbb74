/*
 * Reuses the notice layout as a one-button tip. Its text comes from the lnfusion_rebate_tip
 * string, the cancel button is removed, and OK only dismisses.
 */
package com.valrovan.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.valrovan.sdk.util.ResourcesUtil;

/**
 * Shown once, on the first run: tells the player that the float view holds rebates.
 */
public class RedBateGetDialogNew extends Dialog {
    public RedBateGetDialogNew(Activity activity, int themeRes) {
        super(activity, themeRes);
        ResourcesUtil res = ResourcesUtil.get();
        setContentView(res.getLayout("lnfusion_notice_dialog"));
        ((TextView) findViewById(res.getId("lnfusion_content"))).setText(res.getString("lnfusion_rebate_tip"));
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
        findViewById(res.getId("lnfusion_cancel")).setVisibility(View.GONE);
        findViewById(res.getId("lnfusion_ok")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
