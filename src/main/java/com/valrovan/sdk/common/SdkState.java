/*
 * Keeps the SDK's shared state in public static fields that other classes read and write directly,
 * with no locking. attach records the foreground activity and its application context. detach
 * clears the activity only when it is the one recorded, so a late detach from an older activity
 * leaves a newer one in place. Initialization is judged by whether initResult has been set.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.valrovan.sdk.dto.CheckCompatUpdateResponse;
import com.valrovan.sdk.dto.CheckDiffUpdateResponse;
import com.valrovan.sdk.dto.CheckUpdateResponse;
import com.valrovan.sdk.vo.InitResult;

/**
 * The fusion SDK's process-wide state.
 */
public class SdkState {
    public static Activity currentActivity;
    public static Context context;

    /** Read from channel.properties / ln_version.properties by SdkFacade. */
    public static String host, language, channel, source, fusionAppKey, fusionAppId, fusionVersion, fusionAdVersion;
    public static String versionGame, versionFusion, versionOfficial, versionPush, versionChannel;
    public static String packageVersion, patchVersion, sourceMd5;

    /** The values init cannot go without (the fusion app id and key, the channel, the fusion version); SdkFacade sets them. */
    public static String firstRequiredParam, secondRequiredParam, thirdRequiredParam, fourthRequiredParam;
    public static String appSecret, sdkVer;

    public static InitResult initResult;
    /**
     * NetMsgHandler sends loginToken with redirect, QR code and rebate requests, and unionUid with
     * role, order and online-time requests.
     */
    public static String loginToken, unionUid, userAccount;
    public static String certMsg;
    public static long certExpireTime;
    public static boolean payEnabled;

    public static CheckUpdateResponse checkUpdateResponse;
    public static CheckDiffUpdateResponse checkDiffUpdateResponse;
    public static CheckCompatUpdateResponse compatUpdateResponse;

    /**
     * isInitialized and isSdkReady test the same condition: both turn true once initResult is
     * non-null.
     */
    public static boolean isInitialized() {
        return initResult != null;
    }

    public static boolean isSdkReady() {
        return initResult != null;
    }

    public static void attach(Activity activity) {
        currentActivity = activity;
        context = activity.getApplicationContext();
    }

    public static void detach(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
