/*
 * Wraps the init response's data and turns its string flags into booleans through on(), where only
 * the exact string "1" is true. The other getters return the raw values.
 */
package com.valrovan.sdk.vo;

import com.valrovan.sdk.dto.InitResponse;

/**
 * The fusion back end's init answer: which channels are open, notices, switches. Flags are "1" for on.
 */
public class InitResult {
    private final InitResponse.Data data;

    private InitResult(InitResponse.Data data) {
        this.data = data;
    }

    /**
     * A response with null data gets an empty Data instead, so every getter works and each flag
     * reads false rather than throwing.
     */
    public static InitResult parse(InitResponse response) {
        return new InitResult(response.data != null ? response.data : new InitResponse.Data());
    }

    /**
     * Constant-first equals makes a null flag false. Values such as "true", "01" or " 1" also read
     * as false.
     */
    private static boolean on(String flag) {
        return "1".equals(flag);
    }

    public boolean isOpenLogin() {
        return on(data.open_login);
    }

    public boolean isOpenPay() {
        return on(data.open_pay);
    }

    /** Seconds between online-time reports. */
    public long getAlive() {
        return data.alive;
    }

    public String getVertifyKey() {
        return data.vertify_key;
    }

    public boolean isVertify() {
        return on(data.is_vertify);
    }

    public String getH5Url() {
        return data.h5_url;
    }

    public String getLoginNotice() {
        return data.login_notice;
    }

    public String getPayNotice() {
        return data.pay_notice;
    }

    public String getAccessToken() {
        return data.access_token;
    }

    public boolean isAllLog() {
        return on(data.all_log);
    }

    public boolean isAntiAddiction() {
        return on(data.anti_addiction);
    }

    public boolean isUpdate() {
        return on(data.is_update);
    }
}
