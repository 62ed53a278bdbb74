/*
 * Holds process-wide configuration as static members: storage key names, server API paths, host
 * lists chosen by app id, and user-facing message strings. The message strings and version are
 * null until Messages.load runs. load resolves each one by name from the app's string resources
 * through DrawableResolver, so every named resource must exist. getPathOverrides reads
 * AppState.appId at call time, so it returns the default host list until the app id is set.
 */
package com.valrovan.official.common;

import android.content.res.Resources;

import com.valrovan.official.util.DrawableResolver;

import java.util.List;

public class AppConfig {
  public static boolean debugEnabled = true;
  /**
   * Filled by Messages.load from the ln4_version resource; null before that.
   */
  public static String version;

  /**
   * These values name stored data, so changing one leaves anything saved under the old name
   * unread.
   */
  public static final class Keys {
    /**
     * DbHelper builds its file path from its own literal, not from this constant, so changing this
     * value alone does not move the database.
     */
    public static final String DB_NAME = "valrovan.db";
    public static final String PREFS_NAME = "valrovan";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String UUID_KEY = "ln4_uuid_key";
    public static final String OAID_KEY = "oaid";
    public static final String LN_OAID_KEY = "ln_oaid";
    public static final String AUTO_LOGIN_KEY = "autologin";
    public static final String LOGIN_CHANNEL_KEY = "login_channel";
    public static final String LC_KEY = "lc";
    public static final String AUTH_KEY = "ln4_auth";
    public static final String ERROR_LOG_KEY = "error_log";
    /**
     * Same value as PREFS_NAME, so both names refer to one preferences file.
     */
    public static final String LEGACY_PREFS_NAME = "valrovan";
    public static final String OTHER_DATA_KEY = "other_data";
    public static final String LOGOUT_KEY = "is_logout";
    public static final String PROTOCOL_KEY = "protocol";
  }

  /**
   * Every path here is relative; PAGE_URL is the one full address.
   */
  public static final class ApiPaths {
    public static final String PAGE_URL = "http://www.portal.example/page/16";

    public static final String INITIALIZE_PATH = "/v4/app/initialize";
    public static final String GUEST_PATH = "/v4/user/guest";
    public static final String LOGIN_PATH = "/v4/user/login";
    public static final String MOBILE_LOGIN_PATH = "/v4/user/mobile_login";
    public static final String AUTO_LOGIN_PATH = "/v4/user/autologin";
    public static final String BIND_MOBILE_PATH = "/v4/user/bind/mobile";
    public static final String SEND_SMS_PATH = "/V4/sms/send";
    public static final String REGISTER_ACCOUNT_PATH = "/V4/user/register_account";
    public static final String REGISTER_EMAIL_PATH = "/V4/user/register_email";
    public static final String REGISTER_MOBILE_PATH = "/V4/user/register_mobile";
    public static final String REPORT_BUG_PATH = "/V4/report/bug";
    public static final String COLLECT_ROLE_PATH = "/V4/role/collect";
    public static final String ORDER_LIST_PATH = "/V4/order/lists";
    public static final String ORDER_PAYMENT_PATH = "/V4/order/payment";
    public static final String WEB_PAY_PATH = "/V4/order/webpay";
    public static final String SDK_PAY_PATH = "/V4/order/sdkpay";
    public static final String FORGET_PASSWORD_PATH = "/V4/user/forget";
    public static final String IS_BOUND_PATH = "/V4/user/isbind";
    public static final String CERTIFICATION_PATH = "/V4/user/certification";

    public static List<HostList.Host> getPathOverrides() {
      // HashMap lookup by exact key; a null or unknown appId falls back to the "cn" list. Example:
      // appId "zh-tw" returns that key's three-entry list, while appId "xx" returns the "cn" list.
      if (HostList.HOSTS.containsKey(AppState.appId)) {
        return HostList.HOSTS.get(AppState.appId);
      }
      return HostList.getDefault();
    }
  }

  public static final class Messages {
    public static String payAmountNegative;
    public static String payAmountInvalid;
    public static String accountFormat;
    public static String accountOverlong;
    public static String passwordFormat;
    public static String passwordInvalid;
    public static String mobileEmpty;
    public static String mobileInvalid;
    public static String authCodeInvalid;
    public static String emailEmpty;
    public static String emailInvalid;
    public static String checkOk;
    public static String certFailed;
    public static String banLogin;
    public static String banLoginSecond;
    public static String initNotInit;
    public static String initNull;
    public static String loginDisableTitle;
    public static String loginDisableMessage;
    public static String loginInitFail;
    public static String payDisableTitle;
    public static String payDisableMessage;
    public static String bulletin;
    public static String httpError;
    public static String httpParseError;
    public static String httpCancel;
    public static String httpJsonError;
    public static String httpUnknownError;
    public static String httpDownloadError;
    public static String httpStatusError;
    public static String httpConnectError;
    public static String httpServerError;
    public static String httpTipsTitle;
    public static String httpTipsMessage;
    public static String httpTipsRetry;
    public static String httpTipsCancel;
    public static String mcryptNullError;
    public static String mcryptEncryptError;
    public static String mcryptDecryptError;

    /**
     * Both fields are set by load and used by lookup; before load they are null, so lookup would
     * throw NullPointerException.
     */
    private static DrawableResolver resourceHelper;
    private static Resources resources;

    /**
     * Two steps: the resolver maps the resource name to an id, then the held Resources turns that
     * id into text in its current configuration.
     */
    private static String lookup(String key) {
      return resources.getString(resourceHelper.getResourceId(key));
    }

    /**
     * Must run before any Messages field or AppConfig.version is read; each call sets up the
     * resolver again and reloads every string.
     */
    public static void load() {
      resourceHelper = DrawableResolver.getInstance();
      // init runs before getResources because the Resources object is taken from the resolver
      // right after.
      resourceHelper.init();
      resources = resourceHelper.getResources();

      version = lookup("ln4_version");
      payAmountNegative = lookup("ln4_py_amount_negative");
      payAmountInvalid = lookup("ln4_py_amount_invalid");
      accountFormat = lookup("ln4_user_account_format");
      accountOverlong = lookup("ln4_user_account_overlong");
      passwordFormat = lookup("ln4_user_psw_format");
      passwordInvalid = lookup("ln4_user_psw_invalid");
      mobileEmpty = lookup("ln4_user_mobile_null");
      mobileInvalid = lookup("ln4_user_mobile_invalid");
      authCodeInvalid = lookup("ln4_user_authcode_invalid");
      emailEmpty = lookup("ln4_user_email_null");
      emailInvalid = lookup("ln4_user_email_invalid");
      checkOk = lookup("ln4_user_check_ok");
      certFailed = lookup("ln4_user_cert_fail");
      banLogin = lookup("ln4_user_ban_login");
      banLoginSecond = lookup("ln4_user_ban_login2");
      initNotInit = lookup("ln4_init_not_init");
      initNull = lookup("ln4_init_null");
      loginDisableTitle = lookup("ln4_login_disable_title");
      loginDisableMessage = lookup("ln4_login_disable_message");
      loginInitFail = lookup("ln4_login_init_fail");
      payDisableTitle = lookup("ln4_py_disable_title");
      payDisableMessage = lookup("ln4_py_disable_message");
      bulletin = lookup("ln4_bulletin");

      // Names from here on use the lnsdk_ prefix instead of ln4_; each field still reads exactly
      // one resource name, which must match the stored name character for character.
      httpError = lookup("lnsdk_http_error");
      httpParseError = lookup("lnsdk_http_parse_error");
      httpCancel = lookup("lnsdk_http_cancel");
      httpJsonError = lookup("lnsdk_http_json_error");
      httpUnknownError = lookup("lnsdk_http_unknow_error");
      httpDownloadError = lookup("lnsdk_http_download_error");
      httpStatusError = lookup("lnsdk_http_status_error");
      httpConnectError = lookup("lnsdk_http_connect_error");
      httpServerError = lookup("lnsdk_http_server_error");
      httpTipsTitle = lookup("lnsdk_http_tips_title");
      httpTipsMessage = lookup("lnsdk_http_tips_message");
      httpTipsRetry = lookup("lnsdk_http_tips_retry");
      httpTipsCancel = lookup("lnsdk_http_tips_cancel");
      mcryptNullError = lookup("lnsdk_mcrypt_null_error");
      mcryptEncryptError = lookup("lnsdk_mcrypt_encrypt_error");
      mcryptDecryptError = lookup("lnsdk_mcrypt_decrypt_error");
    }
  }
}
