/*
 * Static helpers for notifications, device and network facts, APK paths and restarting the app. On
 * Android 8 and later, prepare must create the notification channel before showLocalNotification
 * posts to it. The time helpers produce the millisecond values that showLocalNotification takes.
 * getSourceMd5 caches the installed APK's hash in the shared SdkState.
 */
package com.valrovan.sdk.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.valrovan.sdk.common.SdkState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtil {
    private static final String CHANNEL_ID = "valrovan";

    /** Creates the notification channel that showLocalNotification posts to. */
    public static void prepare(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel's id and its user-visible name are both CHANNEL_ID; only Android 8 and
            // later have channels.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static boolean isEmulator(Context context) {
        // True when any one of the build fingerprint, model or hardware strings matches a common
        // emulator marker.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    /** The time of day in pattern, as milliseconds since the epoch; -1 when it does not parse. */
    public static long formatTime(String time, String pattern) {
        try {
            // Parsed in the device's default time zone; a pattern without a date counts from the
            // epoch's first day.
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /** "HH:mm" as milliseconds after midnight; -1 when it does not parse. */
    public static long toPushTime(String time) {
        try {
            String[] hm = time.split(":");
            // Example: "08:30" gives (8*60+30)*60000 = 30,600,000; "8" has no minutes part,
            // throws, and returns -1.
            return (Integer.parseInt(hm[0].trim()) * 60L + Integer.parseInt(hm[1].trim())) * 60000L;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Posts the notification at pushTime today, if today lies between the start and end dates. */
    public static void showLocalNotification(final Activity activity, final String title, final String content,
                                             long start, long end, long pushTime) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        // Example: at 10:00 a pushTime of 12:00 gives a two-hour delay, while 08:30 gives a
        // negative one and nothing is posted.
        long delay = today + pushTime - System.currentTimeMillis();
        // start and end are compared with today's local midnight, so they are meant as day starts
        // on the same clock.
        if (pushTime < 0 || today < start || today > end || delay < 0) {
            return;
        }
        // The delay lives only in the main Handler's queue, so it is lost if the process ends
        // before it fires.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new Notification.Builder(activity, CHANNEL_ID) : new Notification.Builder(activity);
                // The notification id is the title's hash, so a second notification with the same
                // title replaces the first.
                builder.setContentTitle(title).setContentText(content)
                        .setSmallIcon(activity.getApplicationInfo().icon).setAutoCancel(true);
                ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                        .notify(title.hashCode(), builder.build());
            }
        }, delay);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, Ethernet included, reports "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The APK this process runs from. */
    public static String getApkPath(Context context) {
        return context.getPackageCodePath();
    }

    /** The installed APK, which a binary diff is applied to. */
    public static String getSourceApkPath(Context context) {
        return context.getApplicationInfo().sourceDir;
    }

    /** The installed APK's MD5, kept in SdkState.sourceMd5; computed again only when asked or when unknown. */
    public static String getSourceMd5(Context context, boolean recompute) {
        // SdkState.sourceMd5 is shared, so a recompute here changes what every later caller sees.
        if (recompute || TextUtil.isEmpty(SdkState.sourceMd5)) {
            String path = getSourceApkPath(context);
            SdkState.sourceMd5 = path == null ? "" : Md5Util.md5(new File(path));
        }
        return SdkState.sourceMd5;
    }

    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // The process is killed even when no launch intent exists, in which case nothing restarts.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
