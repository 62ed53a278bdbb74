/*
 * Turns the merge layer's auth JSON into a UToken: code and msg in every case, and the user fields
 * from data only when code is 0 and data is present.
 */
package com.melmetor.elvatix.utils;

import com.melmetor.elvatix.bean.UToken;

import org.json.JSONObject;

/**
 * Reads the merge layer's auth answer.
 */
public class parseJson {
    /**
     * Never null: an answer that does not parse is code -101.
     */
    public static UToken parseAuthResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // getInt throws when code is missing or not numeric, and that lands in the catch with
            // -101; the other fields use opt and default to "" or 0.
            int code = object.getInt("code");
            String msg = object.optString("msg");
            JSONObject data = object.optJSONObject("data");
            // A non-zero code or a missing data object keeps the server's code and message, with
            // no user fields.
            if (code != 0 || data == null) {
                return new UToken(code, msg);
            }
            return new UToken(code, msg, data.optString("uid"), data.optString("token"), data.optString("channelid"),
                    data.optString("extra"), data.optInt("age"), data.optInt("realname"), data.optInt("resume_game"),
                    data.optString("real_ext"));
        } catch (Exception e) {
            return new UToken(-101, "融合返回,解析token错误");
        }
    }
}
