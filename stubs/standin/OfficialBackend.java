/*
 * Requests whose path starts with /page/ get an HTML page at once, outside any lock. Every other
 * request is answered by answer while holding the class lock, so tests that read or change the
 * static maps see whole requests only. A step that fails a check throws Refused, and its code and
 * message become the reply with null data. Otherwise the returned value is turned into JSON by
 * json and wrapped by ok; a null value gives "data":null. One serial counter is shared by account
 * uids, guest account names and order ids. The static initializer calls reset before the server
 * registers its contexts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The official back end's endpoints of the stand-in server: /v4/... and /V4/... alike. A request is a
 * form-encoded POST (the SDK's BaseRequest); the answer is {"code":0,"msg":"...","data":{...}}, code 0
 * for success. Passwords and payment credentials go out in Base64, as PasswordCipher and Decoder read
 * them. State is in memory, and tests read or set it through the static fields:
 * app (the init switches, under InitialResult's field names; "online" false makes init fail; a login
 * forces real name where "isAntiAddiction" is on), accounts (with the real name that a certification
 * under their login token recorded), smsCodes (the last code sent to a number, or to an account for a
 * password reset), roles and bugs (what was collected and uploaded), orders (unpaid unless a test sets
 * "paid"; "signed" once /order/verify has checked an Alipay order string against the order's "public_key"),
 * the pay channels offered and certGraceSec (a login's anti-addiction time left before real name is forced).
 */
public class OfficialBackend {
    public static final Map<String, Object> app = new LinkedHashMap<>();
    public static final Map<String, Account> accounts = new LinkedHashMap<>();
    public static final Map<String, String> smsCodes = new LinkedHashMap<>();
    public static final List<Map<String, String>> roles = new ArrayList<>();
    public static final List<Map<String, String>> bugs = new ArrayList<>();
    public static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    public static final List<Map<String, Object>> channels = new ArrayList<>();
    public static long certGraceSec;
    private static final Random random = new Random();
    private static int serial;

    public static class Account {
        public String account;
        public String password;
        public String phone;
        public final String uid = String.valueOf(100000 + ++serial);
        public final String token = Long.toHexString(random.nextLong());
        public boolean guest;
        public String realName;
        public boolean adult;
    }

    static {
        reset();
    }

    /** Forgets all accounts, codes, roles, logs and orders and sets the default switches. */
    public static synchronized void reset() {
        accounts.clear();
        smsCodes.clear();
        roles.clear();
        bugs.clear();
        orders.clear();
        channels.clear();
        channels.add(map("name", "支付宝", "identify", "alipay", "client_identify", "alipay", "is_sdk", 1));
        channels.add(map("name", "银联", "identify", "upacp", "client_identify", "upacp", "is_sdk", 1));
        channels.add(map("name", "网页支付", "identify", "web", "client_identify", "web", "is_sdk", 0));
        certGraceSec = 3600;
        app.clear();
        app.put("online", true);
        for (String on : "is_login is_pay is_autologin isGuest isAccountLogin isReg is_all_log is_log".split(" ")) {
            app.put(on, true);
        }
        app.put("login_sec", 3);
        app.put("bind_sec", 5);
        app.put("pos", 4);
        app.put("login_notice", "");
        app.put("pay_notice", "");
        app.put("protocalUrl", "http://127.0.0.1:" + StandInServer.PORT + "/v4/page/protocol");
        app.put("skin", "ln4_dialog");
        for (String page : "user customer bbs".split(" ")) {
            app.put(page + "_url", "http://127.0.0.1:" + StandInServer.PORT + "/v4/page/" + page);
        }
    }

    static void register(HttpServer server) {
        server.createContext("/v4/", OfficialBackend::handle);
        server.createContext("/V4/", OfficialBackend::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        String path = exchange.getRequestURI().getPath().substring(3).toLowerCase(Locale.ROOT);
        if (path.startsWith("/page/")) {
            // The cashier page reports its order's state to the SDK's bridge: 1 paid, 0 not.
            Map<String, Object> order = orders.get(p.get("order_id"));
            // The user centre offers a logout through the page bridge WebViewJS.UI.
            String script = order == null ? "" : "<script>valrovanJS.payCallback("
                    + (Boolean.TRUE.equals(order.get("paid")) ? 1 : 0) + ")</script>";
            script += path.equals("/page/user") ? "<a href=\"javascript:valrovanJS.logout()\">退出登录</a>" : "";
            StandInServer.send(exchange, "text/html", "<html><body>" + path + script + "</body></html>");
            return;
        }
        String body;
        synchronized (OfficialBackend.class) {
            try {
                body = ok(answer(path, p));
            } catch (Refused e) {
                body = "{\"code\":" + e.code + ",\"msg\":" + StandInServer.quote(e.getMessage()) + ",\"data\":null}";
            }
        }
        StandInServer.send(exchange, "application/json", body);
    }

    private static Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "/app/initialize":
                check(Boolean.TRUE.equals(app.get("online")), 1, "应用已停服");
                Map<String, Object> init = new LinkedHashMap<>(app);
                init.put("access_token", Long.toHexString(random.nextLong()));
                return init;
            case "/user/login": {
                Account a = accounts.get(p.get("account"));
                check(a != null, 1001, "账号不存在");
                check(a.password.equals(p.get("password")), 1002, "密码错误");
                return login(a);
            }
            case "/user/autologin":
                return login(tokenAccount(p));
            case "/user/guest": {
                Account a = create("guest" + (serial + 1), Long.toHexString(random.nextLong()).substring(0, 8), null);
                a.guest = true;
                return login(a);
            }
            case "/user/register_account":
            case "/user/register_email":
                check(!empty(p.get("account")) && !empty(p.get("password")), 1, "账号和密码不能为空");
                check(!accounts.containsKey(p.get("account")), 1004, "账号已存在");
                create(p.get("account"), p.get("password"), null);
                return null;
            case "/user/register_mobile":
                checkCode(p.get("cellphone"), p.get("code"));
                check(phoneAccount(p.get("cellphone")) == null, 1004, "手机号已注册");
                create(p.get("cellphone"), p.get("password"), p.get("cellphone"));
                return null;
            case "/sms/send": {
                String to = p.get("cellphone");
                check(!empty(to), 1, "手机号码不能为空");
                check(!"3".equals(p.get("type")) || accounts.containsKey(to), 1001, "账号不存在");
                check(!"2".equals(p.get("type")) || phoneAccount(to) == null, 1004, "手机号已注册");
                smsCodes.put(to, String.format("%06d", random.nextInt(1000000)));
                return null;
            }
            case "/user/mobile_login": {
                checkCode(p.get("cellphone"), p.get("code"));
                Account a = phoneAccount(p.get("cellphone"));
                return login(a != null ? a : create(p.get("cellphone"), Long.toHexString(random.nextLong()).substring(0, 8), p.get("cellphone")));
            }
            case "/user/forget": {
                Account a = accounts.get(p.get("account"));
                check(a != null, 1001, "账号不存在");
                checkCode(p.get("account"), p.get("code"));
                check(!empty(p.get("password")), 1, "密码不能为空");
                a.password = p.get("password");
                return null;
            }
            case "/user/bind/mobile": {
                Account a = tokenAccount(p);
                checkCode(p.get("mobile"), p.get("code"));
                a.phone = p.get("mobile");
                return null;
            }
            case "/user/isbind":
                return map("is_bind", phoneAccount(p.get("mobile")) != null ? "1" : "0");
            case "/user/certification": {
                Account a = tokenAccount(p);
                String id = p.getOrDefault("id_card", "");
                check(!empty(p.get("name")) && id.matches("\\d{17}[\\dXx]"), 1, "姓名或身份证号不正确");
                boolean adult = java.time.LocalDate.now().getYear() - Integer.parseInt(id.substring(6, 10)) >= 18;
                a.realName = p.get("name");
                a.adult = adult;
                return map("real_name", p.get("name"), "is_adult", adult ? 1 : 0, "is_allow_online", adult ? 1 : 0,
                        "cert_msg", adult ? "实名认证成功" : "未成年人游戏时间受限");
            }
            case "/report/bug":
                bugs.add(p);
                return null;
            case "/role/collect":
                check(!empty(p.get("roleid")), 1, "角色ID不能为空");
                roles.add(p);
                return null;
            case "/order/lists":
                return map("total", orders.size(), "list", new ArrayList<>(orders.values()));
            case "/order/payment": {
                long fen = Long.parseLong(p.get("amount"));
                check(!channels.isEmpty(), 2001, "暂无可用的支付通道");
                return map("tips", String.format("应付金额：%d.%02d元", fen / 100, fen % 100), "channels", channels);
            }
            case "/order/webpay": {
                String id = order(p);
                return map("url", "http://127.0.0.1:" + StandInServer.PORT + "/v4/page/cashier?order_id=" + id, "hackjs", "");
            }
            case "/order/sdkpay": {
                String id = order(p);
                if ("upacp".equals(p.get("pay_channel_id"))) {
                    return map("order_id", id, "tn", "tn" + id, "mode", "01");
                }
                // Each Alipay order has its own RSA key pair: the private key (PKCS#8) goes to the SDK, the public
                // key stays with the order for /order/verify.
                KeyPair keys = rsaKeys();
                orders.get(id).put("public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
                return map("order_id", id, "partner", b64("partner-" + id), "seller_email", b64("seller@pay.example"),
                        "private_key", b64(Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded())),
                        "notify_url", "http://127.0.0.1:" + StandInServer.PORT + "/v4/page/notify",
                        "callback_url", "http://127.0.0.1:" + StandInServer.PORT + "/v4/page/callback");
            }
            case "/order/verify": {
                // The Alipay SDK's stand-in asks whether the order string is signed (RSA2) with its order's key.
                String info = p.getOrDefault("order_info", "");
                Map<String, String> fields = new LinkedHashMap<>();
                StandInServer.parse(info, fields);
                Map<String, Object> order = orders.get(fields.get("out_trade_no"));
                check(order != null && order.containsKey("public_key"), 3001, "订单不存在");
                check(info.contains("&sign=") && verify(info.substring(0, info.indexOf("&sign=")), fields.get("sign"),
                        (String) order.get("public_key")), 3002, "订单签名错误");
                order.put("signed", true);
                return null;
            }
            default:
                throw new Refused(404, "未知接口 " + path);
        }
    }

    private static Map<String, Object> login(Account a) {
        long now = System.currentTimeMillis() / 1000;
        return map("account", a.account, "token", a.token, "uid", a.uid, "passwd", b64(a.password),
                "is_bind", a.phone != null ? "1" : "0", "is_guest", a.guest ? "1" : "0",
                "is_force_cert", Boolean.TRUE.equals(app.get("isAntiAddiction")) ? 1 : 0,
                "force_cert_status", a.realName != null ? 1 : 0, "cert_msg", "", "current_time", now,
                "expire_time", now + certGraceSec);
    }

    private static Account create(String name, String password, String phone) {
        Account a = new Account();
        a.account = name;
        a.password = password;
        a.phone = phone;
        accounts.put(name, a);
        return a;
    }

    /** The account whose login token the request carries; without one the request is refused. */
    private static Account tokenAccount(Map<String, String> p) {
        for (Account a : accounts.values()) {
            if (a.token.equals(p.get("login_token"))) {
                return a;
            }
        }
        throw new Refused(1003, "登录已失效，请重新登录");
    }

    private static Account phoneAccount(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The code last sent to that number (or account) is used up by a request that matches it. */
    private static void checkCode(String to, String code) {
        check(code != null && code.equals(smsCodes.get(to)), 1005, "验证码错误");
        smsCodes.remove(to);
    }

    private static String order(Map<String, String> p) {
        String id = String.valueOf(System.currentTimeMillis()) + (++serial);
        Map<String, Object> order = new LinkedHashMap<>(p);
        order.put("order_id", id);
        order.put("paid", false);
        orders.put(id, order);
        return id;
    }

    private static KeyPair rsaKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean verify(String text, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return sign != null && signature.verify(Base64.getDecoder().decode(sign));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static void check(boolean ok, int code, String msg) {
        if (!ok) {
            throw new Refused(code, msg);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String ok(Object data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + json(data) + "}";
    }

    private static String json(Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            return String.valueOf(v);
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(StandInServer.quote((String) e.getKey())).append(':')
                        .append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (v instanceof Collection) {
            for (Object e : (Collection<?>) v) {
                sb.append(sb.length() == 0 ? "[" : ",").append(json(e));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        return StandInServer.quote(String.valueOf(v));
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
