/*
 * Stand-in for the school's server, which cannot be had: a small HTTP server on the loopback
 * address, used by the tests and the start example. It keeps the school's data in memory, seeded
 * from seed.json ("{base}" there becomes this server's own address), and does the real work per
 * request: it checks phone, password, SMS code and token, pages the current child's lists, records
 * read marks, links children, keeps uploaded avatar objects (Content-MD5 checked) and creates pay
 * orders. SMS codes are not sent anywhere: they are printed and kept (lastSmsCode).
 * Replies are JSON with the field names of the app's models plus result (0 ok, 401 bad token) and msg.
 */
package cn.com.galtavik.als.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {

    /** Index = read-mark type: 1 homework, 2 practice, 3 test, 4 micro-lesson, 5 notice, 6 pay. */
    private static final String[] TABLES = {"", "homework", "practice", "test", "video", "notice", "pay"};
    /** ReadInfoModel's field for each type. */
    private static final String[] READ_FIELDS = {"", "homework", "selftest", "examine", "video", "notice", "pay"};
    private static final List<String> RELATIONS = List.of("jhr", "mm", "bb", "yy", "nn", "wp", "wg");
    private static final List<String> RELATION_NAMES = List.of("监护人", "妈妈", "爸爸", "爷爷", "奶奶", "外婆", "外公");
    private static final String PHONE = "^1[34578]\\d{9}$";
    private static final String BUCKET = "/example-avatar-bucket/";
    private static final long TOKEN_LIFE = 24 * 3600 * 1000L;

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mValidCodes = new HashMap<>();  // phone -> code not used yet
    private final Map<String, String> mSentCodes = new HashMap<>();   // phone -> last code sent
    private final Map<String, long[]> mSessions = new HashMap<>();    // token -> {parent id, expiry}
    private final Set<String> mReads = new HashSet<>();               // "parent:type:id"
    private final Set<String> mStsTokens = new HashSet<>();
    private final Map<String, byte[]> mObjects = new HashMap<>();
    private final Map<String, Integer> mOrders = new HashMap<>();     // trade number -> pay id
    private volatile HttpServer mServer;
    private JsonObject mDb;
    private KeyPair mAlipayKeys;

    /** Not a result code: a refused request, answered with its code and message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- test-facing API ----

    /** Loads the seed and listens on 127.0.0.1:port (0 = any free port). */
    public synchronized void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + mServer.getAddress().getPort();
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            mDb = mGson.fromJson(new String(in.readAllBytes(), UTF_8).replace("{base}", base), JsonObject.class);
        }
        for (Map<?, ?> m : List.of(mValidCodes, mSentCodes, mSessions, mObjects, mOrders)) m.clear();
        mReads.clear();
        mStsTokens.clear();
        for (JsonObject r : rows("read")) mReads.add(num(r, "parent") + ":" + num(r, "type") + ":" + num(r, "id"));
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Not synchronized: stopping waits for the dispatcher thread, which may be waiting for this lock. */
    public void stop() {
        HttpServer server = mServer;
        mServer = null;
        if (server != null) server.stop(0);
    }

    public synchronized int port() {
        return mServer.getAddress().getPort();
    }

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return mSentCodes.get(phone);
    }

    /** Whether any parent has marked this record read (type as in markRead). */
    public synchronized boolean isRead(int type, int id) {
        return mReads.stream().anyMatch(k -> k.endsWith(":" + type + ":" + id));
    }

    /** Makes every token issued so far expire, so the next request with it gets result 401. */
    public synchronized void expireTokens() {
        for (long[] s : mSessions.values()) s[1] = 0;
    }

    /** A stored value, e.g. field("parent", 1, "name"), field("link", 1, "relation"), field("pay", 1, "paid"). */
    public synchronized String field(String table, int id, String key) {
        JsonObject o = find(table, "id", id);
        return o == null ? null : str(o, key);
    }

    /** An uploaded object by key, or null. */
    public synchronized byte[] object(String key) {
        return mObjects.get(key);
    }

    /** How many pay orders were created for this pay request. */
    public synchronized int orderCount(int payId) {
        return (int) mOrders.values().stream().filter(v -> v == payId).count();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(BUCKET)) {
                object(ex, path.substring(BUCKET.length()), body);
            } else if (path.startsWith("/files/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(new String(body, UTF_8)));
                JsonObject reply;
                try {
                    reply = api(path, p);
                    if (reply == null) {
                        send(ex, 404, "text/plain", "no such api".getBytes(UTF_8));
                        return;
                    }
                    reply.addProperty("result", 0);
                    if (!reply.has("msg")) reply.addProperty("msg", "成功");
                } catch (Fail f) {
                    reply = new JsonObject();
                    reply.addProperty("result", f.code);
                    reply.addProperty("msg", f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        if (text == null || text.isEmpty()) return p;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return p;
    }

    private JsonObject api(String path, Map<String, String> p) {
        switch (path) {
            case "/parent/login": return login(p);
            case "/parent/register": return register(p);
            case "/parent/reset_password": return resetPassword(p);
            default: break;
        }
        JsonObject parent = auth(p);
        int pid = num(parent, "id");
        switch (path) {
            case "/parent/info": return info(parent);
            case "/parent/update_info": return updateInfo(parent, p);
            case "/parent/change_password": return changePassword(parent, p);
            case "/parent/change_phone": return changePhone(parent, p);
            case "/parent/children": return children(parent);
            case "/parent/associate": return associate(pid, p);
            case "/parent/relation": return relation(pid, p);
            case "/question/review": return review(pid, p);
            case "/question/detail": return reply("question", question(intArg(p, "id")));
            case "/video/detail": return video(p);
            case "/oss/token": return ossToken();
            case "/pay/wechat": return wechatOrder(pid, p);
            case "/pay/alipay": return alipayOrder(pid, p);
            default: break;
        }
        int sid = intArg(p, "sid");
        check(link(pid, sid) != null, "学生信息有误");
        String[] part = path.split("/");
        int type = part.length == 3 ? Arrays.asList(TABLES).indexOf(part[1]) : -1;
        if (type > 0 && part[2].equals("list")) return list(type, sid, pid, p);
        if (type > 0 && type <= 3 && part[2].equals("detail")) return paper(type, sid, intArg(p, "id"));
        switch (path) {
            case "/course/list": return courses();
            case "/course/content": return courseContent(sid, p);
            case "/course/section": return section(sid, p);
            case "/read/mark": return markRead(pid, sid, p);
            case "/read/info": return readInfo(pid, sid);
            default: return null;
        }
    }

    // ---- accounts ----

    private JsonObject auth(Map<String, String> p) {
        long[] s = mSessions.get(arg(p, "token"));
        if (s == null || !String.valueOf(s[0]).equals(arg(p, "userid"))) throw new Fail(401, "登录信息无效，请重新登录");
        if (s[1] < System.currentTimeMillis()) throw new Fail(401, "登录已过期，请重新登录");
        return find("parent", "id", s[0]);
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject parent = find("parent", "phone", arg(p, "phone"));
        check(parent != null, "该手机号尚未注册");
        check(str(parent, "password").equals(arg(p, "password")), "密码错误");
        String token = hex(16);
        mSessions.put(token, new long[]{num(parent, "id"), System.currentTimeMillis() + TOKEN_LIFE});
        JsonObject r = new JsonObject();
        r.addProperty("id", str(parent, "id"));
        r.addProperty("userid", str(parent, "id"));
        r.addProperty("token", token);
        r.addProperty("type", "parent");
        r.addProperty("login_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return r;
    }

    private JsonObject register(Map<String, String> p) {
        JsonObject student = student(arg(p, "idcard"), arg(p, "spass"));
        String phone = arg(p, "phone");
        check(phone.matches(PHONE), "手机号格式错误");
        check(find("parent", "phone", phone) == null, "该手机号已注册");
        if (arg(p, "code").isEmpty()) return sendCode(phone);
        checkCode(phone, arg(p, "code"));
        checkPassword(arg(p, "password"));
        check(!arg(p, "name").isBlank(), "请填写家长姓名");
        mValidCodes.remove(phone);
        JsonObject parent = new JsonObject();
        parent.addProperty("id", nextId("parent"));
        parent.addProperty("phone", phone);
        parent.addProperty("password", arg(p, "password"));
        parent.addProperty("name", arg(p, "name").trim());
        for (String k : new String[]{"sex", "avatar"}) parent.addProperty(k, "");
        parent.addProperty("remain", "1");
        parent.addProperty("valid", "yes");
        parent.addProperty("deleted", "no");
        mDb.getAsJsonArray("parent").add(parent);
        addLink(num(parent, "id"), num(student, "id"), "jhr");
        return new JsonObject();
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String phone = arg(p, "phone");
        JsonObject parent = find("parent", "phone", phone);
        check(parent != null, "该手机号尚未注册");
        if (arg(p, "code").isEmpty()) return sendCode(phone);
        checkCode(phone, arg(p, "code"));
        checkPassword(arg(p, "password"));
        mValidCodes.remove(phone);
        parent.addProperty("password", arg(p, "password"));
        return new JsonObject();
    }

    private JsonObject changePassword(JsonObject parent, Map<String, String> p) {
        check(str(parent, "password").equals(arg(p, "oldpass")), "原密码错误");
        checkPassword(arg(p, "password"));
        parent.addProperty("password", arg(p, "password"));
        return new JsonObject();
    }

    private JsonObject changePhone(JsonObject parent, Map<String, String> p) {
        String phone = arg(p, "phone");
        check(phone.matches(PHONE), "手机号格式错误");
        check(find("parent", "phone", phone) == null, "该手机号已注册");
        if (arg(p, "code").isEmpty()) return sendCode(phone);
        checkCode(phone, arg(p, "code"));
        check(str(parent, "password").equals(arg(p, "password")), "密码错误");
        mValidCodes.remove(phone);
        parent.addProperty("phone", phone);
        return new JsonObject();
    }

    private JsonObject sendCode(String phone) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mValidCodes.put(phone, code);
        mSentCodes.put(phone, code);
        System.out.println("[stand-in server] SMS to " + phone + ": 验证码 " + code);
        JsonObject r = new JsonObject();
        r.addProperty("msg", "验证码已发送");
        return r;
    }

    /** The code stays valid until the request that uses it succeeds. */
    private void checkCode(String phone, String code) {
        check(code.equals(mValidCodes.get(phone)), "验证码错误");
    }

    private static void checkPassword(String password) {
        check(password.length() >= 6 && password.length() <= 16, "密码应为6–16位");
    }

    private JsonObject info(JsonObject parent) {
        JsonObject r = parent.deepCopy();
        r.remove("password");
        return r;
    }

    private JsonObject updateInfo(JsonObject parent, Map<String, String> p) {
        check(arg(p, "sex").equals("M") || arg(p, "sex").equals("F"), "性别有误");
        check(!arg(p, "name").isBlank(), "请填写姓名");
        parent.addProperty("sex", arg(p, "sex"));
        parent.addProperty("name", arg(p, "name").trim());
        if (!arg(p, "avatar").isEmpty()) parent.addProperty("avatar", arg(p, "avatar"));
        return new JsonObject();
    }

    // ---- children ----

    /** The student with this ID card (any case of x) and password. */
    private JsonObject student(String idcard, String password) {
        JsonObject s = find("student", "idcard", idcard.toLowerCase(Locale.ROOT));
        check(s != null && str(s, "password").equals(password), "学生账号或密码错误");
        return s;
    }

    private JsonObject link(int pid, int sid) {
        for (JsonObject l : rows("link")) if (num(l, "parent") == pid && num(l, "sid") == sid) return l;
        return null;
    }

    private void addLink(int pid, int sid, String relation) {
        JsonObject l = new JsonObject();
        l.addProperty("id", nextId("link"));
        l.addProperty("parent", pid);
        l.addProperty("sid", sid);
        l.addProperty("relation", relation);
        mDb.getAsJsonArray("link").add(l);
    }

    private JsonObject children(JsonObject parent) {
        JsonObject school = mDb.getAsJsonObject("school");
        JsonArray students = new JsonArray();
        for (JsonObject l : rows("link")) {
            if (num(l, "parent") != num(parent, "id")) continue;
            JsonObject st = find("student", "id", num(l, "sid"));
            JsonObject s = new JsonObject();
            s.addProperty("sid", num(st, "id"));
            s.addProperty("sidcard", str(st, "idcard"));
            for (String k : new String[]{"sname", "studentsex", "avatar", "grade", "gradename", "clazz", "clazzname"}) {
                s.addProperty(k, str(st, k));
            }
            s.addProperty("school", str(school, "id"));
            s.addProperty("schoolname", str(school, "name"));
            s.addProperty("parentstudentid", num(l, "id"));
            s.addProperty("relation", str(l, "relation"));
            s.addProperty("relationname", RELATION_NAMES.get(RELATIONS.indexOf(str(l, "relation"))));
            students.add(s);
        }
        JsonObject info = new JsonObject();
        info.addProperty("pid", num(parent, "id"));
        info.addProperty("phone", str(parent, "phone"));
        info.addProperty("pname", str(parent, "name"));
        info.addProperty("parentsex", str(parent, "sex"));
        info.addProperty("valid", str(parent, "valid"));
        info.add("studentlis", students);
        JsonObject r = new JsonObject();
        r.add("datalist", new JsonArray());
        r.getAsJsonArray("datalist").add(info);
        return r;
    }

    private JsonObject associate(int pid, Map<String, String> p) {
        JsonObject student = student(arg(p, "idcard"), arg(p, "spass"));
        check(RELATIONS.contains(arg(p, "relation")), "请选择与孩子的关系");
        check(link(pid, num(student, "id")) == null, "已经关联过该孩子");
        addLink(pid, num(student, "id"), arg(p, "relation"));
        return new JsonObject();
    }

    private JsonObject relation(int pid, Map<String, String> p) {
        JsonObject l = find("link", "id", intArg(p, "parentstudentid"));
        check(l != null && num(l, "parent") == pid, "关联信息有误");
        check(RELATIONS.contains(arg(p, "relation")), "关系有误");
        l.addProperty("relation", arg(p, "relation"));
        return new JsonObject();
    }

    // ---- the current child's records ----

    /** Rows of a record type that the student sees, in seed order (newest first). */
    private List<JsonObject> visible(int type, int sid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(TABLES[type])) {
            boolean mine = o.has("studentIds") ? Arrays.asList(str(o, "studentIds").split(",")).contains(String.valueOf(sid))
                    : o.has("sid") ? num(o, "sid") == sid : !o.has("userid") || num(o, "userid") == sid;
            if (mine) out.add(o);
        }
        return out;
    }

    private JsonObject visibleRow(int type, int sid, int id) {
        for (JsonObject o : visible(type, sid)) if (num(o, "id") == id) return o;
        throw new Fail(1, "记录不存在");
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        long size = Math.max(1, intArg(p, "size"));
        long from = Math.min(all.size(), (Math.max(1, intArg(p, "page")) - 1) * size);
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private JsonObject list(int type, int sid, int pid, Map<String, String> p) {
        List<JsonObject> all = visible(type, sid);
        JsonArray out = new JsonArray();
        for (JsonObject row : page(all, p)) out.add(record(type, row, sid, pid));
        JsonObject r = new JsonObject();
        r.addProperty("total", all.size());
        // a page past the end carries no list
        if (out.size() > 0) r.add(type == 5 ? "data" : type == 6 ? "payMsg" : "taskRecords", out);
        return r;
    }

    /** A list row as the app's model has it, with the counts and the read flag worked out. */
    private JsonObject record(int type, JsonObject row, int sid, int pid) {
        JsonObject o = row.deepCopy();
        int id = num(row, "id");
        o.addProperty("readflag", mReads.contains(pid + ":" + type + ":" + id) ? 1 : 0);
        if (type <= 3) {
            List<JsonObject> reviews = reviews(type, id, sid);
            o.addProperty("questionCount", questionIds(row).size());
            o.addProperty("totalCount", questionIds(row).size());
            o.addProperty("correctCount", reviews.stream().filter(v -> num(v, "correctness") == 1).count());
            o.addProperty("score", reviews.stream().mapToInt(v -> num(v, "score")).sum());
        } else if (type == 4) {
            o.addProperty("videoId", id);
        } else if (type == 6) {
            JsonObject st = find("student", "id", sid);
            o.addProperty("name", str(st, "sname"));
            o.addProperty("idcard", str(st, "idcard"));
            o.addProperty("sex", str(st, "studentsex"));
            o.addProperty("avatar", str(st, "avatar"));
            o.addProperty("usertype", "student");
        }
        return o;
    }

    private static List<Integer> questionIds(JsonObject task) {
        List<Integer> ids = new ArrayList<>();
        for (String q : str(task, "questions").split(",")) if (!q.isBlank()) ids.add(Integer.parseInt(q.trim()));
        return ids;
    }

    private List<JsonObject> reviews(int type, int taskId, int sid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : rows("review")) {
            if (num(v, "tasktype") == type && num(v, "taskid") == taskId && num(v, "studentid") == sid) out.add(v);
        }
        return out;
    }

    /** QuestionListModel of a homework, practice or test: each question's result, and a test's scores. */
    private JsonObject paper(int type, int sid, int id) {
        JsonObject task = visibleRow(type, sid, id);
        List<JsonObject> reviews = reviews(type, id, sid);
        JsonArray data = new JsonArray();
        for (int q : questionIds(task)) {
            JsonObject v = reviews.stream().filter(x -> num(x, "questionid") == q).findFirst().orElse(null);
            JsonObject d = new JsonObject();
            d.addProperty("questionId", q);
            d.addProperty("replyid", v == null ? -1 : num(v, "id"));
            d.addProperty("correctness", v == null ? -1 : num(v, "correctness"));
            data.add(d);
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.addProperty("submittime", lng(task, "submitTime") == 0 ? "" : str(task, "submitTime"));
        if (type == 3) {
            int mine = 0, max = 0, sum = 0, rank = 1;
            String[] takers = str(task, "studentIds").split(",");
            for (String s : takers) {
                int score = reviews(type, id, Integer.parseInt(s)).stream().mapToInt(v -> num(v, "score")).sum();
                if (Integer.parseInt(s) == sid) mine = score;
                max = Math.max(max, score);
                sum += score;
            }
            for (String s : takers) {
                if (reviews(type, id, Integer.parseInt(s)).stream().mapToInt(v -> num(v, "score")).sum() > mine) rank++;
            }
            r.addProperty("personalScore", mine);
            r.addProperty("maxScore", max);
            r.addProperty("avgScore", (float) sum / takers.length);
            r.addProperty("totalScore", num(task, "totalScore"));
            r.addProperty("rank", rank);
        }
        return r;
    }

    private JsonObject question(int id) {
        JsonObject q = find("question", "id", id);
        check(q != null, "题目不存在");
        check(!str(q, "deleted").equals("1"), "该题已被删除");
        return q;
    }

    private JsonObject review(int pid, Map<String, String> p) {
        JsonObject v = find("review", "id", intArg(p, "reviewid"));
        check(v != null && link(pid, num(v, "studentid")) != null, "答题记录不存在");
        JsonObject r = reply("question", question(num(v, "questionid")));
        r.add("review", v);
        return r;
    }

    private JsonObject video(Map<String, String> p) {
        JsonObject v = find("video", "id", intArg(p, "id"));
        check(v != null, "微课不存在");
        v.addProperty("viewCounts", num(v, "viewCounts") + 1);
        return v.deepCopy();
    }

    private JsonObject markRead(int pid, int sid, Map<String, String> p) {
        int type = intArg(p, "type");
        check(type >= 1 && type < TABLES.length, "类型有误");
        mReads.add(pid + ":" + type + ":" + num(visibleRow(type, sid, intArg(p, "id")), "id"));
        return new JsonObject();
    }

    /** 1 for a section whose records are all read by this parent, else 0. */
    private JsonObject readInfo(int pid, int sid) {
        JsonObject r = new JsonObject();
        for (int type = 1; type < TABLES.length; type++) {
            final int t = type;
            boolean all = visible(type, sid).stream().allMatch(o -> mReads.contains(pid + ":" + t + ":" + num(o, "id")));
            r.addProperty(READ_FIELDS[type], all ? 1 : 0);
        }
        return r;
    }

    // ---- study ----

    private JsonObject courses() {
        JsonArray list = new JsonArray();
        for (JsonObject c : rows("course")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("title", str(c, "title"));
            list.add(o);
        }
        return reply("courseModelList", list);
    }

    private JsonObject courseContent(int sid, Map<String, String> p) {
        JsonObject course = find("course", "id", arg(p, "courseid"));
        check(course != null, "课程不存在");
        Set<String> ids = new HashSet<>();
        for (JsonElement e : course.getAsJsonArray("textbook")) ids.add(str(e.getAsJsonObject(), "id"));
        JsonArray status = new JsonArray();
        for (JsonObject s : rows("score")) {
            if (num(s, "sid") == sid && ids.contains("s" + num(s, "sectionid"))) status.add(s);
        }
        JsonObject r = reply("textbook", course.get("textbook"));
        r.add("status", status);
        return r;
    }

    private int score(int sid, int section) {
        for (JsonObject s : rows("score")) if (num(s, "sid") == sid && num(s, "sectionid") == section) return num(s, "score");
        return 0;
    }

    /** StudyModel of a section: the child's records there, newest first, and mastery against the class. */
    private JsonObject section(int sid, Map<String, String> p) {
        int section = intArg(p, "sectionid");
        List<JsonObject> history = new ArrayList<>();
        for (int type = 1; type <= 4; type++) {
            for (JsonObject row : visible(type, sid)) {
                if (num(row, "sectionid") != section) continue;
                JsonObject rec = record(type, row, sid, 0);
                JsonObject h = new JsonObject();
                h.addProperty("type", type == 4 ? 5 : type);  // the study list counts micro-lessons as 5
                h.addProperty("id", num(row, "id"));
                h.addProperty("taskId", num(row, "id"));
                h.addProperty("title", str(row, "title"));
                h.addProperty("date", type == 4 ? lng(row, "actTime") : Math.max(lng(row, "submitTime"), lng(row, "publishTime")));
                h.addProperty("status", num(row, "status"));
                h.addProperty("courseName", str(find("course", "id", num(row, "courseId")), "title"));
                for (String k : new String[]{"score", "correctCount", "totalCount", "questionCount"}) h.addProperty(k, num(rec, k));
                history.add(h);
            }
        }
        history.sort(Comparator.comparingLong((JsonObject h) -> lng(h, "date")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject h : page(history, p)) out.add(h);
        JsonObject me = find("student", "id", sid);
        int max = 0, sum = 0, count = 0;
        for (JsonObject st : rows("student")) {
            if (!str(st, "grade").equals(str(me, "grade")) || !str(st, "clazz").equals(str(me, "clazz"))) continue;
            int s = score(num(st, "id"), section);
            max = Math.max(max, s);
            sum += s;
            count++;
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("studentrate", score(sid, section));
        summary.addProperty("classhighrate", max);
        summary.addProperty("classmedialrate", sum / count);
        JsonObject r = reply("learninghistory", out);
        if (out.size() == 0) r.remove("learninghistory");
        r.addProperty("historycount", history.size());
        r.add("learningsummary", summary);
        return r;
    }

    // ---- object storage ----

    private JsonObject ossToken() {
        // The key id, secret and security token are random hex made here rather than issued by
        // Alibaba Cloud STS. The expiration reported is never checked by object(), so a token
        // works for the whole server run, unlike OSS, which refuses an expired token.
        String token = hex(32);
        mStsTokens.add(token);
        JsonObject c = new JsonObject();
        c.addProperty("access_key_id", "STS." + hex(8));
        c.addProperty("access_key_secret", hex(16));
        c.addProperty("security_token", token);
        c.addProperty("expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        JsonObject role = new JsonObject();
        role.addProperty("assumed_role_id", hex(8));
        role.addProperty("arn", "acs:ram::0:role/avatar-upload");
        JsonObject r = reply("credentials", c);
        r.add("assumed_role_user", role);
        r.addProperty("request_id", hex(12));
        return r;
    }

    /** Path-style bucket: PUT stores the body (STS token and Content-MD5 checked), GET serves it. */
    private void object(HttpExchange ex, String key, byte[] body) throws IOException {
        if (ex.getRequestMethod().equals("PUT")) {
            // Only the security token header is compared with the tokens ossToken handed out.
            // Unlike OSS, the request's Authorization signature is never verified, so any key id
            // and secret pass.
            if (!mStsTokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("x-oss-security-token")))) {
                ossError(ex, 403, "InvalidAccessKeyId", "The security token you provided is invalid.");
            } else if (!Base64.getEncoder().encodeToString(md5(body)).equals(ex.getRequestHeaders().getFirst("Content-MD5"))) {
                // A PUT with no Content-MD5 header also lands here, because the header's null
                // value never equals the digest. OSS treats that header as optional and checks it
                // only when it is sent.
                ossError(ex, 400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
            } else {
                mObjects.put(key, body);
                ex.getResponseHeaders().set("ETag", "\"" + hex(md5(body)).toUpperCase(Locale.ROOT) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", hex(12));
                send(ex, 200, null, new byte[0]);
            }
        } else if (mObjects.containsKey(key)) {
            // Every stored object is served as image/jpeg whatever was uploaded, where OSS returns
            // the Content-Type saved with the object.
            send(ex, 200, "image/jpeg", mObjects.get(key));
        } else {
            ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
        }
    }

    private void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String id = hex(12);
        ex.getResponseHeaders().set("x-oss-request-id", id);
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + message + "</Message><RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(UTF_8));
    }

    /** A small square PNG whose colour follows the file name (answer images, avatars, covers). */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[32 * 32];
        Arrays.fill(pixels, 0x404040 | name.hashCode() & 0xFFFFFF);
        img.setRGB(0, 0, 32, 32, pixels, 0, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- pay orders ----

    private JsonObject payable(int pid, Map<String, String> p) {
        JsonObject pay = find("pay", "id", intArg(p, "id"));
        check(pay != null && link(pid, num(pay, "userid")) != null, "账单不存在");
        check(num(pay, "paid") != 1, "该账单已支付");
        check(arg(p, "coins").equals(str(pay, "coins")), "账单金额有误");
        return pay;
    }

    private JsonObject wechatOrder(int pid, Map<String, String> p) {
        JsonObject pay = payable(pid, p);
        JsonObject we = mDb.getAsJsonObject("wechat");
        TreeMap<String, String> m = new TreeMap<>();
        m.put("appid", str(we, "appid"));
        m.put("partnerid", str(we, "partnerid"));
        // The prepay id is random hex made here, not one returned by WeChat Pay's unified order,
        // so WeChat Pay knows no such order.
        m.put("prepayid", "wx" + hex(14));
        m.put("package", "Sign=WXPay");
        m.put("noncestr", hex(16));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat's app-pay signature: MD5 of the sorted parameters and the merchant key, upper case
        m.put("sign", hex(md5((join(m, false) + "&key=" + str(we, "key")).getBytes(UTF_8))).toUpperCase(Locale.ROOT));
        mOrders.put(m.get("prepayid"), num(pay, "id"));
        return mGson.toJsonTree(m).getAsJsonObject();
    }

    private JsonObject alipayOrder(int pid, Map<String, String> p) {
        JsonObject pay = payable(pid, p);
        String tradeNo = "ALS" + System.currentTimeMillis() + num(pay, "id");
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", tradeNo);
        biz.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", pay.get("fee").getAsDouble()));
        biz.addProperty("subject", arg(p, "note").isEmpty() ? str(pay, "note") : arg(p, "note"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        TreeMap<String, String> m = new TreeMap<>();
        m.put("app_id", str(mDb.getAsJsonObject("alipay"), "appid"));
        m.put("biz_content", mGson.toJson(biz));
        m.put("charset", "utf-8");
        m.put("method", "alipay.trade.app.pay");
        m.put("sign_type", "RSA2");
        m.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        m.put("version", "1.0");
        String sign;
        try {
            // The RSA key pair is made in memory on the first Alipay order and kept for the life
            // of this object, start() calls included. Alipay holds no public key for it, so the
            // signature has the right form but would not pass Alipay's check.
            if (mAlipayKeys == null) mAlipayKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(mAlipayKeys.getPrivate());
            s.update(join(m, false).getBytes(UTF_8));
            sign = Base64.getEncoder().encodeToString(s.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Orders are only recorded, for orderCount. No payment ever completes here, since nothing
        // from WeChat Pay or Alipay reaches this server, so a bill's paid field keeps its seed
        // value.
        mOrders.put(tradeNo, num(pay, "id"));
        JsonObject r = new JsonObject();
        r.addProperty("orderInfo", join(m, true) + "&sign=" + URLEncoder.encode(sign, UTF_8));
        r.addProperty("paymentid", str(pay, "id"));
        r.addProperty("out_trade_no", tradeNo);
        return r;
    }

    private static String join(Map<String, String> m, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), UTF_8) : e.getValue());
        }
        return sb.toString();
    }

    // ---- helpers ----

    private List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mDb.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String table, String key, Object value) {
        for (JsonObject o : rows(table)) if (str(o, key).equals(String.valueOf(value))) return o;
        return null;
    }

    private int nextId(String table) {
        return rows(table).stream().mapToInt(o -> num(o, "id")).max().orElse(0) + 1;
    }

    private static JsonObject reply(String key, JsonElement value) {
        JsonObject r = new JsonObject();
        r.add(key, value);
        return r;
    }

    private static void check(boolean ok, String msg) {
        if (!ok) throw new Fail(1, msg);
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int intArg(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(arg(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数有误：" + key);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static long lng(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
