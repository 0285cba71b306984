package com.meltarix.fivefamily.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 五家 App 后台的替代品（真正的后台无法获得），供测试和启动命令使用：
 * JDK 自带的 HTTP 服务器，监听 127.0.0.1 的空闲端口，数据只在内存里。
 * 接口按路径的最后两段区分（如 "user/login.html"、"shop/member!applogin.do"），
 * 收表单字段（data 字段是 json），按 ResponseEntity 的格式返回
 * {"response":{"code":0,"message":..,"data":..,"datalist":[..]}}。
 * 每个区域一个名字以 Area 结尾的类，放在本包里，构造函数 (StubServer) 中用 route()/userRoute() 注册接口，
 * start() 会找到并创建它们。数据按表存放（"user"、"friend"、"group"、"kefu"……，每行一个 JsonObject），
 * 测试和启动命令用 addUser()/addFriend()/addGroup()/addKefu() 预置数据。
 */
public class StubServer {

    /** 一个接口：返回要写回的内容（json 字符串或 byte[]） */
    public interface Route {
        Object answer(Req req) throws Exception;
    }

    /** 一次请求：表单字段、data 里的 json、原始请求体；需要登录的接口里 user 为当前用户 */
    public static class Req {
        public final HttpExchange exchange;
        public final Map<String, String> form = new HashMap<>();
        public JsonObject data = new JsonObject();
        public byte[] body;
        public JsonObject user;

        Req(HttpExchange exchange) {
            this.exchange = exchange;
        }

        /** data 里的一个字段（没有时为 null） */
        public String data(String key) {
            JsonElement value = data.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static StubServer start() throws Exception {
        StubServer server = new StubServer();
        File dir = new File(StubServer.class.getResource("").toURI());
        for (String name : dir.list()) {
            if (name.endsWith("Area.class")) {
                Class.forName(StubServer.class.getPackage().getName() + "." + name.replace(".class", ""))
                        .getConstructor(StubServer.class).newInstance(server);
            }
        }
        server.http.start();
        return server;
    }

    /** 如 http://127.0.0.1:PORT，交给系统属性 fivefamily.server */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String key, Route route) {
        routes.put(key, route);
    }

    /** 需要登录的接口：表单里的 userName 和 token 对不上时返回 -2（登录已过期） */
    public void userRoute(String key, Route route) {
        routes.put(key, req -> {
            JsonObject user = userByPhone(req.form.get("userName"));
            if (user == null || !user.get("accessToken").getAsString().equals(req.form.get("token"))) {
                return fail(-2, "登录已过期，请重新登录");
            }
            req.user = user;
            return route.answer(req);
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String key = parts.length < 2 ? "" : parts[parts.length - 2] + "/" + parts[parts.length - 1];
        Route route = routes.get(key);
        int status = 200;
        Object answer;
        try {
            Req req = new Req(exchange);
            req.body = exchange.getRequestBody().readAllBytes();
            parseForm(req.form, exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(req.form, new String(req.body, StandardCharsets.UTF_8));
            }
            if (req.form.get("data") != null) {
                req.data = JsonParser.parseString(req.form.get("data")).getAsJsonObject();
            }
            if (route == null) {
                status = 404;
                answer = "no such endpoint: " + key;
            } else {
                answer = route.answer(req);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[]
                ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(Map<String, String> form, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- 返回格式 ----

    public static String answer(int code, String message, Object data, Object datalist) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        response.add("data", GSON.toJsonTree(data));
        response.add("datalist", GSON.toJsonTree(datalist));
        JsonObject root = new JsonObject();
        root.add("response", response);
        return root.toString();
    }

    public static String ok(Object data) {
        return answer(0, "成功", data, null);
    }

    public static String okList(Object datalist) {
        return answer(0, "成功", null, datalist);
    }

    public static String fail(int code, String message) {
        return answer(code, message, null, null);
    }

    // ---- 内存数据 ----

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>());
    }

    /** 表中 key 字段等于 value 的行 */
    public List<JsonObject> find(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            JsonElement field = row.get(key);
            if (field != null && field.isJsonPrimitive() && field.getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JsonObject first(String table, String key, String value) {
        List<JsonObject> rows = find(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject userByPhone(String phone) {
        return first("user", "userName", phone);
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- 预置数据（注册也用 addUser） ----

    public JsonObject addUser(String phone, String password, String nickName) {
        JsonObject user = new JsonObject();
        String userId = nextId();
        user.addProperty("userId", userId);
        user.addProperty("userName", phone);
        user.addProperty("mobile", phone);
        user.addProperty("password", password);
        user.addProperty("nickName", nickName);
        user.addProperty("sex", 0);
        user.addProperty("accessToken", newToken());
        user.addProperty("chat_account", "u" + userId);
        user.addProperty("chat_password", newToken());
        table("user").add(user);
        return user;
    }

    /** 互为好友：双方各有一行 */
    public void addFriend(JsonObject user, JsonObject friend) {
        for (JsonObject[] pair : new JsonObject[][]{{user, friend}, {friend, user}}) {
            JsonObject row = new JsonObject();
            row.add("userId", pair[0].get("userId"));
            row.add("friendId", pair[1].get("userId"));
            row.add("chat_account", pair[1].get("chat_account"));
            row.add("nick", pair[1].get("nickName"));
            row.add("md5Url", pair[1].get("md5Url"));
            table("friend").add(row);
        }
    }

    /** 群组，members 为成员的 userId */
    public JsonObject addGroup(String name, JsonObject... members) {
        JsonObject group = new JsonObject();
        String groupId = nextId();
        group.addProperty("groupId", groupId);
        group.addProperty("chat_group_id", "g" + groupId);
        group.addProperty("name", name);
        JsonArray ids = new JsonArray();
        for (JsonObject member : members) {
            ids.add(member.get("userId"));
        }
        group.add("members", ids);
        table("group").add(group);
        return group;
    }

    /** 客服账号，state 为其状态（1 到 4） */
    public JsonObject addKefu(String name, int state) {
        JsonObject kefu = new JsonObject();
        String kefuId = nextId();
        kefu.addProperty("kefu_id", kefuId);
        kefu.addProperty("kefu_name", name);
        kefu.addProperty("chat_account", "kefu" + kefuId);
        kefu.addProperty("state", state);
        table("kefu").add(kefu);
        return kefu;
    }
}
