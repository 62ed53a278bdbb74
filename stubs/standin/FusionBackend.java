package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fusion back end's endpoints (/sdk/...) of the stand-in server, as far as init, union login,
 * orders and role data need them. A request is a form-encoded POST (the fusion SDK's BaseRequest);
 * the answer is {"code":0,"msg":"...","data":{...}}. State is in memory; tests read or set it through
 * the static fields: apps (app id to app key), app (the init switches, under InitResponse's field
 * names), users (union accounts by channel:uid), orders (unpaid unless a test sets "paid"), roles and
 * activations (sent on start, before init answers, so without an access token).
 * Also: update (the published update: version_code, update_type, is_force, is_confirm, title, remark,
 * file, full: names in files), files (served at /sdk/file/NAME with Range; cutAt drops the next
 * download after that byte; downloads lists "NAME@offset"), failing (a path answered HTTP 500), qrcodes (a code shown to be scanned: ""
 * until a login token verifies it) and bugs (uploaded error logs).
 * Online time adds up in a user's "online" (app's online_limit in seconds stops play; a user's "cert"
 * "1" means certified); app's rebate_style opens the rebate float; the player's pages are /sdk/page/.
 */
public class FusionBackend {
    public static final Map<String, String> apps = new ConcurrentHashMap<>();
    public static final Map<String, String> app = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> roles = new ArrayList<>();
    public static final List<Map<String, String>> activations = new ArrayList<>();
    public static final Map<String, String> update = new ConcurrentHashMap<>();
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public static final List<String> downloads = new java.util.concurrent.CopyOnWriteArrayList<>();
    public static volatile int cutAt = -1;
    public static volatile String failing;
    public static final Map<String, String> qrcodes = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> bugs = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private static final Random random = new Random();
    private static int serial = 20000;

    static {
        reset();
    }

    public static synchronized void reset() {
        apps.clear();
        users.clear();
        orders.clear();
        roles.clear();
        activations.clear();
        accessTokens.clear();
        update.clear();
        files.clear();
        downloads.clear();
        cutAt = -1;
        failing = null;
        qrcodes.clear();
        bugs.clear();
        app.clear();
        for (String off : "open_login open_pay all_log anti_addiction is_update is_vertify check_pay".split(" ")) {
            app.put(off, "0");
        }
        app.put("alive", "0");
        app.put("login_notice", "");
        app.put("pay_notice", "");
    }

    static void register(HttpServer server) {
        server.createContext("/sdk/", FusionBackend::handle);
        server.createContext("/sdk/page/", FusionBackend::page);
        server.createContext("/sdk/file/", FusionBackend::download);
    }

    /** A served file, from the Range's first byte on; cutAt ends the body early once. */
    private static void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/sdk/file/".length());
        byte[] file = files.get(name);
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        downloads.add(name + "@" + from);
        int end = cutAt > from && cutAt < file.length ? cutAt : file.length;
        cutAt = -1;
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
        exchange.getResponseBody().write(file, from, end - from);
        exchange.getResponseBody().flush();
        exchange.close(); // a body shorter than its length: the connection drops
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        if (exchange.getRequestURI().getPath().equals(failing)) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        String body;
        synchronized (FusionBackend.class) {
            try {
                body = "{\"code\":0,\"msg\":\"ok\",\"data\":" + json(answer(exchange.getRequestURI().getPath().substring(4), p)) + "}";
            } catch (IllegalStateException e) {
                String[] refused = e.getMessage().split(":", 2);
                body = "{\"code\":" + refused[0] + ",\"msg\":" + StandInServer.quote(refused[1]) + ",\"data\":null}";
            }
        }
        StandInServer.send(exchange, "application/json", body);
    }

    private static Map<String, String> answer(String path, Map<String, String> p) {
        if (path.equals("/app/initialize")) {
            check(p.get("appkey") != null && p.get("appkey").equals(apps.get(p.get("appid"))), 101, "应用参数错误");
            Map<String, String> init = new LinkedHashMap<>(app);
            init.put("access_token", Long.toHexString(random.nextLong()));
            accessTokens.add(init.get("access_token"));
            return init;
        }
        if (path.equals("/app/activate")) {
            check(apps.containsKey(p.get("appid")), 101, "应用参数错误");
            activations.add(p);
            return new LinkedHashMap<>();
        }
        check(accessTokens.contains(p.get("access_token")), 102, "请先初始化");
        switch (path) {
            case "/user/login": {
                String uid = field(p.get("info"), "uid");
                check(!uid.isEmpty(), 201, "渠道登录数据无效");
                Map<String, String> user = users.computeIfAbsent(p.get("login_channel") + ":" + uid, k -> new LinkedHashMap<>());
                user.putIfAbsent("union_uid", String.valueOf(++serial));
                user.putIfAbsent("account", "u" + user.get("union_uid"));
                user.put("login_token", Long.toHexString(random.nextLong()));
                return user;
            }
            case "/pay/request": {
                check(unionUser(p.get("union_uid")), 301, "请先登录");
                check(p.getOrDefault("amount", "").matches("[1-9][0-9]*"), 302, "金额错误");
                Map<String, String> order = new LinkedHashMap<>();
                order.put("order_id", String.valueOf(++serial));
                order.put("check_pay", app.get("check_pay"));
                order.put("gold", p.get("amount"));
                order.put("order_name", p.get("goods_name"));
                order.put("notify_url", p.get("notify_url"));
                order.put("ext", p.get("extension"));
                order.put("uid", p.get("union_uid"));
                order.put("paid", "0");
                orders.put(order.get("order_id"), order);
                return order;
            }
            case "/app/update": {
                Map<String, String> data = new LinkedHashMap<>();
                boolean newer = !update.isEmpty() && Integer.parseInt(p.getOrDefault("version_code", "0")) < Integer.parseInt(update.get("version_code"));
                data.put("update_type", newer ? update.get("update_type") : "0");
                data.put("is_force", newer ? update.get("is_force") : "0");
                if (newer) {
                    String full = update.getOrDefault("full", update.get("file"));
                    data.put("title", update.get("title"));
                    data.put("remark", update.get("remark"));
                    data.put("is_confirm", update.get("is_confirm"));
                    data.put("url", fileUrl(update.get("file")));
                    data.put("md5", md5(files.get(update.get("file"))));
                    data.put("length", String.valueOf(files.get(update.get("file")).length));
                    data.put("full_url", fileUrl(full));
                    data.put("full_md5", md5(files.get(full)));
                }
                return data;
            }
            case "/user/qrcode": {
                check("".equals(qrcodes.get(p.get("qrcode"))), 401, "二维码无效或已使用");
                check(users.values().stream().anyMatch(u -> u.get("login_token").equals(p.get("login_token"))), 301, "请先登录");
                qrcodes.put(p.get("qrcode"), p.get("login_token"));
                return new LinkedHashMap<>();
            }
            case "/app/bug":
                bugs.add(p);
                return new LinkedHashMap<>();
            case "/app/redirect": {
                // lnSdkUrl://uc/PATH is the signed-in player's page PATH here; any other url stays as it is
                String url = p.getOrDefault("url", "");
                if (url.startsWith("lnSdkUrl://uc/")) {
                    check(loginUser(p.get("login_token")) != null, 301, "请先登录");
                    url = pageUrl(url.substring("lnSdkUrl://uc/".length()) + "?login_token=" + p.get("login_token"));
                }
                return Map.of("url", url);
            }
            case "/user/online": {
                // The day's online time adds up per union account; past online_limit (seconds, 0 = none) play stops.
                // type 2 asks for real-name certification until the account has "cert", then type 1 (the time limit).
                Map<String, String> user = users.values().stream().filter(u -> u.get("union_uid").equals(p.get("union_uid"))).findFirst().orElse(null);
                check(user != null, 301, "请先登录");
                long online = Long.parseLong(user.getOrDefault("online", "0")) + Long.parseLong(p.getOrDefault("online_time", "0"));
                user.put("online", String.valueOf(online));
                long limit = Long.parseLong(app.getOrDefault("online_limit", "0")), now = System.currentTimeMillis() / 1000;
                boolean allowed = limit == 0 || online < limit;
                Map<String, String> data = new LinkedHashMap<>();
                data.put("current_time", String.valueOf(now));
                data.put("online_time", String.valueOf(online));
                data.put("limit_time", String.valueOf(limit));
                data.put("is_allow_online", allowed ? "1" : "0");
                data.put("cert_msg", allowed ? "今日已在线" + online + "秒" : "今日在线已满" + limit + "秒，请明日再来");
                data.put("expire_time", String.valueOf(now + Math.max(limit - online, 0)));
                data.put("type", "1".equals(user.get("cert")) ? "1" : "2");
                return data;
            }
            case "/user/rebate": {
                // The rebate float: open when the app runs a rebate (rebate_style); the red dot when the
                // player has paid orders whose rebate is not taken yet (an order's "rebated").
                Map<String, String> user = loginUser(p.get("login_token"));
                check(user != null, 301, "请先登录");
                long due = orders.values().stream().filter(o -> o.get("uid").equals(user.get("union_uid")) && "1".equals(o.get("paid"))
                        && !"1".equals(o.get("rebated"))).mapToLong(o -> Long.parseLong(o.get("gold"))).sum();
                Map<String, String> data = new LinkedHashMap<>();
                data.put("open", app.containsKey("rebate_style") ? "1" : "0");
                data.put("style", app.get("rebate_style"));
                data.put("url", pageUrl("rebate?login_token=" + p.get("login_token") + "&roleid=" + p.get("roleid")));
                data.put("is_red", due > 0 ? "1" : "0");
                data.put("reg_content", "可领取返利 " + due / 10 + " 元");
                data.put("tk", p.get("login_token"));
                data.put("is_cp_rebate", p.get("server_id") == null ? "0" : "1");
                return data;
            }
            case "/role/collect":
                roles.add(p);
                return new LinkedHashMap<>();
            default:
                throw new IllegalStateException("404:" + path);
        }
    }

    private static String fileUrl(String name) {
        return "http://127.0.0.1:" + StandInServer.PORT + "/sdk/file/" + name;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> loginUser(String token) {
        return users.values().stream().filter(u -> u.get("login_token").equals(token)).findFirst().orElse(null);
    }

    private static String pageUrl(String path) {
        return "http://127.0.0.1:" + StandInServer.PORT + "/sdk/page/" + path;
    }

    /** The player's pages (bind phone, rebate): a line naming the page and the account the token is for. */
    private static void page(HttpExchange exchange) throws IOException {
        Map<String, String> user = loginUser(StandInServer.params(exchange).get("login_token"));
        StandInServer.send(exchange, "text/html", "<html><body><h3>" + exchange.getRequestURI().getPath().substring(10)
                + "</h3><p>" + (user == null ? "请先登录" : user.get("account")) + "</p></body></html>");
    }

    private static boolean unionUser(String uid) {
        return users.values().stream().anyMatch(u -> u.get("union_uid").equals(uid));
    }

    /** A string field of a flat JSON object (the channel's login info). */
    private static String field(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : "";
    }

    private static void check(boolean ok, int code, String msg) {
        if (!ok) {
            throw new IllegalStateException(code + ":" + msg);
        }
    }

    private static String json(Map<String, String> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append(StandInServer.quote(e.getKey())).append(':').append(StandInServer.quote(e.getValue()));
        }
        return sb.append('}').toString();
    }
}
