/*
 * Stand-in for the SDK's account/pay server, for local runs and tests.
 * It is not the real server: it keeps accounts, SMS codes, authorize codes,
 * tokens, identities and orders in memory and answers the SDK's JSON-over-HTTP
 * calls by the rules of the client contract. Nothing here can pay an order.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final Pattern USER_PATH = Pattern.compile("^/userapi/(v2/)?user/(\\d+)$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");
    private static final Pattern AMOUNT = Pattern.compile("^[1-9]\\d{0,9}$");
    private static final String[] PATH_ROOTS = {"/userapi/", "/payapi/", "/trackapi/"};
    private static final Set<String> UNSIGNED =
            new HashSet<String>(Arrays.asList("sign", "extra", "order", "view_type", "role_json"));
    private static final int HEARTBEAT_TIMEOUT = 300;
    private static final String DIGITS = "0123456789";
    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" + DIGITS;

    private final String appId;
    private final String appKey;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private HttpServer server;
    private int port;

    // Operator settings and catalogue.
    private final List<String> serviceQq = Arrays.asList("800012345", "800067890");
    private final List<String> serviceTel = Collections.singletonList("400-800-1234");
    private final String serviceTimeRange = "09:00-22:00";
    private final String serviceWechat = "game_service";
    private final List<Gift> gifts = new ArrayList<Gift>();
    private final List<JsonObject> news = new ArrayList<JsonObject>();
    private int floatMenuType = 1;
    private long minorSecondsPerDay = 5400;

    // State.
    private long nextUserId = 100001;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> byName = new HashMap<String, Account>();
    private final Map<String, Account> byPhone = new HashMap<String, Account>();
    private final Map<String, String> authorizeCodes = new HashMap<String, String>();
    private final Map<String, Session> tokens = new HashMap<String, Session>();
    private final Map<String, Sms> smsCodes = new HashMap<String, Sms>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final List<Map<String, String>> roleReports = new ArrayList<Map<String, String>>();
    private final Map<String, Map<String, Object>> lastRequests = new HashMap<String, Map<String, Object>>();

    public ApiServer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        gifts.add(new Gift("1", "新手礼包", "金币x1000，体力x50", 100));
        gifts.add(new Gift("2", "每日礼包", "金币x200，经验药水x2", 500));
        gifts.add(new Gift("3", "限量礼包", "稀有坐骑x1", 2));
        news.add(obj("news_id", "1", "category", 1, "title", "开服公告",
                "content", "新服今日10:00开启，欢迎各位玩家。", "time", 1734400000L));
        news.add(obj("news_id", "2", "category", 2, "title", "双倍经验活动",
                "content", "本周末全天双倍经验。", "time", 1734450000L));
        news.add(obj("news_id", "3", "category", 1, "title", "停机维护公告",
                "content", "周三06:00-08:00停机维护。", "time", 1734500000L));
        addRoutes();
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer("1001", "stub-app-key");
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.base());
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String base() {
        return "http://127.0.0.1:" + port;
    }

    // ---- test / operator hooks ----

    /** The last SMS code sent to a phone (used or not), or null. */
    public synchronized String lastCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    public synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<Map<String, String>>(roleReports);
    }

    public synchronized void setFloatMenuType(int type) {
        floatMenuType = type;
    }

    public synchronized void setMinorSecondsPerDay(long seconds) {
        minorSecondsPerDay = seconds;
    }

    /** The last parsed body that arrived on a path plus raw query, e.g. "/payapi/payments". */
    public synchronized Map<String, Object> lastRequest(String pathAndQuery) {
        return lastRequests.get(pathAndQuery);
    }

    // ---- HTTP plumbing ----

    private void addRoutes() {
        routes.put("/trackapi/v2/sdkinit", this::sdkInit);
        routes.put("/userapi/quickaccount", this::quickAccount);
        routes.put("/userapi/users", this::register);
        routes.put("/userapi/v2/users?user_create_by_phone", this::registerByPhone);
        routes.put("/userapi/authorize", this::login);
        routes.put("/userapi/authorize?login_by_phone", this::loginByPhone);
        routes.put("/userapi/authorize?access_token", this::exchangeCode);
        routes.put("/userapi/authorize?login_track", this::heartbeat);
        routes.put("/userapi/verifycode", this::sendCode);
        routes.put("/userapi/v2/verifycode", this::sendCode);
        routes.put("/userapi/user/{uid}?phone_is_existed", r -> obj("is_bind", user(r).phone != null));
        routes.put("/userapi/user/{uid}?phone_bind", this::phoneBind);
        routes.put("/userapi/v2/users?phone_disbind", this::phoneDisbind);
        routes.put("/userapi/v2/users?phone_exbind", this::phoneExbind);
        routes.put("/userapi/user/{uid}?has_identity", this::hasIdentity);
        routes.put("/userapi/user/{uid}?identity_bind", this::identityBind);
        routes.put("/userapi/user/{uid}?reset_password", this::resetPassword);
        routes.put("/userapi/users?reset_password", this::resetPassword);
        routes.put("/userapi/users?forgot_password", r -> setPasswordByPhone(r, false));
        routes.put("/userapi/users?find_password", r -> setPasswordByPhone(r, true));
        routes.put("/userapi/v2/user/{uid}", r -> userInfo(user(r)));
        routes.put("/userapi/v2/users?get_info", r -> with(userInfo(user(r)), "vip", false));
        for (String action : new String[] {"role_crate", "role_login", "role_up", "role_logout"}) {
            routes.put("/userapi/v2/users?" + action, this::roleReport);
        }
        routes.put("/userapi/gamebox?gift_list", this::giftList);
        routes.put("/userapi/gamebox?gift_get", this::giftGet);
        routes.put("/userapi/gamebox?news_list", this::newsList);
        routes.put("/userapi/gamebox?news_detail", this::newsDetail);
        routes.put("/payapi/payments", this::createPayment);
        routes.put("/payapi/check", this::checkPayment);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String rawQuery = uri.getRawQuery();
            Map<String, String> query = parseQuery(rawQuery);
            String path = stripPrefix(uri.getPath());
            String route = path;
            String uid = null;
            Matcher m = USER_PATH.matcher(path);
            if (m.matches()) {
                uid = m.group(2);
                route = "/userapi/" + (m.group(1) == null ? "" : "v2/") + "user/{uid}";
            }
            String action = query.get("_action");
            Handler handler = routes.get(action == null ? route : route + "?" + action);
            if (handler == null) {
                send(exchange, 404, failure("not found", null));
                return;
            }
            String text = readBody(exchange.getRequestBody());
            JsonObject reply;
            synchronized (this) {
                reply = dispatch(handler, text, rawQuery == null ? path : path + "?" + rawQuery, query, uid, action);
            }
            send(exchange, 200, reply);
        } finally {
            exchange.close();
        }
    }

    private JsonObject dispatch(Handler handler, String text, String key,
                                Map<String, String> query, String uid, String action) {
        JsonObject body;
        try {
            JsonElement parsed = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!parsed.isJsonObject()) {
                return failure("bad request", null);
            }
            body = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            return failure("bad request", null);
        }
        lastRequests.put(key, gson.<Map<String, Object>>fromJson(body, new TypeToken<Map<String, Object>>() { }.getType()));
        try {
            checkSign(body);
            JsonObject data = handler.handle(new Req(body, query, uid, action));
            return obj("state", 1, "msg", "success", "data", data);
        } catch (Fail f) {
            return failure(f.getMessage(), f.code);
        } catch (RuntimeException e) {
            return failure("bad request: " + e.getMessage(), null);
        }
    }

    private static String stripPrefix(String path) {
        for (String root : PATH_ROOTS) {
            int i = path.indexOf(root);
            if (i > 0) {
                return path.substring(i);
            }
        }
        return path;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<String, String>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return result;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JsonObject failure(String msg, Integer code) {
        return code == null ? obj("state", 0, "msg", msg) : obj("state", 0, "code", code, "msg", msg);
    }

    // ---- sign, tokens, codes ----

    private void checkSign(JsonObject body) throws Fail {
        check(appId.equals(str(body, "app_id")), "unknown app");
        String sign = str(body, "sign");
        check(sign != null && str(body, "time") != null, "sign error");
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!UNSIGNED.contains(entry.getKey())) {
                keys.add(entry.getKey());
            }
        }
        Collections.sort(keys);
        StringBuilder plain = new StringBuilder();
        for (String key : keys) {
            plain.append(key).append('=').append(text(body.get(key))).append('&');
        }
        plain.append(appKey);
        check(md5(plain.toString()).equals(sign), "sign error");
    }

    private Session session(Req r) throws Fail {
        String token = r.str("access_token");
        Session session = token == null ? null : tokens.get(token);
        check(session != null, "access_token invalid");
        check(r.uid == null || r.uid.equals(session.userId), "access_token does not belong to user " + r.uid);
        return session;
    }

    private Account user(Req r) throws Fail {
        return accounts.get(session(r).userId);
    }

    private static String requirePhone(String phone) throws Fail {
        check(phone != null && PHONE.matcher(phone).matches(), "手机号码格式不正确");
        return phone;
    }

    private static String requirePassword(String password) throws Fail {
        check(password != null && password.length() >= 6, "密码长度不能少于6位");
        return password;
    }

    /** Uses up the SMS code when it is the last one sent to the phone, for that scene. */
    private void useCode(String phone, String scene, String code) throws Fail {
        Sms sms = smsCodes.get(phone);
        check(sms != null && !sms.used && sms.scene.equals(scene) && sms.code.equals(code), "验证码错误");
        sms.used = true;
    }

    private Account createAccount(String name, String password, String phone) {
        Account account = new Account(String.valueOf(nextUserId++), name, password);
        accounts.put(account.userId, account);
        byName.put(name, account);
        if (phone != null) {
            bindPhone(account, phone);
        }
        return account;
    }

    private void bindPhone(Account account, String phone) {
        account.phone = phone;
        byPhone.put(phone, account);
    }

    private void checkPhoneFree(String phone, Account self) throws Fail {
        Account owner = byPhone.get(phone);
        check(owner == null || owner == self, "该手机号已被其他账号绑定");
    }

    // ---- account handlers ----

    private JsonObject sdkInit(Req r) {
        JsonObject gameRight = obj("horizontal", base() + "/img/game_right_h.png",
                "vertical", base() + "/img/game_right_v.png");
        JsonObject service = obj("qq", gson.toJsonTree(serviceQq), "tel", gson.toJsonTree(serviceTel),
                "time_range", serviceTimeRange, "wechat", serviceWechat);
        return obj("tt_app_id", "", "tt_app_name", "", "tt_channel", "",
                "game_right", gameRight, "ctr_service", service);
    }

    private JsonObject quickAccount(Req r) {
        String name;
        do {
            name = "zw" + randomFrom(DIGITS, 6);
        } while (byName.containsKey(name));
        return obj("login_username", name, "login_password", randomFrom(ALNUM, 8));
    }

    private JsonObject register(Req r) throws Fail {
        String name = r.str("login_username");
        check(name != null && USER_NAME.matcher(name).matches(), "用户名须为4-20位字母、数字或下划线");
        String password = requirePassword(r.str("login_password"));
        check(!byName.containsKey(name), "用户名已存在");
        return obj("user_id", createAccount(name, password, null).userId);
    }

    private JsonObject registerByPhone(Req r) throws Fail {
        String phone = requirePhone(r.str("phone"));
        String password = requirePassword(r.str("login_password"));
        check(!byPhone.containsKey(phone) && !byName.containsKey(phone), "该手机号已注册");
        useCode(phone, "user_register", r.str("verifycode"));
        return obj("user_id", createAccount(phone, password, phone).userId);
    }

    private JsonObject login(Req r) throws Fail {
        Account account = byName.get(String.valueOf(r.str("login_username")));
        check(account != null && account.password.equals(r.str("login_password")), "账号或密码错误");
        return authorizeData(account);
    }

    private JsonObject loginByPhone(Req r) throws Fail {
        String phone = requirePhone(r.str("phone"));
        Account account = byPhone.get(phone);
        check(account != null || !byName.containsKey(phone), "用户名已存在");
        useCode(phone, "user_login", r.str("verifycode"));
        if (account == null) {
            account = createAccount(phone, randomFrom(ALNUM, 10), phone);
        }
        return authorizeData(account);
    }

    private JsonObject authorizeData(Account account) {
        String code = randomHex(16);
        authorizeCodes.put(code, account.userId);
        JsonObject data = obj("authorize_code", code, "float_menu_type", floatMenuType);
        if (floatMenuType == 2) {
            data.add("float_menu", obj("h5_url", base() + "/h5/hongbao", "icon", base() + "/img/hongbao.png",
                    "icon_left", base() + "/img/hongbao_left.png", "icon_right", base() + "/img/hongbao_right.png"));
        }
        return data;
    }

    private JsonObject exchangeCode(Req r) throws Fail {
        String code = r.str("code");
        String userId = code == null ? null : authorizeCodes.remove(code);
        check(userId != null, "authorize code invalid");
        Account account = accounts.get(userId);
        String token = randomHex(32);
        tokens.put(token, new Session(userId));
        return obj("access_token", token, "user_id", account.userId, "user_name", account.userName,
                "age", account.age(), "show_vip_button", false);
    }

    private JsonObject sendCode(Req r) throws Fail {
        String phone = requirePhone(r.str("phone"));
        String scene = r.query.containsKey("_scene") ? r.query.get("_scene") : r.str("scene");
        check(scene != null && !scene.isEmpty(), "scene missing");
        if (r.str("access_token") != null) {
            session(r);
        }
        String code = randomFrom(DIGITS, 6);
        smsCodes.put(phone, new Sms(code, scene));
        System.out.println("[sms] to " + phone + " scene=" + scene + " code=" + code);
        return new JsonObject();
    }

    private JsonObject phoneBind(Req r) throws Fail {
        Account account = user(r);
        String phone = requirePhone(r.str("phone"));
        check(account.phone == null, "账号已绑定手机号");
        checkPhoneFree(phone, account);
        useCode(phone, "phone_bind", r.str("verifycode"));
        bindPhone(account, phone);
        return new JsonObject();
    }

    private JsonObject phoneDisbind(Req r) throws Fail {
        Account account = user(r);
        String phone = requirePhone(r.str("phone"));
        check(phone.equals(account.phone), "手机号与绑定的手机号不一致");
        useCode(phone, "phone_disbind", r.str("verifycode"));
        byPhone.remove(phone);
        account.phone = null;
        account.disbindPhone = phone;
        account.disbindCode = randomHex(8);
        return obj("phone_disbind_code", account.disbindCode);
    }

    private JsonObject phoneExbind(Req r) throws Fail {
        Account account = user(r);
        check(account.disbindCode != null && account.disbindCode.equals(r.str("code"))
                && account.disbindPhone.equals(r.str("ophone")), "解绑凭证无效");
        String phone = requirePhone(r.str("phone"));
        checkPhoneFree(phone, account);
        useCode(phone, "phone_bind", r.str("verifycode"));
        bindPhone(account, phone);
        account.disbindPhone = null;
        account.disbindCode = null;
        return new JsonObject();
    }

    private JsonObject hasIdentity(Req r) throws Fail {
        Account account = accounts.get(r.uid);
        String bodyUser = r.str("user_id");
        check(account != null && (bodyUser == null || bodyUser.equals(r.uid)), "用户不存在");
        if (r.str("access_token") != null) {
            session(r);
        }
        boolean pay = "pay".equals(r.str("view_type"));
        if (!account.hasIdentity()) {
            return identityData(0, 1, pay, "根据国家规定，游戏用户需进行实名认证");
        }
        int age = account.age();
        if (age >= 18) {
            return identityData(1, 0, false, "");
        }
        if (!pay) {
            return identityData(1, 0, false, "根据国家规定，未成年人每日游戏时间受到限制，请合理安排游戏时间");
        }
        if (age < 8) {
            return identityData(1, 1, false, "未满8周岁的用户不能充值");
        }
        int limit = age < 16 ? 50 : 100;
        String who = age < 16 ? "8周岁以上未满16周岁的用户" : "16周岁以上未满18周岁的用户";
        if (parseNumber(r.query.get("total_charge")) > limit) {
            return identityData(1, 1, false, who + "单次充值金额不得超过" + limit + "元，本次充值超出限制");
        }
        return identityData(1, 0, false, "温馨提示：" + who + "单次充值金额不得超过" + limit + "元");
    }

    private static JsonObject identityData(int hasIdentity, int canPay, boolean showCancel, String tip) {
        return obj("has_identity", hasIdentity, "can_pay", canPay, "show_cancel", showCancel, "identity_tip", tip);
    }

    private JsonObject identityBind(Req r) throws Fail {
        Account account = user(r);
        String realname = r.str("realname") == null ? "" : r.str("realname").trim();
        String idcard = r.str("idcard") == null ? "" : r.str("idcard").toUpperCase();
        check(realname.codePointCount(0, realname.length()) >= 2, "姓名不正确");
        check(IdCard.valid(idcard), "身份证号码不正确");
        check(!account.hasIdentity(), "账号已完成实名认证");
        account.realname = realname;
        account.idcard = idcard;
        return obj("has_identity", true, "relogin", false);
    }

    private JsonObject resetPassword(Req r) throws Fail {
        Account account = user(r);
        check(account.password.equals(r.str("raw_password")), "原密码错误");
        String password = requirePassword(r.str("new_password"));
        check(password.equals(r.str("repeat_password")), "两次输入的密码不一致");
        account.password = password;
        return new JsonObject();
    }

    private JsonObject setPasswordByPhone(Req r, boolean needToken) throws Fail {
        String phone = requirePhone(r.str("phone"));
        Account account = byPhone.get(phone);
        check(account != null, "该手机号未绑定账号");
        check(!needToken || user(r) == account, "手机号不属于当前账号");
        String password = requirePassword(r.str("password"));
        useCode(phone, "forgot_password", r.str("verifycode"));
        account.password = password;
        return new JsonObject();
    }

    private JsonObject userInfo(Account account) {
        return obj("user_id", account.userId, "user_name", account.userName, "phone", account.maskedPhone(),
                "has_identity", account.hasIdentity() ? 1 : 0, "realname", account.maskedRealname());
    }

    private JsonObject heartbeat(Req r) throws Fail {
        Session session = session(r);
        Account account = accounts.get(session.userId);
        long now = System.currentTimeMillis() / 1000;
        String today = LocalDate.now().toString();
        if (!today.equals(account.onlineDay)) {
            account.onlineDay = today;
            account.onlineSeconds = 0;
        }
        if (session.firstBeat == 0) {
            session.firstBeat = now;
        } else {
            account.onlineSeconds += Math.max(0, Math.min(now - session.lastBeat, HEARTBEAT_TIMEOUT));
        }
        session.lastBeat = now;
        String todo = "none";
        String tip = "";
        long left = minorSecondsPerDay - account.onlineSeconds;
        if (!account.hasIdentity()) {
            todo = "pause";
            tip = "请先完成实名认证";
        } else if (account.age() < 18 && left <= 0) {
            todo = "logout";
            tip = "您今日的游戏时间已用完，请注意休息";
        } else if (account.age() < 18) {
            todo = "tip";
            tip = "您今日剩余游戏时间" + ((left + 59) / 60) + "分钟";
        }
        return obj("todo", todo, "todo_tip", tip, "has_identity", account.hasIdentity() ? 1 : 0,
                "online_tmie", now - session.firstBeat, "timeout", HEARTBEAT_TIMEOUT);
    }

    private JsonObject roleReport(Req r) throws Fail {
        session(r);
        JsonElement role = r.body.get("role_json");
        check(role != null && !role.isJsonNull(), "role_json missing");
        Map<String, String> report = new LinkedHashMap<String, String>();
        report.put("action", r.action);
        report.put("access_token", r.str("access_token"));
        report.put("role_json", text(role));
        roleReports.add(report);
        return new JsonObject();
    }

    // ---- game box ----

    private JsonObject giftList(Req r) throws Fail {
        Account account = user(r);
        JsonArray list = new JsonArray();
        for (Gift gift : gifts) {
            String code = account.giftCodes.get(gift.id);
            list.add(with(gift.toJson(), "code", code == null ? "" : code));
        }
        return obj("list", list);
    }

    private JsonObject giftGet(Req r) throws Fail {
        Account account = user(r);
        String giftId = str(extra(r), "gift_id");
        Gift gift = null;
        for (Gift candidate : gifts) {
            if (candidate.id.equals(giftId)) {
                gift = candidate;
            }
        }
        check(gift != null, "礼包不存在");
        String code = account.giftCodes.get(gift.id);
        if (code == null) {
            check(gift.stock > 0, "礼包已领完");
            code = randomHex(6).toUpperCase();
            gift.stock--;
            account.giftCodes.put(gift.id, code);
        }
        return obj("gift_id", gift.id, "code", code);
    }

    private JsonObject newsList(Req r) throws Fail {
        session(r);
        JsonObject extra = extra(r);
        Set<Integer> categories = new HashSet<Integer>();
        JsonElement wanted = extra.get("news_category");
        if (wanted != null && wanted.isJsonArray()) {
            for (JsonElement e : wanted.getAsJsonArray()) {
                categories.add(e.getAsInt());
            }
        }
        int page = Math.max(1, (int) parseNumber(str(extra, "page")));
        int pageSize = extra.has("page_size") ? Math.max(1, (int) parseNumber(str(extra, "page_size"))) : 10;
        List<JsonObject> matched = new ArrayList<JsonObject>();
        for (JsonObject item : news) {
            if (categories.isEmpty() || categories.contains(item.get("category").getAsInt())) {
                matched.add(item);
            }
        }
        Collections.sort(matched, (a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < matched.size() && i < page * pageSize; i++) {
            JsonObject item = matched.get(i).deepCopy();
            item.remove("content");
            list.add(item);
        }
        return obj("list", list, "total", matched.size(), "page", page, "page_size", pageSize);
    }

    private JsonObject newsDetail(Req r) throws Fail {
        session(r);
        String newsId = str(extra(r), "news_id");
        for (JsonObject item : news) {
            if (item.get("news_id").getAsString().equals(newsId)) {
                return item.deepCopy();
            }
        }
        throw new Fail("资讯不存在");
    }

    // ---- pay ----

    private JsonObject createPayment(Req r) throws Fail {
        Account account = user(r);
        JsonObject order = asObject(r.body.get("order"));
        check(order != null, "order missing");
        String outTradeNo = str(order, "out_trade_no");
        check(outTradeNo != null && !outTradeNo.isEmpty(), "out_trade_no missing");
        check(!orders.containsKey(outTradeNo), "out_trade_no already used");
        String total = str(order, "total_charge");
        check(total != null && AMOUNT.matcher(total).matches(), "total_charge must be a positive integer");
        orders.put(outTradeNo, new Order(account.userId, order));
        return obj("out_trade_no", outTradeNo, "total_charge", total,
                "h5_pay_url", base() + "/payapi/h5?out_trade_no=" + urlEncode(outTradeNo));
    }

    private JsonObject checkPayment(Req r) throws Fail {
        Account account = user(r);
        Order order = orders.get(String.valueOf(r.str("out_trade_no")));
        if (order == null || !order.userId.equals(account.userId)) {
            throw new Fail("order not found", 404);
        }
        throw new Fail("unpaid", 402);
    }

    // ---- small helpers ----

    private static void check(boolean ok, String msg) throws Fail {
        if (!ok) {
            throw new Fail(msg);
        }
    }

    /** Builds an object from key, value pairs; values are strings, numbers, booleans or JSON elements. */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            with(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static JsonObject with(JsonObject object, String key, Object value) {
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            object.addProperty(key, (Boolean) value);
        } else {
            object.addProperty(key, (String) value);
        }
        return object;
    }

    private static JsonObject extra(Req r) {
        JsonObject extra = asObject(r.body.get("extra"));
        return extra == null ? new JsonObject() : extra;
    }

    /** An object member, also when the client sent it as a JSON string. */
    private static JsonObject asObject(JsonElement element) {
        if (element != null && element.isJsonPrimitive()) {
            element = JsonParser.parseString(element.getAsString());
        }
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : text(element);
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static double parseNumber(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private String randomHex(int byteCount) {
        byte[] bytes = new byte[byteCount];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private String randomFrom(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    // ---- small types ----

    private interface Handler {
        JsonObject handle(Req r) throws Fail;
    }

    private static final class Req {
        final JsonObject body;
        final Map<String, String> query;
        final String uid;
        final String action;

        Req(JsonObject body, Map<String, String> query, String uid, String action) {
            this.body = body;
            this.query = query;
            this.uid = uid;
            this.action = action;
        }

        String str(String key) {
            return ApiServer.str(body, key);
        }
    }

    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final Integer code;

        Fail(String msg) {
            this(msg, null);
        }

        Fail(String msg, Integer code) {
            super(msg);
            this.code = code;
        }
    }

    /** An access token: its user and its heartbeat times (unix seconds, 0 = none yet). */
    private static final class Session {
        final String userId;
        long firstBeat;
        long lastBeat;

        Session(String userId) {
            this.userId = userId;
        }
    }

    private static final class Sms {
        final String code;
        final String scene;
        boolean used;

        Sms(String code, String scene) {
            this.code = code;
            this.scene = scene;
        }
    }

    /** A created order; it stays unpaid, since nothing here takes money. */
    private static final class Order {
        final String userId;
        final JsonObject fields;

        Order(String userId, JsonObject fields) {
            this.userId = userId;
            this.fields = fields;
        }
    }

    private static final class Gift {
        final String id;
        final String name;
        final String content;
        int stock;

        Gift(String id, String name, String content, int stock) {
            this.id = id;
            this.name = name;
            this.content = content;
            this.stock = stock;
        }

        JsonObject toJson() {
            return obj("gift_id", id, "name", name, "content", content, "stock", stock);
        }
    }
}
