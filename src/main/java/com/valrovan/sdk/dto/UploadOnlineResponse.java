package com.valrovan.sdk.dto;

/** /sdk/user/online: the anti-addiction verdict. Times are in seconds. */
public class UploadOnlineResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public long current_time, online_time, limit_time, expire_time;
        public byte is_allow_online;
        public String cert_msg;
        public int type;
    }
}
