// Stand-in for the app's API server (the real one cannot be had): JDK HttpServer, state in memory, own sample data.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>应用接口服务的替身：POST 表单字段到 /APP/&lt;接口&gt;，回答
 * {"status":200,"message":..,"data":..} 或 {"status":201|401,"message":..}（HTTP 状态总是 200）。
 * 数据表与种子用户来自类路径上的 /standin/sample.json，其余状态只在内存里。
 * 短信网关是 System.out 上的一行 "SMS to &lt;telno&gt;: &lt;code&gt;"。
 * GET /APP/update/latest 与 /APP/update/apk 是更新通道，其余 GET 回答一张占位 PNG。
 */
public class ApiServer {

    private static final String BASE_PATH = "/APP/";
    private static final String[] TABLES = {"pip_pharmacopoeia", "pip_pharmversion", "pip_chapter", "pip_drugs",
            "app_wwkmxxk", "app_wwgchqi", "app_wwqk"};
    /** 4x4 浅灰 PNG。 */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAD0lEQVR42mO4iwQYiOMAADXQKXGRMnciAAAAAElFTkSuQmCC");

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final JsonArray recommendList;
    /** telno -> 用户 {telno, xingming, unit, email} */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** token -> telno */
    private final Map<String, String> tokens = new HashMap<>();
    /** telno -> {dotype, code}，尚未用掉的验证码 */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** telno -> coll_id -> 收藏 */
    private final Map<String, Map<String, JsonObject>> collections = new HashMap<>();
    /** telno -> 检索历史，新的在前 */
    private final Map<String, List<JsonObject>> histories = new HashMap<>();
    /** telno -> 原文传递记录，新的在前 */
    private final Map<String, List<JsonObject>> transmits = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    private JsonObject latestUpdate;
    private byte[] latestApk;

    private HttpServer server;
    private ExecutorService executor;

    public ApiServer() {
        JsonObject sample;
        try (Reader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("/standin/sample.json"),
                StandardCharsets.UTF_8)) {
            sample = new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /standin/sample.json", e);
        }
        for (String table : TABLES) {
            tables.put(table, records(sample.getAsJsonArray(table)));
        }
        fillDrugs();
        recommendList = sample.getAsJsonArray("recommend");
        for (JsonObject user : records(sample.getAsJsonArray("users"))) {
            users.put(user.get("telno").getAsString(), user);
        }
        for (JsonObject item : records(sample.getAsJsonArray("usercollection"))) {
            String telno = item.remove("telno").getAsString();
            collectionsOf(telno).put(item.get("coll_id").getAsString(), item);
        }
        for (JsonObject item : records(sample.getAsJsonArray("userhistory"))) {
            String telno = item.remove("telno").getAsString();
            item.addProperty("id", String.valueOf(nextId++));
            listOf(histories, telno).add(0, item);
        }
        for (JsonObject item : records(sample.getAsJsonArray("usertransmit"))) {
            String telno = item.remove("telno").getAsString();
            item.addProperty("id", String.valueOf(nextId++));
            listOf(transmits, telno).add(0, item);
        }
    }

    private static List<JsonObject> records(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** 药品记录从所属版本与药典补上 pharmid、pharmname、version、startdate。 */
    private void fillDrugs() {
        Map<String, JsonObject> versions = new HashMap<>();
        for (JsonObject version : tables.get("pip_pharmversion")) {
            versions.put(version.get("versionid").getAsString(), version);
        }
        Map<String, String> pharmNames = new HashMap<>();
        for (JsonObject pharma : tables.get("pip_pharmacopoeia")) {
            pharmNames.put(pharma.get("pharmid").getAsString(), pharma.get("pharmname").getAsString());
        }
        for (JsonObject drug : tables.get("pip_drugs")) {
            JsonObject version = versions.get(drug.get("versionid").getAsString());
            String pharmid = version.get("pharmid").getAsString();
            drug.addProperty("pharmid", pharmid);
            drug.addProperty("pharmname", pharmNames.get(pharmid));
            drug.addProperty("version", version.get("version").getAsString());
            drug.addProperty("startdate", version.get("startdate").getAsString());
        }
    }

    /**
     * <p>启动服务，只绑定 127.0.0.1。
     *
     * @param port 端口，0 表示任一空闲端口
     */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE_PATH, this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** 例如 "http://127.0.0.1:34567/APP/"。 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** 最近一次发给该手机号的验证码，没有时为 null。 */
    public synchronized String lastCode(String telno) {
        return lastCodes.get(telno);
    }

    /** 发布一个新版本，此后 update/latest 回答它，update/apk 回答这些字节。 */
    public synchronized void publishUpdate(int versionCode, String versionName, String changeLog, byte[] apk) {
        JsonObject update = new JsonObject();
        update.addProperty("versionCode", versionCode);
        update.addProperty("versionName", versionName);
        update.addProperty("changeLog", changeLog);
        latestUpdate = update;
        latestApk = apk;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String endpoint = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            if ("GET".equals(exchange.getRequestMethod())) {
                handleGet(exchange, endpoint);
                return;
            }
            Map<String, String> form = readForm(exchange);
            JsonObject answer;
            synchronized (this) {
                answer = answer(endpoint, form);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handleGet(HttpExchange exchange, String path) throws IOException {
        JsonObject update;
        byte[] apk;
        synchronized (this) {
            update = latestUpdate;
            apk = latestApk;
        }
        if (path.equals("update/latest")) {
            if (update == null) {
                send(exchange, 404, "application/json; charset=utf-8",
                        fail(404, "暂无新版本").toString().getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : update.entrySet()) {
                    answer.add(entry.getKey(), entry.getValue());
                }
                answer.addProperty("url", getBaseUrl() + "update/apk");
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("update/apk")) {
            if (apk == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "no update".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/vnd.android.package-archive", apk);
            }
        } else {
            send(exchange, 200, "image/png", PLACEHOLDER_PNG);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** application/x-www-form-urlencoded 的请求体。 */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        parseQuery(new String(body.toByteArray(), StandardCharsets.UTF_8), form);
        return form;
    }

    private static void parseQuery(String query, Map<String, String> form) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "getverificationcode":
                return sendCode(form);
            case "userregester":
                return register(form);
            case "userlogin":
                return login(form);
            case "usersetemail":
                return setEmail(form);
            case "getusercollection":
                return getCollection(form);
            case "addusercollection":
                return addCollection(form);
            case "adduserhistory":
                return addHistory(form);
            case "getuserhistory":
                return getHistory(form);
            case "addusertransmit":
                return addTransmit(form);
            case "getusertransmit":
                return getTransmit(form);
            case "searchyd":
                return search(form);
            default:
                return fail(201, "接口不存在");
        }
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject ok(String message) {
        return ok(message, new JsonPrimitive(""));
    }

    private static JsonObject fail(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject needLogin() {
        return fail(401, "登录已失效，请重新登录");
    }

    private static String field(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    private static boolean isPhone(String telno) {
        return telno.matches("1\\d{10}");
    }

    /** token 对应的手机号，未知或缺少 token 时为 null。 */
    private String owner(Map<String, String> form) {
        return tokens.get(field(form, "token"));
    }

    /** 比对并用掉验证码。 */
    private boolean useCode(String telno, String dotype, String code) {
        String[] sent = codes.get(telno);
        if (sent != null && sent[0].equals(dotype) && sent[1].equals(code)) {
            codes.remove(telno);
            return true;
        }
        return false;
    }

    /** dotype 1 注册（号码未注册）、2 登录（号码已注册）、3 邮箱（需要 token，号码是本人的）。 */
    private JsonObject sendCode(Map<String, String> form) {
        String telno = field(form, "telno");
        String dotype = field(form, "dotype");
        if (!isPhone(telno)) {
            return fail(201, "手机号码格式不正确");
        }
        switch (dotype) {
            case "1":
                if (users.containsKey(telno)) {
                    return fail(201, "该手机号已注册");
                }
                break;
            case "2":
                if (!users.containsKey(telno)) {
                    return fail(201, "该手机号未注册");
                }
                break;
            case "3":
                String owner = owner(form);
                if (owner == null) {
                    return needLogin();
                }
                if (!owner.equals(telno)) {
                    return fail(201, "手机号与当前账号不符");
                }
                break;
            default:
                return fail(201, "验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(telno, new String[]{dotype, code});
        lastCodes.put(telno, code);
        System.out.println("SMS to " + telno + ": " + code);
        return ok("验证码已发送");
    }

    private JsonObject register(Map<String, String> form) {
        String telno = field(form, "telno");
        if (field(form, "xingming").isEmpty()) {
            return fail(201, "请输入姓名");
        }
        if (field(form, "unit").isEmpty()) {
            return fail(201, "请输入单位名称");
        }
        if (!isPhone(telno)) {
            return fail(201, "手机号码格式不正确");
        }
        if (users.containsKey(telno)) {
            return fail(201, "该手机号已注册");
        }
        if (!useCode(telno, "1", field(form, "verificationCode"))) {
            return fail(201, "验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("telno", telno);
        user.addProperty("xingming", field(form, "xingming"));
        user.addProperty("unit", field(form, "unit"));
        user.addProperty("email", "");
        users.put(telno, user);
        return ok("注册成功");
    }

    /** data 是带新 token 的用户：{telno, token, email, xingming, unit}。 */
    private JsonObject login(Map<String, String> form) {
        String telno = field(form, "telno");
        if (!isPhone(telno)) {
            return fail(201, "手机号码格式不正确");
        }
        JsonObject user = users.get(telno);
        if (user == null) {
            return fail(201, "该手机号未注册");
        }
        if (!useCode(telno, "2", field(form, "verificationCode"))) {
            return fail(201, "验证码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, telno);
        JsonObject data = new JsonObject();
        data.addProperty("telno", telno);
        data.addProperty("token", token);
        data.add("email", user.get("email"));
        data.add("xingming", user.get("xingming"));
        data.add("unit", user.get("unit"));
        return ok("登录成功", data);
    }

    private JsonObject setEmail(Map<String, String> form) {
        String telno = owner(form);
        if (telno == null) {
            return needLogin();
        }
        String email = field(form, "email");
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return fail(201, "邮箱格式不正确");
        }
        if (!useCode(telno, "3", field(form, "verificationCode"))) {
            return fail(201, "验证码错误");
        }
        users.get(telno).addProperty("email", email);
        return ok("邮箱设置成功");
    }

    private Map<String, JsonObject> collectionsOf(String telno) {
        Map<String, JsonObject> map = collections.get(telno);
        if (map == null) {
            map = new LinkedHashMap<>();
            collections.put(telno, map);
        }
        return map;
    }

    private static List<JsonObject> listOf(Map<String, List<JsonObject>> lists, String telno) {
        List<JsonObject> list = lists.get(telno);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(telno, list);
        }
        return list;
    }

    /** data: {collectionlist: [收藏，新的在前], recommendlist: [推荐]}。 */
    private JsonObject getCollection(Map<String, String> form) {
        String telno = owner(form);
        if (telno == null) {
            return needLogin();
        }
        List<JsonObject> items = new ArrayList<>(collectionsOf(telno).values());
        JsonArray list = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("collectionlist", list);
        data.add("recommendlist", recommendList);
        return ok("获取成功", data);
    }

    /** dotype 1 收藏、2 取消；一个用户的收藏以 coll_id 为键。 */
    private JsonObject addCollection(Map<String, String> form) {
        String telno = owner(form);
        if (telno == null) {
            return needLogin();
        }
        String id = field(form, "coll_id");
        if (id.isEmpty()) {
            return fail(201, "收藏对象不能为空");
        }
        Map<String, JsonObject> items = collectionsOf(telno);
        switch (field(form, "dotype")) {
            case "1":
                if (items.containsKey(id)) {
                    return fail(201, "已收藏，无需重复收藏");
                }
                int itype;
                try {
                    itype = Integer.parseInt(field(form, "itype"));
                } catch (NumberFormatException e) {
                    return fail(201, "收藏类型错误");
                }
                JsonObject item = new JsonObject();
                item.addProperty("itype", itype);
                item.addProperty("coll_id", id);
                item.addProperty("coll_name", field(form, "coll_name"));
                item.addProperty("coll_qk", field(form, "coll_qk"));
                item.addProperty("coll_from", field(form, "coll_from"));
                item.addProperty("coll_url", field(form, "coll_url"));
                items.put(id, item);
                return ok("收藏成功");
            case "2":
                if (items.remove(id) == null) {
                    return fail(201, "该收藏不存在");
                }
                return ok("已取消收藏");
            default:
                return fail(201, "操作类型错误");
        }
    }

    /** dotype 1 保存 express，2 按 delid 删除。 */
    private JsonObject addHistory(Map<String, String> form) {
        String telno = owner(form);
        if (telno == null) {
            return needLogin();
        }
        List<JsonObject> list = listOf(histories, telno);
        switch (field(form, "dotype")) {
            case "1":
                String express = field(form, "express");
                if (express.isEmpty()) {
                    return fail(201, "检索式不能为空");
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(nextId++));
                item.addProperty("express", express);
                list.add(0, item);
                return ok("检索历史已保存");
            case "2":
                String id = field(form, "delid");
                for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
                    if (it.next().get("id").getAsString().equals(id)) {
                        it.remove();
                        return ok("删除成功");
                    }
                }
                return fail(201, "该检索历史不存在");
            default:
                return fail(201, "操作类型错误");
        }
    }

    /** data: {historylist: [{id, express}]}，按 pno / pagesize 分页。 */
    private JsonObject getHistory(Map<String, String> form) {
        String telno = owner(form);
        if (telno == null) {
            return needLogin();
        }
        JsonObject data = new JsonObject();
        data.add("historylist", page(listOf(histories, telno), form));
        return ok("获取成功", data);
    }

    /** 新的原文传递请求，状态 0（处理中）。 */
    private JsonObject addTransmit(Map<String, String> form) {
        String telno = owner(form);
        if (telno == null) {
            return needLogin();
        }
        if (field(form, "trans_id").isEmpty()) {
            return fail(201, "原文标识不能为空");
        }
        if (field(form, "trans_email").isEmpty()) {
            return fail(201, "请先设置邮箱");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(nextId++));
        item.addProperty("trans_id", field(form, "trans_id"));
        item.addProperty("trans_name", field(form, "trans_name"));
        item.addProperty("trans_qk", field(form, "trans_qk"));
        item.addProperty("trans_from", field(form, "trans_from"));
        item.addProperty("trans_email", field(form, "trans_email"));
        item.addProperty("trans_state", 0);
        item.addProperty("trans_downdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        item.addProperty("trans_finishdate", "");
        listOf(transmits, telno).add(0, item);
        return ok("原文传递申请已提交，请留意邮箱");
    }

    /** data: {transmitlist: [传递记录]}，按 pno / pagesize 分页。 */
    private JsonObject getTransmit(Map<String, String> form) {
        String telno = owner(form);
        if (telno == null) {
            return needLogin();
        }
        JsonObject data = new JsonObject();
        data.add("transmitlist", page(listOf(transmits, telno), form));
        return ok("获取成功", data);
    }

    /** data: {recordlist: [tablename 中命中 sk 的记录]}，按 pno / pagesize 分页。 */
    private JsonObject search(Map<String, String> form) {
        List<JsonObject> table = tables.get(field(form, "tablename"));
        if (table == null) {
            return fail(201, "数据表不存在");
        }
        SkQuery.Node query;
        try {
            query = SkQuery.parse(form.get("sk"));
        } catch (IllegalArgumentException e) {
            return fail(201, "检索式错误");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject record : table) {
            if (query.matches(record)) {
                hits.add(record);
            }
        }
        JsonObject data = new JsonObject();
        data.add("recordlist", page(hits, form));
        return ok("检索成功", data);
    }

    /** pno 从 1 起，pagesize 默认 30。 */
    private static JsonArray page(List<JsonObject> list, Map<String, String> form) {
        long pno = number(form.get("pno"), 1);
        long size = number(form.get("pagesize"), 30);
        long from = (pno - 1) * size;
        JsonArray array = new JsonArray();
        for (long i = from; i < list.size() && i < from + size; i++) {
            array.add(list.get((int) i));
        }
        return array;
    }

    private static long number(String text, long fallback) {
        try {
            long value = Long.parseLong(text.trim());
            return value >= 1 ? value : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** 独立运行：端口取 args[0]，没有时任一空闲端口；打印接口地址。 */
    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(apiServer.getBaseUrl());
    }
}
