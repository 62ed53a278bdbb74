/*
 * Gson target for every login answer. data's private fields take the JSON keys of the same name
 * and are read only through getters.
 */
package com.valrovan.official.dto;

/** The answer of every login; passwd is in PasswordCipher's encoding. */
public class LoginResponse extends BaseResponse {
    public Data data;

    /**
     * is_bind and is_guest arrive as strings, while is_force_cert and force_cert_status are ints.
     * A key missing from the JSON leaves its field at null or 0.
     */
    public static class Data {
        private String account;
        private String token;
        private String uid;
        private String passwd;
        private String is_bind;
        private String is_guest;
        private int is_force_cert;
        private int force_cert_status;
        private String cert_msg;
        /**
         * Both times are longs, so values beyond int's range parse without overflow.
         */
        private long current_time;
        private long expire_time;

        public String getAccount() { return account; }
        public String getToken() { return token; }
        public String getUid() { return uid; }
        public String getPasswd() { return passwd; }
        public String getIs_bind() { return is_bind; }
        public String getIs_guest() { return is_guest; }
        public int getIs_force_cert() { return is_force_cert; }
        public int getForce_cert_status() { return force_cert_status; }
        public String getCert_msg() { return cert_msg; }
        public long getCurrent_time() { return current_time; }
        public long getExpire_time() { return expire_time; }
    }
}
