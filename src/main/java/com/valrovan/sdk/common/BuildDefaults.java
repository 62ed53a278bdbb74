/*
 * Holds the SDK's user-facing message strings in public static fields, and load() fills them from
 * Android string resources through ResourceUtil. Until load() runs, every field is null. It must
 * therefore run after ResourceUtil can resolve resources and before any message is shown. load()
 * also sets BuildInfo.version, which NetMsgHandler sends with each request.
 */
package com.valrovan.sdk.common;

import com.valrovan.sdk.util.ResourceUtil;

/**
 * The fusion SDK's built-in message strings, loaded from the string resources lnfusion_*.
 */
public class BuildDefaults {
    public static String initNotReadyMessage;
    public static String chargeErrorMessage;
    public static String payChannelErrorMessage;
    public static String noticeTitle;
    public static String payFailMessage;
    public static String appName;
    public static String updateCheckFailedToast;
    public static String firstParamMissingError, secondParamMissingError, thirdParamMissingError, fourthParamMissingError;
    public static String firstParamMissingToast, secondParamMissingToast, thirdParamMissingToast, fourthParamMissingToast;
    public static String LOGIN_DEFAULT_TOAST_LOGIN_FAILED;
    public static String LOGIN_DEFAULT_TOAST_QRCODE_INVALID;
    public static String checkUpdateFailed;
    public static String payNoticeTitle;

    /**
     * Two steps: ResourceUtil turns the resource name into an id, then the shared Resources object
     * turns the id into the string.
     */
    private static String lookup(String key) {
        ResourceUtil util = ResourceUtil.getInstance();
        return util.getResources().getString(util.getStringId(key));
    }

    public static void load() {
        // The version string is stored in BuildInfo, not in this class; NetMsgHandler.create sends
        // it as the version parameter of every request.
        BuildInfo.version = lookup("lnfusion_version");
        initNotReadyMessage = lookup("lnfusion_init_not_ready");
        chargeErrorMessage = lookup("lnfusion_charge_error");
        payChannelErrorMessage = lookup("lnfusion_pay_channel_error");
        noticeTitle = lookup("lnfusion_notice_title");
        payFailMessage = lookup("lnfusion_pay_fail");
        appName = lookup("lnfusion_app_name");
        // One resource feeds both checkUpdateFailed and updateCheckFailedToast, so the two names
        // always hold the same text.
        updateCheckFailedToast = checkUpdateFailed = lookup("lnfusion_update_check_fail");
        firstParamMissingError = lookup("lnfusion_param_missing_appid");
        secondParamMissingError = lookup("lnfusion_param_missing_appkey");
        thirdParamMissingError = lookup("lnfusion_param_missing_channel");
        fourthParamMissingError = lookup("lnfusion_param_missing_version");
        // Each missing-parameter toast reuses the matching error string, so the toast and the
        // error message read the same.
        firstParamMissingToast = firstParamMissingError;
        secondParamMissingToast = secondParamMissingError;
        thirdParamMissingToast = thirdParamMissingError;
        fourthParamMissingToast = fourthParamMissingError;
        LOGIN_DEFAULT_TOAST_LOGIN_FAILED = lookup("lnfusion_login_failed");
        LOGIN_DEFAULT_TOAST_QRCODE_INVALID = lookup("lnfusion_url_invalid");
        payNoticeTitle = lookup("lnfusion_pay_notice_title");
    }
}
