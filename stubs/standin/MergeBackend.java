/*
 * Answers requests under /merge/ by the path left after that prefix, keeping accounts, orders and
 * role reports in shared concurrent maps. User ids and order ids come from one shared counter, so
 * ids go up across both kinds: the first account is 10001, and an order made after it is M10002.
 * An order's stored map is the request's own parameter map with "paid" set to "0". Either
 * /merge/pay/debug or markPaid turns that flag to "1", and cashier/query then reports status 2
 * instead of 1. The pay and return URLs are built from the request's Host header.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The merge layer's back end: account auth, orders, debug pay, role data, and the H5 cashier
 * (create order, pay URL, cashier page, order query). Paths under /merge/.
 */
public class MergeBackend {
    /** Accounts by uid: {uid, token, channelid, channel account key}. */
    public static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();
    /** Orders by order id; each is the request's parameters plus "paid". */
    public static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** Role data reports, by role id. */
    public static final Map<String, Map<String, String>> ROLES = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger(10000);

    static void register(HttpServer server) {
        server.createContext("/merge/", MergeBackend::handle);
    }

    /** A test's own call: the buyer paid this order. */
    public static void markPaid(String orderid) {
        ORDERS.get(orderid).put("paid", "1");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/merge/".length());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/merge/";
        switch (path) {
            case "user/auth":
                json(exchange, auth(p));
                break;
            case "pay/order":
            case "cashier/order":
                json(exchange, order(p, path.startsWith("cashier")));
                break;
            case "pay/debug":
                Map<String, String> order = ORDERS.get(String.valueOf(p.get("orderid")));
                if (order == null) {
                    json(exchange, error(404, "订单不存在"));
                } else {
                    order.put("paid", "1");
                    json(exchange, ok("{\"orderid\":" + StandInServer.quote(p.get("orderid")) + "}"));
                }
                break;
            case "role":
                ROLES.put(String.valueOf(p.get("role_id")), p);
                json(exchange, ok("{}"));
                break;
            case "cashier/payurl":
                if (!ORDERS.containsKey(String.valueOf(p.get("orderid")))) {
                    json(exchange, error(404, "订单不存在"));
                    break;
                }
                json(exchange, ok("{\"pay\":{\"payid\":" + StandInServer.quote(p.get("payid")) + ",\"iswap\":1,\"isminiprogram\":0,"
                        + "\"payurl\":" + StandInServer.quote(base + "cashier/page?orderid=" + p.get("orderid"))
                        + ",\"callbackurl\":" + StandInServer.quote(base + "cashier/return") + "}}"));
                break;
            case "cashier/page":
                StandInServer.send(exchange, "text/html", "<html><body><p>订单 " + p.get("orderid")
                        + "</p><a id=\"done\" href=\"" + base + "cashier/return?orderid=" + p.get("orderid") + "\">完成</a></body></html>");
                break;
            case "cashier/query":
                Map<String, String> queried = ORDERS.get(String.valueOf(p.get("orderid")));
                json(exchange, queried == null ? error(404, "订单不存在")
                        : ok("{\"status\":" + ("1".equals(queried.get("paid")) ? 2 : 1) + "}"));
                break;
            default:
                StandInServer.send(exchange, "text/html", "<html><body>" + path + "</body></html>");
        }
    }

    /**
     * Empty data makes a new test account; a channel's login data {account, uid, token} finds or
     * makes the account bound to that channel account. Each login gets a new token.
     */
    private static String auth(Map<String, String> p) {
        if (isEmpty(p.get("appid")) || isEmpty(p.get("channelid"))) {
            return error(1, "参数错误");
        }
        String channelKey = null;
        if (!isEmpty(p.get("data"))) {
            String channelUid = field(p.get("data"), "uid");
            if (isEmpty(channelUid) || isEmpty(field(p.get("data"), "token"))) {
                return error(11, "渠道登录数据无效");
            }
            channelKey = p.get("channelid") + ":" + channelUid;
        }
        String[] account = null;
        for (String[] a : ACCOUNTS.values()) {
            if (channelKey != null && channelKey.equals(a[3])) {
                account = a;
            }
        }
        if (account == null) {
            String uid = String.valueOf(IDS.incrementAndGet());
            account = new String[]{uid, null, p.get("channelid"), channelKey};
            ACCOUNTS.put(uid, account);
        }
        account[1] = UUID.randomUUID().toString().replace("-", "");
        return ok("{\"uid\":" + StandInServer.quote(account[0]) + ",\"token\":" + StandInServer.quote(account[1])
                + ",\"channelid\":" + StandInServer.quote(account[2]) + ",\"extra\":\"\",\"age\":0,\"realname\":0,"
                + "\"resume_game\":1,\"real_ext\":\"\"}");
    }

    /** A new unpaid order for what was sent; the cashier's orders need the account's token. */
    private static String order(Map<String, String> p, boolean cashier) {
        String[] account = ACCOUNTS.get(String.valueOf(p.get("uid")));
        if (account == null) {
            return error(13, "用户不存在");
        }
        if (cashier && !account[1].equals(p.get("token"))) {
            return error(5, "token无效");
        }
        int amount;
        try {
            amount = Integer.parseInt(p.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || isEmpty(p.get("cporder"))) {
            return error(12, "订单参数错误");
        }
        String orderid = "M" + IDS.incrementAndGet();
        p.put("paid", "0");
        ORDERS.put(orderid, p);
        String way = "{\"enabled\":\"1\",\"payid\":\"%s\"}";
        return ok("{\"orderid\":" + StandInServer.quote(orderid) + ",\"extend\":" + StandInServer.quote(p.get("extra"))
                + ",\"amount\":" + amount + ",\"item_name\":" + StandInServer.quote(p.get("item_name"))
                + ",\"role_id\":" + StandInServer.quote(p.get("role_id"))
                + ",\"paylist\":{\"ali\":" + String.format(way, "ali") + ",\"bank\":" + String.format(way, "bank")
                + ",\"wx\":" + String.format(way, "wx") + "}}");
    }

    /** A string field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + StandInServer.quote(msg) + "}";
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        StandInServer.send(exchange, "application/json", body);
    }
}
