/*
 * Carries the union login result: the union uid, account name and login token inside data,
 * readable only through getters.
 */
package com.valrovan.sdk.dto;

public class LoginResponse extends BaseResponse {
    public Data data;

    public static class Data {
        private String union_uid, account, login_token;

        public String getUnion_uid() {
            return union_uid;
        }

        public String getAccount() {
            return account;
        }

        public String getLogin_token() {
            return login_token;
        }
    }
}
