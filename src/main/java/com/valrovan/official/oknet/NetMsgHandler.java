/*
 * Builds BaseRequest objects, one static method per back-end call. Each pairs an ApiPaths constant
 * with parameters added through put. Because BaseRequest keeps them in a LinkedHashMap, the order
 * of the put calls fixes their order in the encoded body. Nothing is sent here: a caller passes
 * the request to the network layer, such as OkHttpAsyncTask, which posts it. The two order
 * builders share the private order helper and each appends one extra key last.
 */
package com.valrovan.official.oknet;

import android.content.Context;

import com.valrovan.official.common.AppConfig;
import com.valrovan.official.common.AppConfig.ApiPaths;
import com.valrovan.official.dto.BaseRequest;

/**
 * Builds the official back end's requests: an ApiPaths path and the parameters the stand-in
 * server (stubs/standin/OfficialBackend) reads under the same names.
 */
public class NetMsgHandler {

    /**
     * The context supplies the package name, sent beside AppConfig.version.
     */
    public static BaseRequest createInitRequest(Context context) {
        return new BaseRequest(ApiPaths.INITIALIZE_PATH).put("package", context.getPackageName())
                .put("version", AppConfig.version);
    }

    /**
     * All three values go as the strings given, and a null becomes an empty value through put.
     */
    public static BaseRequest createReportBugRequest(Context context, String time, String networkType,
            String errorInfo) {
        return new BaseRequest(ApiPaths.REPORT_BUG_PATH).put("time", time).put("networkType", networkType)
                .put("errorInfo", errorInfo);
    }

    /**
     * Twelve string fields, each under its own key, added in alphabetical key order from balance
     * to vip.
     */
    public static BaseRequest createCollectRoleRequest(String balance, String channel, String level,
            String mount, String partyname, String roleid, String rolename, String server_id, String sex,
            String sword, String type, String vip) {
        return new BaseRequest(ApiPaths.COLLECT_ROLE_PATH).put("balance", balance).put("channel", channel)
                .put("level", level).put("mount", mount).put("partyname", partyname).put("roleid", roleid)
                .put("rolename", rolename).put("server_id", server_id).put("sex", sex).put("sword", sword)
                .put("type", type).put("vip", vip);
    }

    /**
     * Email and account registration send the same two keys, account and password, and differ only
     * in path.
     */
    public static BaseRequest createEmailRegRequest(Context context, String account, String password) {
        return new BaseRequest(ApiPaths.REGISTER_EMAIL_PATH).put("account", account).put("password", password);
    }

    public static BaseRequest createAccountRegRequest(Context context, String account, String password) {
        return new BaseRequest(ApiPaths.REGISTER_ACCOUNT_PATH).put("account", account).put("password", password);
    }

    /**
     * The phone goes as cellphone and the SMS code as code, the same keys the code login and
     * certification requests use.
     */
    public static BaseRequest createMobileRegRequest(Context context, String cellphone, String password,
            String smsCode) {
        return new BaseRequest(ApiPaths.REGISTER_MOBILE_PATH).put("cellphone", cellphone)
                .put("password", password).put("code", smsCode);
    }

    /**
     * The password is sent as given; nothing here hashes or encodes it beyond form encoding.
     */
    public static BaseRequest createLoginRequest(String account, String password) {
        return new BaseRequest(ApiPaths.LOGIN_PATH).put("account", account).put("password", password);
    }

    public static BaseRequest createCodeLoginRequest(String cellphone, String code) {
        return new BaseRequest(ApiPaths.MOBILE_LOGIN_PATH).put("cellphone", cellphone).put("code", code);
    }

    /**
     * Carries only the saved login_token.
     */
    public static BaseRequest createAutoLoginRequest(String loginToken) {
        return new BaseRequest(ApiPaths.AUTO_LOGIN_PATH).put("login_token", loginToken);
    }

    /**
     * No parameters, so encode returns an empty body.
     */
    public static BaseRequest createGuestLoginRequest() {
        return new BaseRequest(ApiPaths.GUEST_PATH);
    }

    /**
     * Here the phone is sent as mobile, not cellphone, together with the code and the current
     * login_token.
     */
    public static BaseRequest createBindPhoneNoRequest(String mobile, String msgCode, String loginToken) {
        return new BaseRequest(ApiPaths.BIND_MOBILE_PATH).put("mobile", mobile).put("code", msgCode)
                .put("login_token", loginToken);
    }

    public static BaseRequest createQueryIsBindRequest(String mobile) {
        return new BaseRequest(ApiPaths.IS_BOUND_PATH).put("mobile", mobile);
    }

    /** type: "1" code login, "2" register, "3" password reset (cellphone is the account), "4" bind. */
    public static BaseRequest createSendSmsRequest(Context context, String cellphone, String type) {
        // type is sent exactly as the string passed in.
        return new BaseRequest(ApiPaths.SEND_SMS_PATH).put("cellphone", cellphone).put("type", type);
    }

    /**
     * The new password uses the key password, the same key as login and registration.
     */
    public static BaseRequest createForgotPwdRequest(Context context, String account, String msgCode,
            String newPassword) {
        return new BaseRequest(ApiPaths.FORGET_PASSWORD_PATH).put("account", account).put("code", msgCode)
                .put("password", newPassword);
    }

    /**
     * The ID card number goes as id_card, followed by phone, code and login_token.
     */
    public static BaseRequest createCertificationRequest(String name, String idCard, String cellphone,
            String msgCode, String loginToken) {
        return new BaseRequest(ApiPaths.CERTIFICATION_PATH).put("name", name).put("id_card", idCard)
                .put("cellphone", cellphone).put("code", msgCode).put("login_token", loginToken);
    }

    /**
     * put turns the ints to text: page 2 with size 20 encodes as page=2&page_size=20.
     */
    public static BaseRequest createGetOrderListRequest(int page, int pageSize) {
        return new BaseRequest(ApiPaths.ORDER_LIST_PATH).put("page", page).put("page_size", pageSize);
    }

    /**
     * The long amount is sent as decimal text: 600 encodes as amount=600.
     */
    public static BaseRequest createGetPayChannelRequest(long amount) {
        return new BaseRequest(ApiPaths.ORDER_PAYMENT_PATH).put("amount", amount);
    }

    /**
     * bonus_tag follows the eight shared order keys; a null tag is sent as an empty value.
     */
    public static BaseRequest createWebOrderRequest(String serverID, String roleID, long amount,
            String productID, String productName, String productDescription, String attach,
            String payChannelId, String bonusTag) {
        return order(ApiPaths.WEB_PAY_PATH, serverID, roleID, amount, productID, productName,
                productDescription, attach, payChannelId).put("bonus_tag", bonusTag);
    }

    /**
     * game_params takes the place that bonus_tag has in web orders.
     */
    public static BaseRequest createSdkOrderRequest(String serverID, String roleID, long amount,
            String productID, String productName, String productDescription, String attach,
            String payChannelId, String gameParams) {
        return order(ApiPaths.SDK_PAY_PATH, serverID, roleID, amount, productID, productName,
                productDescription, attach, payChannelId).put("game_params", gameParams);
    }

    /**
     * The eight shared keys in fixed order are server_id, role_id, amount, product_id,
     * product_name, product_desc, attach and pay_channel_id.
     */
    private static BaseRequest order(String path, String serverID, String roleID, long amount,
            String productID, String productName, String productDescription, String attach,
            String payChannelId) {
        return new BaseRequest(path).put("server_id", serverID).put("role_id", roleID).put("amount", amount)
                .put("product_id", productID).put("product_name", productName)
                .put("product_desc", productDescription).put("attach", attach)
                .put("pay_channel_id", payChannelId);
    }
}
