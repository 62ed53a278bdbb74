package com.valrovan.official.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/** Facts about the device the SDK runs on. */
public class DeviceUtils {

    /** The active network's type name ("WIFI", "MOBILE"), or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The account database lives on external storage, so it needs that mounted. */
    public static boolean isSqliteSupported() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
