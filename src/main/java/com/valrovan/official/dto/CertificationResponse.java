/*
 * Gson target for the real-name answer. data holds the name, int flags for adult and online
 * permission, and a message, each matched to the JSON key of the same name.
 */
package com.valrovan.official.dto;

/** The real-name answer. */
public class CertificationResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String real_name;
        private int is_adult;
        private int is_allow_online;
        private String cert_msg;

        public String getReal_name() { return real_name; }
        public int getIs_adult() { return is_adult; }
        public int getIs_allow_online() { return is_allow_online; }
        public String getCert_msg() { return cert_msg; }
    }
}
