/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on this machine (the JDK's
 * com.sun.net.httpserver) that answers the paths of CommonRequest and SZRequest from state kept in memory.
 * Every answer is HTTP 200 in the envelope SZRetrofitManager reads: {statusCode, timeStamp (seconds), data,
 * errorMsg}; app errors carry the app's codes. It also stands in for the object store the OSS SDK uploads to:
 * a PUT under an STS token it issued keeps the bytes, a GET serves them back. Catalogues (record types,
 * articles, recipes, milestone titles, VIP prices) come from data.json beside this file; the images it serves
 * (a placeholder icon per record type under record_type/, the milestone icons under big_event/) lie beside it too.
 * Start: BackendStub.start(port) from the test app (port 0 = any free port; one backend per process), or main(port).
 */
package backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Logger;

public final class BackendStub {

    static final int OK = 200, FAILED = 400, LOGIN_EXPIRED = 4002022, BABY_GONE = 401306,
            RECORD_LIMIT = 40135, CREATE_LIMIT = 40002043;
    static final String TOKEN_HEADER = "appToken", OSS_TOKEN_HEADER = "x-oss-security-token", BUCKET = "files";
    static final ZoneId SHANGHAI = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long DAY = 86_400_000L;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Logger LOG = Logger.getLogger("backendstub");

    private static HttpServer server;
    private static BackendStub current;

    /** Starts a fresh backend on loopback (0 = any free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            BackendStub stub = new BackendStub();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", stub::serve);
            server.start();
            current = stub;
        }
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        LOG.info("backend stand-in on http://127.0.0.1:" + port);
    }

    /** For tests only: the last SMS code sent to the phone, or null. */
    public static String smsCode(String phone) {
        synchronized (current) {
            return current.smsCodes.get(phone);
        }
    }

    /** For tests only: the export mails sent so far, each {to, subject, body}. */
    public static List<Map<String, String>> outbox() {
        synchronized (current) {
            return new ArrayList<>(current.outbox);
        }
    }

    /** For tests only: the feedback sent so far, each {userId, text, versionCode, contact}. */
    public static List<Map<String, String>> feedback() {
        synchronized (current) {
            return new ArrayList<>(current.feedback);
        }
    }

    /** For tests only: pays the newest unpaid order, as the payment provider's callback would; returns its number. */
    public static String payLatestOrder() {
        synchronized (current) {
            Order order = null;
            for (Order o : current.orders.values()) if (!o.paid) order = o;
            if (order != null) current.paid(order);
            return order == null ? null : order.orderNo;
        }
    }

    // ---- state ----

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        String id, nickname, avatar, phone, token;
        transient Map<String, String> bindings = new LinkedHashMap<>();
        transient Map<String, long[]> vip = new HashMap<>();
        transient Set<String> collections = new LinkedHashSet<>(), pushClosed = new LinkedHashSet<>();
    }

    static final class Baby {
        String babyId, babyName, babyAvatar, babyDescribe, babyOwnerId, babyGestationalAge;
        long babyBirthday;
        int babySex;
        boolean babyIsOthersModify, babyIsShare = true;
        transient Set<String> members = new LinkedHashSet<>();
    }

    static final class Rec {
        String recordId, recordBabyId, recordAttributeText, recordNote, recordImageList, recordOwnerId;
        int recordTypeId;
        long recordTargetTime;
        Double recordNumber;
    }

    static final class Event {
        String beId, beBabyId, beTitle, beNote, beTypeImageUrl, beImageUrl, beOwnerId;
        long beTargetTime;
    }

    static final class Order {
        String orderNo, userId, payType;
        JsonObject price;
        boolean paid;
    }

    private final JsonObject data = loadData();
    private final Map<Integer, JsonObject> types = new LinkedHashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), authCodes = new HashMap<>(),
            smsCodes = new HashMap<>(), stsTokens = new HashMap<>(), fileTypes = new HashMap<>();
    private final Map<String, Baby> babies = new LinkedHashMap<>();
    private final Map<String, Rec> records = new LinkedHashMap<>();
    private final Map<String, Event> events = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> agreements = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final List<Map<String, String>> outbox = new ArrayList<>(), feedback = new ArrayList<>();
    private long sequence;

    private static JsonObject loadData() {
        try (InputStream in = open("data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backendstub/data.json not found", e);
        }
    }

    /** A file beside this one: data.json, or a placeholder image it serves. */
    private static InputStream open(String name) throws IOException {
        InputStream in = BackendStub.class.getResourceAsStream(name);
        return in != null ? in : Files.newInputStream(Path.of("stubs/backendstub", name));
    }

    private static String typeImage(int typeId) {
        return "record_type/icon_" + typeId + ".png";
    }

    /** Serves the placeholder images: an icon per record type and the milestone icons data.json lists. */
    private void serveImages() {
        List<String> names = new ArrayList<>();
        for (int typeId : types.keySet()) names.add(typeImage(typeId));
        for (JsonElement icon : data.getAsJsonArray("milestoneIcons")) names.add(icon.getAsString());
        for (String name : names) {
            try (InputStream in = open(name)) {
                files.put("/" + name, in.readAllBytes());
                fileTypes.put("/" + name, "image/png");
            } catch (IOException e) {
                throw new IllegalStateException("backendstub/" + name + " not found", e);
            }
        }
    }

    // ---- HTTP ----

    final class Req {
        final Map<String, String> p = new HashMap<>();
        final String token, base;

        Req(HttpExchange ex) {
            token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
        }

        String s(String key) {
            String value = p.get(key);
            return value == null || value.isEmpty() ? null : value;
        }

        String need(String key) {
            String value = s(key);
            if (value == null) throw new Fail(FAILED, "缺少参数 " + key);
            return value;
        }

        int i(String key, int fallback) {
            return s(key) == null ? fallback : Integer.parseInt(s(key));
        }

        boolean b(String key) {
            return Boolean.parseBoolean(s(key));
        }

        /** Values of key[0], key[1], ... as the app flattens arrays. */
        List<String> list(String key) {
            List<String> values = new ArrayList<>();
            for (int n = 0; s(key + "[" + n + "]") != null; n++) values.add(s(key + "[" + n + "]"));
            return values;
        }

        User userOrNull() {
            if (token == null || token.isEmpty()) return null;
            User user = users.get(tokens.get(token));
            if (user == null) throw new Fail(LOGIN_EXPIRED, "登录已过期，请重新登录");
            return user;
        }

        User user() {
            User user = userOrNull();
            if (user == null) throw new Fail(LOGIN_EXPIRED, "请先登录");
            String userId = s("userId");
            if (userId != null && !userId.equals(user.id)) throw new Fail(FAILED, "用户不一致");
            return user;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Function<Req, Object> route = routes.get(path);
            if (route == null) {
                serveFile(ex, path, body);
                return;
            }
            Req q = new Req(ex);
            decode(ex.getRequestURI().getRawQuery(), q.p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8), q.p);
            }
            JsonObject envelope = new JsonObject();
            JsonElement result;
            int code = OK;
            String message = null;
            synchronized (this) {
                try {
                    result = GSON.toJsonTree(route.apply(q));
                } catch (Fail f) {
                    result = null;
                    code = f.code;
                    message = f.getMessage();
                } catch (RuntimeException e) {
                    result = null;
                    code = FAILED;
                    message = "参数错误：" + e.getMessage();
                }
            }
            envelope.addProperty("statusCode", code);
            envelope.addProperty("timeStamp", System.currentTimeMillis() / 1000);
            envelope.add("data", result);
            if (code != OK) envelope.addProperty("errorMsg", message);
            LOG.fine(path + " " + q.p + " -> " + envelope);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void decode(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The object store: PUT needs an STS token issued by GetSTSSign; GET serves the stored bytes. The OSS SDK
     * puts the bucket in the path when the endpoint is an IP address, the app reads objects as ENDPOINT/key:
     * both name the same object.
     */
    private synchronized void serveFile(HttpExchange ex, String path, byte[] body) throws IOException {
        path = path.startsWith("/" + BUCKET + "/") ? path.substring(BUCKET.length() + 1) : path;
        try {
            if ("PUT".equals(ex.getRequestMethod())) {
                // Only the x-oss-security-token header is checked here; the Authorization
                // signature is never checked. Real OSS also verifies that signature against the
                // AccessKeySecret and rejects a PUT whose signature does not match.
                if (!stsTokens.containsKey(ex.getRequestHeaders().getFirst(OSS_TOKEN_HEADER))) {
                    send(ex, 403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes());
                    return;
                }
                files.put(path, body);
                fileTypes.put(path, ex.getRequestHeaders().getFirst("Content-Type"));
                ex.getResponseHeaders().set("ETag", '"' + hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase() + '"');
                ex.getResponseHeaders().set("x-oss-request-id", id());
                send(ex, 200, null, new byte[0]);
            } else if (files.containsKey(path)) {
                send(ex, 200, fileTypes.get(path), files.get(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    // ---- helpers ----

    private String id() {
        return Long.toString(++sequence);
    }

    private static String hex(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new java.security.SecureRandom().nextBytes(b);
        return hex(b);
    }

    static long time(String text, ZoneId zone) {
        return LocalDateTime.parse(text, TIME).atZone(zone).toInstant().toEpochMilli();
    }

    static String today() {
        return LocalDate.now(SHANGHAI).toString();
    }

    private int count(String key) {
        return counters.getOrDefault(key, 0);
    }

    private int increment(String key) {
        return counters.merge(key, 1, Integer::sum);
    }

    private static Map<String, Object> page(Req q, List<?> all, int length) {
        length = q.i("length", length);
        int from = Math.min(all.size(), (q.i("page", 1) - 1) * length);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("data", all.subList(from, Math.min(all.size(), from + length)));
        page.put("recordsTotalPage", (all.size() + length - 1) / length);
        return page;
    }

    private static <T> List<T> filter(Iterable<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T item : items) if (keep.test(item)) out.add(item);
        return out;
    }

    private Map<String, Object> member(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("consumerId", u.id);
        m.put("consumerNickName", u.nickname);
        m.put("consumerAvatarUrl", u.avatar);
        return m;
    }

    /** The tier the user holds now: GOLD_MEMBER, SILVER_MEMBER or FREE. */
    private String tier(User u) {
        long now = System.currentTimeMillis();
        for (String tier : List.of("GOLD_MEMBER", "SILVER_MEMBER")) {
            long[] v = u.vip.get(tier);
            if (v != null && v[0] > now) return tier;
        }
        return "FREE";
    }

    private List<Map<String, Object>> vipList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        u.vip.forEach((tier, v) -> {
            if (v[0] > System.currentTimeMillis()) {
                list.add(new LinkedHashMap<>(Map.of("memberType", tier, "memberValidityTime", v[0], "memberUpdateTime", v[1])));
            }
        });
        return list;
    }

    // ---- users ----

    private User newUser() {
        User u = new User();
        u.id = id();
        u.nickname = "用户" + u.id;
        users.put(u.id, u);
        return u;
    }

    private User account(String platform, String openId) {
        for (User u : users.values()) if (openId.equals(u.bindings.get(platform))) return u;
        User u = newUser();
        u.bindings.put(platform, openId);
        return u;
    }

    private void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.remove(phone))) throw new Fail(FAILED, "验证码错误");
    }

    /** A third-party code (or, for PHONE, {"phone","verificationCode"}) becomes a one-time auth code. */
    private Object loginThird(Req q) {
        String platform = q.need("platform"), code = q.need("authCode");
        User u;
        if ("PHONE".equals(platform)) {
            JsonObject info = JsonParser.parseString(code).getAsJsonObject();
            String phone = info.get("phone").getAsString();
            checkSms(phone, info.get("verificationCode").getAsString());
            u = filter(users.values(), x -> phone.equals(x.phone)).stream().findFirst().orElseGet(this::newUser);
            u.phone = phone;
        } else {
            // The third-party code is kept as the account's openId, so the same code always signs
            // in to the same user. A real WeChat login code is used only once and is exchanged
            // with WeChat for the openId.
            u = account(platform, code);
        }
        String authCode = random(16);
        authCodes.put(authCode, u.id);
        return authCode;
    }

    private Object tokenByCode(Req q) {
        User u = users.get(authCodes.remove(q.need("authCode")));
        if (u == null) throw new Fail(FAILED, "授权码无效");
        u.token = random(24);
        tokens.put(u.token, u.id);
        return u;
    }

    private Object bindingInfo(User u) {
        Map<String, Object> all = new LinkedHashMap<>();
        for (String platform : List.of("PHONE", "WECHAT", "WECHAT_2")) {
            String name = "PHONE".equals(platform) ? u.phone : u.bindings.get(platform);
            all.put(platform, new LinkedHashMap<>(Map.of("boundName", name == null ? "" : name, "bound", name != null)));
        }
        return all;
    }

    private Object cancelAccount(Req q) {
        User u = q.user();
        if (!u.id.equals(authCodes.remove(q.need("ticketId")))) throw new Fail(FAILED, "身份验证已失效");
        for (Baby b : new ArrayList<>(babies.values())) {
            if (b.babyOwnerId.equals(u.id)) deleteBaby(b);
            b.members.remove(u.id);
        }
        tokens.values().removeIf(u.id::equals);
        users.remove(u.id);
        return true;
    }

    // ---- babies ----

    private Baby baby(User u, String babyId, boolean preview) {
        Baby b = babies.get(babyId);
        if (b == null || !(b.babyOwnerId.equals(u.id) || b.members.contains(u.id) || preview && b.babyIsShare)) {
            throw new Fail(BABY_GONE, "该宝宝已被删除");
        }
        return b;
    }

    private Baby owned(Req q) {
        User u = q.user();
        Baby b = baby(u, q.need("babyId"), false);
        if (!b.babyOwnerId.equals(u.id)) throw new Fail(FAILED, "只有宝宝的创建者可以这样做");
        return b;
    }

    private Object maintainBaby(Req q) {
        User u = q.user();
        Baby b;
        if (q.s("babyId") == null) {
            Integer limit = data.getAsJsonObject("babyLimit").has(tier(u))
                    ? data.getAsJsonObject("babyLimit").get(tier(u)).getAsInt() : null;
            if (limit != null && filter(babies.values(), x -> x.babyOwnerId.equals(u.id)).size() >= limit) {
                throw new Fail(CREATE_LIMIT, "当前最多可创建" + limit + "个宝宝，升级会员可创建更多");
            }
            b = new Baby();
            b.babyId = id();
            b.babyOwnerId = u.id;
            babies.put(b.babyId, b);
        } else {
            b = baby(u, q.s("babyId"), false);
            boolean owner = b.babyOwnerId.equals(u.id);
            if (!owner && !b.babyIsOthersModify) throw new Fail(FAILED, "没有修改权限");
            if (owner && q.s("babyIsShare") != null) b.babyIsShare = q.b("babyIsShare");
            if (owner && q.s("babyIsOthersModify") != null) b.babyIsOthersModify = q.b("babyIsOthersModify");
        }
        b.babyName = q.need("babyName");
        b.babyBirthday = time(q.need("babyBirthday"), SHANGHAI);
        b.babySex = q.i("babySex", b.babySex);
        b.babyAvatar = q.s("babyAvatar");
        b.babyGestationalAge = q.s("babyGestationalAge");
        b.babyDescribe = q.s("babyDescribe");
        return b;
    }

    private void deleteBaby(Baby b) {
        babies.remove(b.babyId);
        records.values().removeIf(r -> r.recordBabyId.equals(b.babyId));
        events.values().removeIf(e -> e.beBabyId.equals(b.babyId));
    }

    private Object join(Req q) {
        User u = q.user();
        Baby b = baby(u, q.need("babyId"), true);
        if (!b.babyOwnerId.equals(u.id)) b.members.add(u.id);
        return b;
    }

    // ---- records ----

    private JsonObject out(Rec r, String base) {
        JsonObject o = GSON.toJsonTree(r).getAsJsonObject();
        JsonObject t = types.get(r.recordTypeId);
        User owner = users.get(r.recordOwnerId);
        o.addProperty("recordOwnerName", owner == null ? null : owner.nickname);
        o.addProperty("recordTypeName", t == null ? null : t.get("name").getAsString());
        o.addProperty("recordTypeNumberUnit", t == null || !t.has("unit") ? null : t.get("unit").getAsString());
        o.addProperty("recordTypeIsNumber", t != null && t.has("isNumber"));
        o.addProperty("recordTypeIsText", t != null && t.has("isText"));
        o.addProperty("recordTypeHdImageUrl", base + "/" + typeImage(r.recordTypeId));
        return o;
    }

    private boolean mayEdit(User u, Baby b, String ownerId) {
        return b.babyOwnerId.equals(u.id) || u.id.equals(ownerId) || b.babyIsOthersModify;
    }

    private int recordLimit(User u) {
        JsonObject task = data.getAsJsonObject("videoTask");
        return data.get("freeRecordLimit").getAsInt()
                + count("video|" + u.id + "|" + today()) * task.get("rewardCount").getAsInt();
    }

    private Object maintainRecord(Req q) {
        User u = q.user();
        String usedKey = "records|" + u.id + "|" + today();
        int limit = recordLimit(u), remain = limit - count(usedKey);
        List<JsonObject> fresh = new ArrayList<>();
        Rec r;
        if (q.s("recordId") == null) {
            Baby b = baby(u, q.need("recordBabyId"), false);
            if (remain <= 0 && "FREE".equals(tier(u))) throw new Fail(RECORD_LIMIT, "您的免费记录次数已用完");
            increment(usedKey);
            r = new Rec();
            r.recordId = id();
            r.recordBabyId = b.babyId;
            r.recordOwnerId = u.id;
            records.put(r.recordId, r);
        } else {
            r = records.get(q.s("recordId"));
            if (r == null) throw new Fail(FAILED, "记录不存在");
            if (!mayEdit(u, baby(u, r.recordBabyId, false), r.recordOwnerId)) throw new Fail(FAILED, "没有修改权限");
        }
        r.recordTypeId = Integer.parseInt(q.need("recordTypeId"));
        r.recordTargetTime = time(q.need("recordTargetTime"), SHANGHAI);
        r.recordNumber = q.s("recordNumber") == null ? null : Double.valueOf(q.s("recordNumber"));
        r.recordAttributeText = q.s("recordAttributeText");
        r.recordNote = q.s("recordNote");
        r.recordImageList = q.s("imageList");
        fresh.add(out(r, q.base));
        if (q.s("recordId") == null && q.b("isAutoDiaper")) {
            Rec diaper = new Rec();
            diaper.recordId = id();
            diaper.recordBabyId = r.recordBabyId;
            diaper.recordOwnerId = u.id;
            diaper.recordTypeId = 7;
            diaper.recordTargetTime = r.recordTargetTime;
            records.put(diaper.recordId, diaper);
            fresh.add(out(diaper, q.base));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("fresh", fresh);
        result.put("remainCount", remain);
        result.put("limitCount", limit);
        return result;
    }

    private Rec record(Req q) {
        Rec r = records.get(q.need("recordId"));
        if (r == null) throw new Fail(FAILED, "记录不存在");
        baby(q.user(), r.recordBabyId, false);
        return r;
    }

    private List<Rec> matching(Baby b, List<String> typeIds, long from, long to) {
        return filter(records.values(), r -> r.recordBabyId.equals(b.babyId)
                && (typeIds.isEmpty() || typeIds.contains(String.valueOf(r.recordTypeId)))
                && r.recordTargetTime >= from && r.recordTargetTime <= to);
    }

    private Object recordList(Req q) {
        Baby b = baby(q.user(), q.need("babyId"), false);
        long from = q.s("queryStartTime") == null ? Long.MIN_VALUE : time(q.s("queryStartTime"), SHANGHAI);
        long to = q.s("queryStopTime") == null ? Long.MAX_VALUE : time(q.s("queryStopTime"), SHANGHAI);
        List<Rec> list = matching(b, q.list("recordTypeIds"), from, to);
        Comparator<Rec> newest = Comparator.comparingLong((Rec r) -> r.recordTargetTime).reversed();
        list.sort("ASC".equals(q.s("sortColumnList[0].columnSortType")) ? newest.reversed() : newest);
        return page(q, list.stream().map(r -> out(r, q.base)).toList(), 30);
    }

    // ---- statistics ----

    /**
     * One entry per type (SINGLE_TYPE) or per local day and type (DAY_TYPE), computed from the stored records; with
     * feeding (QueryStatistics/v2 by SINGLE_TYPE) one more entry, type 100100, for the feeding types 1, 3, 4 and 5.
     */
    private List<Map<String, Object>> statistics(User u, String babyId, String kind, String zoneText,
                                                 List<String> typeIds, String start, String stop, boolean feeding) {
        Baby b = baby(u, babyId, false);
        ZoneId zone = zoneText == null ? SHANGHAI : ZoneOffset.of(zoneText);
        List<Rec> list = matching(b, typeIds, time(start, zone), time(stop, zone));
        list.sort(Comparator.comparingLong(r -> r.recordTargetTime));
        Map<String, List<Rec>> groups = new java.util.TreeMap<>();
        for (Rec r : list) {
            int order = typeIds.isEmpty() ? r.recordTypeId : typeIds.indexOf(String.valueOf(r.recordTypeId));
            String day = "DAY_TYPE".equals(kind) ? Instant.ofEpochMilli(r.recordTargetTime).atZone(zone).toLocalDate() + "|" : "";
            groups.computeIfAbsent(day + String.format("%04d", order), k -> new ArrayList<>()).add(r);
            if (feeding && Set.of(1, 3, 4, 5).contains(r.recordTypeId)) groups.computeIfAbsent("feeding", k -> new ArrayList<>()).add(r);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Rec>> entry : groups.entrySet()) {
            List<Rec> group = entry.getValue();
            Rec last = group.get(group.size() - 1);
            java.util.DoubleSummaryStatistics numbers = group.stream()
                    .filter(r -> r.recordNumber != null).mapToDouble(r -> r.recordNumber).summaryStatistics();
            boolean any = numbers.getCount() > 0;
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("recordBabyId", b.babyId);
            s.put("recordTypeId", entry.getKey().equals("feeding") ? 100100 : last.recordTypeId);
            s.put("recordTargetTime", last.recordTargetTime);
            s.put("recordCount", group.size());
            s.put("recordSumNumber", numbers.getSum());
            s.put("recordMaxNumber", any ? numbers.getMax() : 0);
            s.put("recordMinNumber", any ? numbers.getMin() : 0);
            s.put("recordAvgNumber", numbers.getAverage());
            out.add(s);
        }
        return out;
    }

    private Object statistics(Req q, boolean feeding) {
        return statistics(q.user(), q.need("babyId"), q.s("dateStatisticsType"), q.s("timeZone"),
                q.list("recordTypes"), q.need("startTime"), q.need("stopTime"), feeding);
    }

    private Object statisticsArray(Req q) {
        List<Object> all = new ArrayList<>();
        for (int n = 0; q.s("recordQueryVos[" + n + "].babyId") != null; n++) {
            String v = "recordQueryVos[" + n + "].";
            all.add(statistics(q.user(), q.s(v + "babyId"), q.s(v + "dateStatisticsType"), q.s(v + "timeZone"),
                    q.list(v + "recordTypes"), q.need(v + "startTime"), q.need(v + "stopTime"), false));
        }
        return all;
    }

    private Object recordLimitInfo(Req q) {
        User u = q.user();
        int limit = recordLimit(u);
        return Map.of("remainCount", limit - count("records|" + u.id + "|" + today()), "limitCount", limit);
    }

    // ---- export ----

    private long[] exportRange(Req q) {
        return q.s("startTimeStamp") != null
                ? new long[]{Long.parseLong(q.s("startTimeStamp")) * 1000, Long.parseLong(q.s("stopTimeStamp")) * 1000}
                : new long[]{time(q.need("queryStartTime"), SHANGHAI), time(q.need("queryStopTime"), SHANGHAI)};
    }

    private List<Event> eventsIn(Baby b, long from, long to) {
        return filter(events.values(), e -> e.beBabyId.equals(b.babyId) && e.beTargetTime >= from && e.beTargetTime <= to);
    }

    private Object exportCounts(Req q) {
        Baby b = baby(q.user(), q.need("babyId"), false);
        long[] range = exportRange(q);
        List<String> kinds = q.list("exportTypeList");
        return Map.of("RECORD", kinds.contains("RECORD") ? matching(b, List.of(), range[0], range[1]).size() : 0,
                "BIG_EVENT", kinds.contains("BIG_EVENT") ? eventsIn(b, range[0], range[1]).size() : 0);
    }

    private Object export(Req q) {
        User u = q.user();
        Baby b = baby(u, q.need("babyId"), false);
        if (!"GOLD_MEMBER".equals(tier(u))) throw new Fail(FAILED, "导出是黄金会员功能");
        String quotaKey = "export|" + u.id + "|" + today().substring(0, 7);
        if (count(quotaKey) >= data.get("exportMonthlyQuota").getAsInt()) throw new Fail(FAILED, "本月导出次数已用完");
        long[] range = exportRange(q);
        List<String> kinds = q.list("exportTypeList");
        StringBuilder text = new StringBuilder();
        if (kinds.contains("RECORD")) {
            List<Rec> list = matching(b, List.of(), range[0], range[1]);
            list.sort(Comparator.comparingLong(r -> r.recordTargetTime));
            text.append("时间,类型,数值,备注\n");
            for (Rec r : list) {
                text.append(TIME.format(Instant.ofEpochMilli(r.recordTargetTime).atZone(SHANGHAI))).append(',')
                        .append(types.get(r.recordTypeId).get("name").getAsString()).append(',')
                        .append(r.recordNumber == null ? "" : r.recordNumber).append(',')
                        .append(r.recordNote == null ? "" : r.recordNote).append('\n');
            }
        }
        if (kinds.contains("BIG_EVENT")) {
            text.append("时间,大事记,备注\n");
            for (Event e : eventsIn(b, range[0], range[1])) {
                text.append(TIME.format(Instant.ofEpochMilli(e.beTargetTime).atZone(SHANGHAI))).append(',')
                        .append(e.beTitle).append(',').append(e.beNote == null ? "" : e.beNote).append('\n');
            }
        }
        outbox.add(Map.of("to", q.need("mailAddress"), "subject", b.babyName + "的记录导出", "body", text.toString()));
        return Map.of("quota", increment(quotaKey));
    }

    // ---- milestones ----

    private JsonObject out(Event e, String base) {
        JsonObject o = GSON.toJsonTree(e).getAsJsonObject();
        o.addProperty("beShareUrl", base + "/share/bigEvent/" + e.beId);
        User owner = users.get(e.beOwnerId);
        o.add("beOwnerUserConsumer", owner == null ? null : GSON.toJsonTree(member(owner)));
        return o;
    }

    private Event event(Req q, boolean edit) {
        User u = q.user();
        Event e = events.get(q.need("beId"));
        if (e == null) throw new Fail(FAILED, "大事记不存在");
        if (!mayEdit(u, baby(u, e.beBabyId, false), e.beOwnerId) && edit) throw new Fail(FAILED, "没有修改权限");
        return e;
    }

    private Object saveEvent(Req q, Event e) {
        e.beTitle = q.need("beTitle");
        e.beNote = q.s("beNote");
        e.beTypeImageUrl = q.s("beTypeImageUrl");
        e.beImageUrl = q.s("beImageUrl");
        e.beTargetTime = time(q.need("beTargetTime"), SHANGHAI);
        return true;
    }

    private Object createEvent(Req q) {
        User u = q.user();
        Event e = new Event();
        e.beBabyId = baby(u, q.need("beBabyId"), false).babyId;
        e.beId = id();
        e.beOwnerId = u.id;
        saveEvent(q, e);
        events.put(e.beId, e);
        return true;
    }

    // ---- content ----

    private Map<String, JsonObject> byId(String list, String key) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray(list)) map.put(e.getAsJsonObject().get(key).getAsString(), e.getAsJsonObject());
        return map;
    }

    private String subTypeName(String tree, String subTypeId) {
        for (JsonElement father : data.getAsJsonArray(tree)) {
            for (JsonElement sub : father.getAsJsonObject().getAsJsonArray("subType")) {
                if (sub.getAsJsonObject().get("subTypeId").getAsString().equals(subTypeId)) {
                    return sub.getAsJsonObject().get("subTypeName").getAsString();
                }
            }
        }
        return null;
    }

    private JsonObject food(JsonObject recipe) {
        JsonObject o = new JsonObject();
        for (String key : List.of("recipesId", "recipesName", "recipesIntroduction", "recipesTypeId")) o.add(key, recipe.get(key));
        o.addProperty("recipesCoverImageUrl", "");
        o.addProperty("recipesTypeName", subTypeName("recipeTypes", recipe.get("recipesTypeId").getAsString()));
        o.addProperty("recipesMaterial", recipe.get("recipesMaterial").toString());
        JsonArray tags = new JsonArray();
        for (JsonElement tag : recipe.getAsJsonArray("tags")) {
            JsonObject t = new JsonObject();
            t.add("recipesTypeId", tag);
            t.addProperty("recipesTypeName", subTypeName("recipeTypes", tag.getAsString()));
            tags.add(t);
        }
        o.addProperty("recipesTypeTag", tags.toString());
        return o;
    }

    private JsonObject knowledge(JsonObject article) {
        JsonObject o = article.deepCopy();
        o.add("informationUpdateTime", article.get("informationCreateTime"));
        return o;
    }

    private List<JsonObject> foods(Predicate<JsonObject> keep) {
        return byId("recipes", "recipesId").values().stream().filter(keep).map(this::food).toList();
    }

    private List<JsonObject> articles(Predicate<JsonObject> keep) {
        return byId("articles", "informationId").values().stream().filter(keep).map(this::knowledge).toList();
    }

    private boolean collected(Req q, String type, String id) {
        User u = q.userOrNull();
        return u != null && u.collections.contains(type + ":" + id);
    }

    private Object foodDetail(Req q) {
        String id = q.need("informationId");
        JsonObject recipe = byId("recipes", "recipesId").get(id);
        if (recipe == null) throw new Fail(FAILED, "食谱不存在");
        List<Map<String, Object>> steps = new ArrayList<>();
        JsonArray texts = recipe.getAsJsonArray("steps");
        for (int n = 0; n < texts.size(); n++) {
            steps.add(new LinkedHashMap<>(Map.of("rsId", id + "-" + (n + 1), "rsNo", n + 1, "rsRecipesId", id,
                    "rsTitle", texts.get(n).getAsString(), "rsImageUrl", "")));
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("logicRecipes", food(recipe));
        detail.put("logicRecipesSteps", steps);
        detail.put("shareUrl", q.base + "/share/recipes/" + id);
        detail.put("isCollection", collected(q, "COLLECTION_RECIPES", id));
        return detail;
    }

    private Object knowledgeDetail(Req q) {
        String id = q.need("informationId");
        JsonObject article = byId("articles", "informationId").get(id);
        if (article == null) throw new Fail(FAILED, "文章不存在");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("logicInformationDo", knowledge(article));
        detail.put("shareUrl", q.base + "/share/information/" + id);
        detail.put("isCollection", collected(q, "COLLECTION_INFORMATION", id));
        return detail;
    }

    private Object collect(Req q, boolean add) {
        String type = q.need("type"), id = q.need("targetId");
        if (!byId("COLLECTION_RECIPES".equals(type) ? "recipes" : "articles",
                "COLLECTION_RECIPES".equals(type) ? "recipesId" : "informationId").containsKey(id)) {
            throw new Fail(FAILED, "内容不存在");
        }
        User u = q.user();
        if (add) u.collections.add(type + ":" + id);
        else u.collections.remove(type + ":" + id);
        return true;
    }

    private Object collectionList(Req q) {
        String type = q.need("collectionType");
        List<String> ids = new ArrayList<>();
        for (String key : q.user().collections) if (key.startsWith(type + ":")) ids.add(0, key.substring(type.length() + 1));
        List<JsonObject> list = new ArrayList<>();
        Map<String, JsonObject> source = "COLLECTION_RECIPES".equals(type)
                ? byId("recipes", "recipesId") : byId("articles", "informationId");
        for (String id : ids) list.add("COLLECTION_RECIPES".equals(type) ? food(source.get(id)) : knowledge(source.get(id)));
        return page(q, list, 30);
    }

    // ---- VIP, orders, tasks ----

    private Object submitOrder(Req q) {
        User u = q.user();
        JsonObject price = byId("prices", "fpId").get(q.need("fpId"));
        if (price == null) throw new Fail(FAILED, "价格不存在");
        Order o = new Order();
        o.orderNo = q.need("nonceStr");
        o.userId = u.id;
        o.payType = q.need("payType");
        o.price = price;
        orders.put(o.orderNo, o);
        if ("ALIPAY".equals(o.payType)) {
            // A plain query string of three fields is returned here. The order string Alipay's app
            // SDK takes is signed and carries app_id, method, sign_type, sign, timestamp and a
            // biz_content JSON that holds out_trade_no, total_amount and subject.
            return "out_trade_no=" + o.orderNo + "&total_amount=" + price.get("fpPrice").getAsString()
                    + "&subject=" + price.get("fpSubject").getAsString();
        }
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("appid", q.s("wechatAppId"));
        pay.put("partnerid", "backendstub"); // the merchant number: this stand-in is the merchant
        pay.put("prepayid", o.orderNo);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", random(16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is random hex here. WeChat Pay's app payment sign is computed over the other
        // fields with the merchant's key.
        pay.put("sign", random(16));
        return pay;
    }

    private void paid(Order o) {
        o.paid = true;
        User u = users.get(o.userId);
        if (u == null) return;
        long now = System.currentTimeMillis();
        String tier = o.price.get("fpTag").getAsString();
        long[] v = u.vip.getOrDefault(tier, new long[]{now, now});
        u.vip.put(tier, new long[]{Math.max(v[0], now) + o.price.get("days").getAsLong() * DAY, now});
        if (o.price.get("isSubscription").getAsBoolean()) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("appaId", id());
            a.put("userId", u.id);
            a.put("appaType", o.payType);
            a.put("appaPaymentPeriodType", "DAY");
            a.put("appaPaymentPeriod", o.price.get("days").getAsInt());
            a.put("appaPaymentPrice", o.price.get("fpPrice").getAsDouble());
            a.put("appaFixedPriceData", Map.of("fpTag", tier, "fpName", o.price.get("fpName").getAsString()));
            a.put("appaTripartiteAgreementNo", o.orderNo);
            a.put("appaSignTime", now);
            agreements.put((String) a.get("appaId"), a);
        }
    }

    private Object videoTask(User u) {
        JsonObject task = data.getAsJsonObject("videoTask").deepCopy();
        task.addProperty("finishCount", count("video|" + u.id + "|" + today()));
        return task;
    }

    /** A finished task: the video task lifts today's record limit; any other id counts as that day's task (SIGN = signed in). */
    private Object reportTask(Req q) {
        User u = q.user();
        String taskId = q.need("taskId");
        JsonObject task = data.getAsJsonObject("videoTask");
        if (taskId.equals(task.get("taskId").getAsString())) {
            if (count("video|" + u.id + "|" + today()) >= task.get("totalCount").getAsInt()) {
                throw new Fail(FAILED, "今日任务已完成");
            }
            increment("video|" + u.id + "|" + today());
            return videoTask(u);
        }
        increment("task|" + u.id + "|" + today() + "|" + taskId);
        LOG.info("credit task " + taskId + " by user " + u.id);
        return true;
    }

    private Object sts(Req q) {
        User u = q.user();
        String folder = "BIG_EVENT_TYPE".equals(q.s("fileType")) ? "bigEvent" : "RECORD_TYPE".equals(q.s("fileType")) ? "record" : "avatar";
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("accessKeyId", "STS." + random(8));
        sign.put("accessKeySecret", random(16));
        sign.put("securityToken", random(24));
        sign.put("bucket", BUCKET);
        sign.put("filePath", folder + "/" + u.id + "/");
        sign.put("baseURL", q.base + "/");
        stsTokens.put((String) sign.get("securityToken"), u.id);
        return sign;
    }

    // ---- routes ----

    private void on(String path, Function<Req, Object> route) {
        routes.put(path, route);
    }

    BackendStub() {
        for (JsonElement t : data.getAsJsonArray("recordTypes")) types.put(t.getAsJsonObject().get("id").getAsInt(), t.getAsJsonObject());
        serveImages();

        on("/FileService/GetSTSSign", this::sts);
        on("/SmsService/GetVerificationCode/V2", q -> {
            String phone = q.need("phone");
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
            smsCodes.put(phone, code);
            LOG.info("SMS to " + phone + ": verification code " + code);
            return true;
        });
        on("/LoginService/LoginThird/V2", this::loginThird);
        on("/LoginService/GetTokenByCode", this::tokenByCode);
        on("/LoginService/GetAuthInfo", q -> "apiname=com.alipay.account.auth&platform=" + q.need("platform") + "&target_id=" + random(8));
        on("/UserService/getUserInfo", Req::user);
        on("/UserService/SynchronizationUserInfo", Req::user);
        on("/UserService/UpdateUserInfo", q -> {
            User u = q.user();
            if (q.s("nickname") != null) u.nickname = q.s("nickname");
            if (q.s("avatar") != null) u.avatar = q.s("avatar");
            return u;
        });
        on("/UserService/QueryBindingInfo", q -> bindingInfo(q.user()));
        on("/UserService/BindThirdPlatform/V2", q -> {
            User u = q.user();
            String platform = q.need("platform"), openId = q.need("authCode");
            if (!filter(users.values(), x -> x != u && openId.equals(x.bindings.get(platform))).isEmpty()) {
                throw new Fail(FAILED, "该账号已绑定其他用户");
            }
            u.bindings.put(platform, openId);
            return bindingInfo(u);
        });
        on("/UserService/UnbindThirdPlatform/V2", q -> {
            q.user().bindings.remove(q.need("platform"));
            return bindingInfo(q.user());
        });
        on("/UserService/IsPhoneCanBind/V2", q -> {
            String phone = q.need("phone");
            if (!filter(users.values(), x -> phone.equals(x.phone)).isEmpty()) throw new Fail(FAILED, "该手机号已被绑定");
            return true;
        });
        on("/UserService/UpdateBindingConsumerPhone/V2", q -> {
            User u = q.user();
            String phone = q.need("newPhone");
            if (!filter(users.values(), x -> x != u && phone.equals(x.phone)).isEmpty()) throw new Fail(FAILED, "该手机号已被绑定");
            checkSms(phone, q.s("verificationCode"));
            u.phone = phone;
            return u;
        });
        on("/UserService/QueryCancellationAccountInfo", q -> {
            User u = q.user();
            Map<String, Object> info = new LinkedHashMap<>();
            List<Map<String, Object>> vip = vipList(u);
            info.put("logicMember", vip.isEmpty() ? null : vip.get(0));
            List<String> platforms = new ArrayList<>(u.bindings.keySet());
            if (u.phone != null) platforms.add("PHONE");
            info.put("platformList", platforms);
            return info;
        });
        on("/UserService/CancellationAccount", this::cancelAccount);

        on("/RecordService/GetRecordList", this::recordList);
        on("/RecordService/QueryRecord", q -> out(record(q), q.base));
        on("/RecordService/MaintainRecord/V3", this::maintainRecord);
        on("/RecordService/DeleteRecord", q -> {
            Rec r = record(q);
            if (!mayEdit(q.user(), babies.get(r.recordBabyId), r.recordOwnerId)) throw new Fail(FAILED, "没有删除权限");
            return records.remove(r.recordId) != null;
        });
        on("/RecordService/GetRecordTypeList", q -> data.get("recordTypes"));
        on("/StatisticsService/QueryStatistics", q -> statistics(q, false));
        on("/StatisticsService/QueryStatistics/v2", q -> statistics(q, "SINGLE_TYPE".equals(q.s("dateStatisticsType"))));
        on("/StatisticsService/QueryStatisticsArray", this::statisticsArray);
        on("/StatisticsService/GetRecordLimit", this::recordLimitInfo);

        on("/BabyService/GetBabyList/v2", q -> {
            User u = q.user();
            boolean own = q.b("onlyMyOwner");
            return page(q, filter(babies.values(), b -> b.babyOwnerId.equals(u.id) || !own && b.members.contains(u.id)), 30);
        });
        on("/BabyService/QueryBaby", q -> baby(q.user(), q.need("babyId"), true));
        on("/BabyService/MaintainBaby", this::maintainBaby);
        on("/BabyService/DeleteBaby", q -> {
            deleteBaby(owned(q));
            return true;
        });
        on("/BabyService/JoinBaby", this::join);
        on("/BabyService/GetBabyManagerConsumerList", q -> {
            Baby b = baby(q.user(), q.need("babyId"), false);
            List<Map<String, Object>> list = new ArrayList<>(List.of(member(users.get(b.babyOwnerId))));
            for (String id : b.members) list.add(member(users.get(id)));
            return list;
        });
        on("/BabyService/QuitBabyConsumer", q -> {
            User u = q.user();
            Baby b = baby(u, q.need("babyId"), false);
            if (b.babyOwnerId.equals(u.id)) throw new Fail(FAILED, "创建者不能退出");
            return b.members.remove(u.id);
        });
        on("/BabyService/RemoveBabyConsumer", q -> owned(q).members.remove(q.need("consumerId")));

        on("/BigEventService/Image/List", q -> {
            List<Map<String, Object>> icons = new ArrayList<>();
            for (JsonElement icon : data.getAsJsonArray("milestoneIcons")) icons.add(Map.of("beiImageUrl", q.base + "/" + icon.getAsString()));
            return icons;
        });
        on("/BigEventService/Title/List", q -> {
            Baby b = baby(q.user(), q.need("babyId"), false);
            List<Map<String, Object>> titles = new ArrayList<>();
            for (JsonElement t : data.getAsJsonArray("milestoneTitles")) {
                String name = t.getAsString();
                if (filter(events.values(), e -> e.beBabyId.equals(b.babyId) && e.beTitle.contains(name)).isEmpty()) {
                    titles.add(Map.of("betName", name));
                }
            }
            return titles;
        });
        on("/BigEventService/List", q -> {
            Baby b = baby(q.user(), q.need("beBabyId"), false);
            List<Event> list = filter(events.values(), e -> e.beBabyId.equals(b.babyId));
            list.sort(Comparator.comparingLong((Event e) -> e.beTargetTime).reversed());
            return page(q, list.stream().map(e -> out(e, q.base)).toList(), 30);
        });
        on("/BigEventService/Query", q -> out(event(q, false), q.base));
        on("/BigEventService/Create", this::createEvent);
        on("/BigEventService/Update", q -> saveEvent(q, event(q, true)));
        on("/BigEventService/Delete", q -> events.remove(event(q, true).beId) != null);

        on("/CollectionService/AddCollection", q -> collect(q, true));
        on("/CollectionService/RemoveCollection", q -> collect(q, false));
        on("/CollectionService/QueryCollectionList", this::collectionList);
        on("/RecipesService/QueryRecipesTypeList", q -> data.get("recipeTypes"));
        on("/RecipesService/QueryRecipesList", q -> {
            String type = q.need("recipesTypeId");
            return page(q, foods(r -> r.get("recipesTypeId").getAsString().equals(type)
                    || r.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(type))), 30);
        });
        on("/RecipesService/QueryRecipesInfo", this::foodDetail);
        on("/RecipesService/SearchRecipesList", q -> {
            String keyword = q.need("keyword");
            return page(q, foods(r -> r.get("recipesName").getAsString().contains(keyword)), 30);
        });
        on("/InformationService/QueryInformationTypeList", q -> data.get("informationTypes"));
        on("/InformationService/QueryInformationList", q -> {
            String type = q.need("informationTypeId");
            return page(q, articles(a -> a.get("informationTypeId").getAsString().equals(type)), 30);
        });
        on("/InformationService/QueryInformationInfo", this::knowledgeDetail);
        on("/InformationService/SearchInformationList", q -> {
            String keyword = q.need("keyword");
            return page(q, articles(a -> a.get("informationTitle").getAsString().contains(keyword)), 30);
        });

        on("/MemberService/QueryMemberList/V2", q -> vipList(q.user()));
        on("/MemberService/QueryPriceList/V2", q -> data.get("prices"));
        on("/OrderService/SubmitOrder/V2", this::submitOrder);
        on("/OrderService/QueryActivelyPaymentAgreement", q -> {
            User u = q.user();
            return filter(agreements.values(), a -> u.id.equals(a.get("userId")));
        });
        on("/OrderService/RemovePaymentAgreement", q -> {
            User u = q.user();
            Map<String, Object> a = agreements.get(q.need("appaId"));
            if (a == null || !u.id.equals(a.get("userId"))) throw new Fail(FAILED, "协议不存在");
            return agreements.remove(q.need("appaId")) != null;
        });
        on("/ExportService/QueryExportStatistics", this::exportCounts);
        on("/ExportService/ExportEntryList", this::export);
        on("/ExportService/ExportEntryList/V2", this::export);

        on("/VersionService/GetNewVersionInfo/V2", q -> {
            JsonObject version = data.getAsJsonObject("version").deepCopy();
            version.addProperty("isLastVersion", q.i("versionCode", 0) < version.get("versionCode").getAsInt());
            return version;
        });
        on("/PushService/QueryPushConfigList", q -> {
            User u = q.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("pushTypes")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("isClose", u.pushClosed.contains(c.get("apcType").getAsString()));
                list.add(c);
            }
            return list;
        });
        on("/PushService/UpdatePushConfig", q -> {
            User u = q.user();
            if (q.b("isClose")) u.pushClosed.add(q.need("apcType"));
            else u.pushClosed.remove(q.need("apcType"));
            return true;
        });
        on("/FeedbackService/SubmitFeedback/V2", q -> {
            // the app sends feedback signed out too, without a userId
            String userId = q.s("userId") == null ? null : q.user().id;
            feedback.add(Map.of("userId", String.valueOf(userId), "text", q.need("feedbackContent"),
                    "versionCode", String.valueOf(q.s("versionCode")), "contact", String.valueOf(q.s("contact"))));
            LOG.info("feedback from user " + userId + ": " + q.s("feedbackContent"));
            return true;
        });
        on("/CreditService/QueryTodaySignStatus", q -> count("task|" + q.user().id + "|" + today() + "|SIGN") > 0);
        on("/CreditService/ReportTask", this::reportTask);
        on("/VideoTaskService/QueryVideoTaskList", q -> videoTask(q.user()));
    }
}
