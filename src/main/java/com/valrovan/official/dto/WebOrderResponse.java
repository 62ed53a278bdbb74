package com.valrovan.official.dto;

/** A web order: the cashier page and the script injected into it. */
public class WebOrderResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String url;
        private String hackjs;

        public String getUrl() { return url; }
        public String getHackjs() { return hackjs; }
    }
}
