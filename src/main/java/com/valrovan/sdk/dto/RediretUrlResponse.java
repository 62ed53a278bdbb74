/*
 * Carries the single url inside data that a redirect request returns.
 */
package com.valrovan.sdk.dto;

public class RediretUrlResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
