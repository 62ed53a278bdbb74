/*
 * Screen width and height come from DeviceUtils, and the status bar height comes from the
 * platform's own dimension resource.
 */
package com.valrovan.official.util;

import android.content.Context;

/** Screen sizes in pixels. */
public class AndroidUtil {
    public static int getScreenPixWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }

    public static int getScreenPixHeight(Context context) {
        return DeviceUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when no such resource exists, so such a device reports a 0-pixel
        // status bar.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
