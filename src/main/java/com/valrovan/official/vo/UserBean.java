/*
 * Holds one remembered account and turns it to and from a JSON string for storage. toJSONString
 * writes all seven fields. parseJSONString requires account and treats the rest as optional. A
 * round trip therefore keeps every value as long as account is set.
 */
package com.valrovan.official.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account of this device: type 11 = account, 12 = guest, 13 = phone.
 */
public class UserBean {
    private String account;
    private String password;
    private String login_token;
    private String union_uid;
    private int type;
    private boolean bind;
    private boolean guest;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getLogin_token() { return login_token; }
    public void setLogin_token(String login_token) { this.login_token = login_token; }
    public String getUnion_uid() { return union_uid; }
    public void setUnion_uid(String union_uid) { this.union_uid = union_uid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isBind() { return bind; }
    public void setBind(boolean bind) { this.bind = bind; }
    public void setGuest(boolean guest) { this.guest = guest; }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are simply absent
            // from the text.
            json.put("account", account).put("password", password).put("login_token", login_token)
                    .put("union_uid", union_uid).put("type", type).put("bind", bind).put("guest", guest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Null for "" or text that is not a stored user. */
    public static UserBean parseJSONString(String text) {
        try {
            JSONObject json = new JSONObject(text);
            UserBean user = new UserBean();
            // getString throws when account is absent, including a user saved with a null account,
            // and the catch then returns null.
            user.account = json.getString("account");
            // A null fallback keeps a missing key null instead of turning it into an empty string.
            user.password = json.optString("password", null);
            user.login_token = json.optString("login_token", null);
            user.union_uid = json.optString("union_uid", null);
            // A missing type reads as 0, which matches none of 11, 12 or 13.
            user.type = json.optInt("type");
            user.bind = json.optBoolean("bind");
            user.guest = json.optBoolean("guest");
            return user;
        } catch (Exception e) {
            // Any failure, from malformed text to a missing account, gives null and never a partly
            // filled user.
            return null;
        }
    }
}
