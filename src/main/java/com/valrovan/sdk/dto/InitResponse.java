package com.valrovan.sdk.dto;

/** /sdk/app/initialize. Flags are "1" for on; alive is the online-time report period in seconds. */
public class InitResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String open_login, open_pay, vertify_key, is_vertify, h5_url, login_notice, pay_notice;
        public String access_token, all_log, anti_addiction, is_update;
        public long alive;
    }
}
