/*
 * A BaseRequest whose setters each store one form field under its snake_case key. put turns a null
 * value into an empty string, so every field that is set gets sent.
 */
package com.valrovan.sdk.dto;

/** The union login (/sdk/user/login): the channel's login info exchanged for a union token. */
public class LoginRequest extends BaseRequest {
    public void setAccess_token(String v) {
        put("access_token", v);
    }

    public void setAppsecret(String v) {
        put("appsecret", v);
    }

    public void setInfo(String v) {
        put("info", v);
    }

    public void setLogin_channel(String v) {
        put("login_channel", v);
    }

    public void setNetwork(String v) {
        put("network", v);
    }

    public void setTime(String v) {
        put("time", v);
    }

    public void setVersion(String v) {
        put("version", v);
    }

    /**
     * ver and version are separate fields, each sent under its own key.
     */
    public void setVer(String v) {
        put("ver", v);
    }

    public void setOther(String v) {
        put("other", v);
    }
}
