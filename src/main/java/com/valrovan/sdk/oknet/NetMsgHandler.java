/*
 * Builds a BaseRequest for each fusion API path and resolves the server they go to. create starts
 * every request with the common fields. Each create*Request method then appends its own fields,
 * and because the map is a LinkedHashMap, the form body keeps that order. The base URL and timeout
 * come from the first host in the chosen list, or from HostList's default list when the key has no
 * entry.
 */
package com.valrovan.sdk.oknet;

import android.content.Context;
import android.os.Build;

import com.valrovan.official.common.HostList;
import com.valrovan.sdk.common.BuildInfo;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.util.CommonUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * Builds the fusion back end's requests. Its host is the host-list entry that ln_host names.
 * Every request carries appid, channel, source, version and, after init, access_token.
 */
public class NetMsgHandler {

    /**
     * The lookup runs on each call, so a change to SdkState.host takes effect on the next request.
     */
    static List<HostList.Host> hosts() {
        List<HostList.Host> hosts = HostList.HOSTS.get(SdkState.host);
        return hosts != null ? hosts : HostList.getDefault();
    }

    static String getBaseUrl() {
        // Only the first host is used; the other entries in the list are not read here.
        return hosts().get(0).url;
    }

    static int getTimeout() {
        // The host timeout is in seconds and is multiplied by 1000 to get milliseconds; for
        // example, 15 becomes 15000.
        return hosts().get(0).timeout * 1000;
    }

    private static BaseRequest create(String apiUrl) {
        BaseRequest request = new BaseRequest();
        request.setApiUrl(apiUrl);
        // Until initResult is set, access_token is sent as an empty string; put also turns any
        // null value, such as an unset appid, into an empty string.
        request.put("appid", SdkState.fusionAppId).put("channel", SdkState.channel).put("source", SdkState.source)
                .put("version", BuildInfo.version)
                .put("access_token", SdkState.initResult == null ? "" : SdkState.initResult.getAccessToken());
        return request;
    }

    public static BaseRequest createInitRequest(Context context) {
        // Only init sends the app key and source_md5, along with the device info JSON under other.
        return create("/sdk/app/initialize").put("appkey", SdkState.fusionAppKey)
                .put("source_md5", SdkState.sourceMd5).put("other", getDeviceOtherInfo(context));
    }

    public static BaseRequest createActivateRequest(Context context) {
        return create("/sdk/app/activate").put("other", getDeviceOtherInfo(context));
    }

    public static BaseRequest createRedirectUrlRequest(String url) {
        // login_token is read from SdkState when the request is built, so a token set afterwards
        // is not in a request already created.
        return create("/sdk/app/redirect").put("url", url).put("login_token", SdkState.loginToken);
    }

    public static BaseRequest createAppCompatUpdateCheckRequest(Context context, int versionCode) {
        // context is not used here; only the version code is sent, as a decimal string.
        return create("/sdk/app/update").put("version_code", String.valueOf(versionCode));
    }

    public static BaseRequest createReportBugRequest(Context context, String time, String networkType, String errorInfo) {
        return create("/sdk/app/bug").put("time", time).put("network", networkType).put("error_info", errorInfo);
    }

    public static BaseRequest createCollectRoleRequest(String balance, String channel, String level, String mount,
            String partyname, String roleid, String rolename, String serverId, String sex, String sword, String type,
            String vip) {
        // Sent as role_channel because the map holds one value per key: putting it under channel
        // would replace the SDK channel that create already stored.
        return create("/sdk/role/collect").put("balance", balance).put("role_channel", channel).put("level", level)
                .put("mount", mount).put("partyname", partyname).put("roleid", roleid).put("rolename", rolename)
                .put("server_id", serverId).put("sex", sex).put("sword", sword).put("type", type).put("vip", vip)
                .put("union_uid", SdkState.unionUid);
    }

    /** Arguments in the order OrderManager passes them. */
    public static BaseRequest createValroVanOrderRequest(String amount, String extension, String roleLevel,
            String cpOrderId, String goodName, String roleId, String roleName, String serverNo, String notifyUrl,
            String flag) {
        // Every argument is sent as given, with null becoming an empty string; union_uid is taken
        // from SdkState, not from the caller.
        return create("/sdk/pay/request").put("amount", amount).put("extension", extension)
                .put("role_level", roleLevel).put("cp_order_id", cpOrderId).put("goods_name", goodName)
                .put("roleid", roleId).put("rolename", roleName).put("server_id", serverNo)
                .put("notify_url", notifyUrl).put("flag", flag).put("union_uid", SdkState.unionUid);
    }

    public static BaseRequest createOrderRequest(String amount, String extension, String roleLevel, String cpOrderId,
            String goodName, String roleId, String roleName, String serverNo, String specifyPayWay, String notifyUrl,
            String flag) {
        // Builds the same /sdk/pay/request body and appends pay_way last. The parameter order
        // differs from createValroVanOrderRequest: specifyPayWay comes before notifyUrl.
        return createValroVanOrderRequest(amount, extension, roleLevel, cpOrderId, goodName, roleId, roleName,
                serverNo, notifyUrl, flag).put("pay_way", specifyPayWay);
    }

    public static BaseRequest createQrCodeVerifyRequest(String qrCode, String sign) {
        return create("/sdk/user/qrcode").put("qrcode", qrCode).put("sign", sign).put("login_token", SdkState.loginToken);
    }

    public static BaseRequest createUploadOnlineRequest(String roleId, String serverId, String channel, long time) {
        // time is a count of online seconds, sent as a decimal string; for example, 300 becomes
        // "300".
        return create("/sdk/user/online").put("roleid", roleId).put("server_id", serverId)
                .put("role_channel", channel).put("online_time", String.valueOf(time)).put("union_uid", SdkState.unionUid);
    }

    public static BaseRequest createRebateActRequest(String roleId, String serverId) {
        return create("/sdk/user/rebate").put("roleid", roleId).put("server_id", serverId).put("login_token", SdkState.loginToken);
    }

    /** The device, as a JSON string. */
    public static String getDeviceOtherInfo(Context context) {
        JSONObject info = new JSONObject();
        // Any exception from the puts or from CommonUtil is printed, and the keys added before it
        // are kept, so the result is a valid JSON object that may lack some keys.
        try {
            info.put("model", Build.MODEL).put("brand", Build.BRAND).put("os", Build.VERSION.RELEASE)
                    .put("android_id", CommonUtil.getAndroidId(context)).put("network", CommonUtil.getNetworkType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
