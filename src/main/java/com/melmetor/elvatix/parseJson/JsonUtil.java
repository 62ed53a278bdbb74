/*
 * Maps cashier JSON to Order or SignUrl with one shared Gson. Each public parser falls back to an
 * object with code -1 and a fixed message, so callers never get null and can branch on code.
 */
package com.melmetor.elvatix.parseJson;

import com.google.gson.Gson;
import com.melmetor.elvatix.bean.Order;
import com.melmetor.elvatix.pay.activitys.SignUrl;

/**
 * Maps the cashier's answers; an answer that does not parse becomes code -1.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static Order parseOrder(String json) {
        Order order = parse(json, Order.class);
        if (order == null) {
            order = new Order();
            order.code = -1;
            order.msg = "数据解析错误";
        }
        return order;
    }

    public static SignUrl parseSignUrl(String json) {
        SignUrl signUrl = parse(json, SignUrl.class);
        if (signUrl == null) {
            signUrl = new SignUrl();
            signUrl.code = -1;
            signUrl.msg = "数据解析错误";
        }
        return signUrl;
    }

    /**
     * Gson throws a RuntimeException on malformed text and returns null for null or empty input;
     * both cases end in the callers' fallback.
     */
    private static <T> T parse(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
