/*
 * Stand-in for the shop's server, which can't be had here: one HTTP server on 127.0.0.1 that
 * answers the calls the app makes, from state held in memory and seeded from data.json beside
 * this file. Two envelopes, as the app's two client layers read them: the app calls
 * (apisc/..., need3/..., need6/..., syy/...) answer {errcode: 0 = ok, errmsg, data}; the shop API
 * under R.string.tk_url (api/..., taoshop/..., community/...) answers {errcode: 200 = ok, msg,
 * errmsg, data} and knows the user by the sign-in token.
 * Run alone: java -cp <test class path> shopserver.ShopServer
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ShopServer {

    /** The port the app's settings (res/values/strings.xml) point at. */
    public static final int PORT = 18080;
    public static final String DATA = "stubs/server/data.json";

    private static HttpServer server;
    private static JsonObject state;
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>(); // read by the server's thread

    /** What a call answers: ok or not (with its error code, 1 unless said), its message, its data. */
    static final class Reply {
        final boolean ok;
        final String msg;
        final Object data;
        final int error;

        Reply(boolean ok, String msg, Object data) {
            this(ok, msg, data, 1);
        }

        Reply(boolean ok, String msg, Object data, int error) {
            this.ok = ok;
            this.msg = msg;
            this.data = data;
            this.error = error;
        }
    }

    interface Call {
        Reply answer(Map<String, String> params);
    }

    private static final Map<String, Call> appCalls = new HashMap<>();
    private static final Map<String, Call> apiCalls = new HashMap<>();

    /** A call of the app's layer (errcode 0 = ok). */
    static void app(String path, Call call) {
        appCalls.put(path, call);
    }

    /** A call of the shop API under tk_url (errcode 200 = ok). */
    static void api(String path, Call call) {
        apiCalls.put(path, call);
    }

    static {
        app("apisc/login", ShopServer::login);
        app("apisc/loginStep2", p -> {
            JsonObject user = userByLogin(p);
            if (user == null || !user.has("verify_code")) {
                return new Reply(false, "请先登录", null);
            }
            if (!user.get("verify_code").getAsString().equals(p.get("captcha"))) {
                return new Reply(false, "验证码错误", null);
            }
            user.addProperty("verified", true);
            return new Reply(true, "验证成功", "");
        });
        app("apisc/reloadcodebylogin", p -> userByLogin(p) == null ? new Reply(false, "请先登录", null)
                : new Reply(true, "验证码已重新发送", ""));
        app("apisc/userinfo", p -> {
            JsonObject user = userByLogin(p);
            return user == null ? new Reply(false, "请先登录", null) : new Reply(true, "", userLogin(user));
        });
        app("apisc/clientVersion", p -> new Reply(true, "", state.getAsJsonObject("app").get("version")));
        app("apisc/loadadsimg", p -> new Reply(true, "", state.getAsJsonObject("app").get("ads")));
        api("api/userinfo", p -> {
            JsonObject user = userByToken(p);
            return user == null ? new Reply(false, "请先登录", null) : new Reply(true, "", userInfo(user));
        });
        api("api/getpush", p -> new Reply(true, "", pick(state.getAsJsonObject("app"), "push_appid")));
        FennetiaCalls.register();
        ZentalioCalls.register();
        BeltaraCalls.register();
        BralavikCalls.register();
        EvteniaCalls.register();
        BralevoCalls.register();
        TorbedexCalls.register();
        LandalixCalls.register();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("shop server on http://127.0.0.1:" + PORT + "/");
    }

    /** Starts the server once, with the state seeded from the data file. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) { // already serving in this machine, from another class loader
            return;
        }
        server.createContext("/", ShopServer::handle);
        server.start();
    }

    /** The live state, for a test to set up a case the data file doesn't hold. */
    public static JsonObject state() {
        return state;
    }

    /** Puts the state back to what the data file says. */
    public static synchronized void reset() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(in).getAsJsonObject();
        }
        files.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        if ("GET".equals(exchange.getRequestMethod()) && !appCalls.containsKey(path) && !apiCalls.containsKey(path)) {
            serve(exchange, path);
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) { // an upload
            params.putAll(multipart(type, read(exchange.getRequestBody(), "ISO-8859-1")));
        } else {
            params.putAll(parse(read(exchange.getRequestBody())));
        }
        JsonObject body = new JsonObject();
        Call call = appCalls.get(path);
        boolean api = call == null;
        if (api) {
            call = apiCalls.get(path);
        }
        Reply reply;
        if (call == null) {
            reply = new Reply(false, "no such call: " + path, null);
        } else {
            synchronized (ShopServer.class) {
                reply = call.answer(params);
            }
        }
        body.addProperty("errcode", reply.ok ? (api ? 200 : 0) : (call == null ? 404 : reply.error));
        body.addProperty("errmsg", reply.msg);
        if (api) {
            body.addProperty("msg", reply.msg);
        }
        body.add("data", new Gson().toJsonTree(reply.data));
        send(exchange, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A GET that is no call: an upload kept in memory, a picture (img/...) or else a page. */
    private static void serve(HttpExchange exchange, String path) throws IOException {
        byte[] kept = files.get(path);
        if (kept != null) {
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(kept));
            send(exchange, type == null ? "application/octet-stream" : type, kept);
        } else if (path.startsWith("img/")) {
            send(exchange, "image/png", picture(path));
        } else {
            String name = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            send(exchange, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                    + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A small PNG of one solid colour, which the address picks. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.6f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Keeps uploaded bytes, served back at http://127.0.0.1:PORT/ + path; answers that address. */
    static String keep(String path, byte[] bytes) {
        files.put(path, bytes);
        return "http://127.0.0.1:" + PORT + "/" + path;
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- calls ----

    private static Reply login(Map<String, String> p) {
        JsonObject user = userByLogin(p);
        if (user == null) {
            return new Reply(false, "账号或密码错误", null);
        }
        if (user.has("verify_code") && !user.has("verified")) { // a new device: the code is sent first
            JsonObject data = new JsonObject();
            data.addProperty("type", "1");
            return new Reply(false, "验证码已发送至" + user.get("mobile").getAsString(), data, 2);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("btn_label", state.getAsJsonObject("app").get("btn_label")); // the search rows' buy button
        return new Reply(true, "登录成功", data);
    }

    /** The user as the app's cache keeps it (UserLoginBean). */
    private static JsonObject userLogin(JsonObject user) {
        JsonObject out = pick(user, "balance", "expdate", "exchange_balance", "point");
        out.add("app", pick(state.getAsJsonObject("app"), "hotcall", "client_pay_url"));
        out.add("set", state.getAsJsonObject("app").get("set")); // the app-wide settings, the same for every user
        return out;
    }

    /** The user as the personal screens read it (UserInfoBean). */
    private static JsonObject userInfo(JsonObject user) {
        return pick(user, "header_img", "recommend_code", "keep_title", "is_keep", "balance", "member_balance",
                "nickname", "mobile", "today_ygsr", "month_ygsr", "all_ygsr");
    }

    /** The page asked for (page from 1, pagesize rows; 1 and 10 when not given). */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, number(p.get("page"), 1));
        int size = Math.max(1, number(p.get("pagesize"), 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // ---- state ----

    static JsonObject userByLogin(Map<String, String> p) {
        JsonObject user = user("username", p.get("username"));
        return user != null && user.get("password").getAsString().equals(p.get("password")) ? user : null;
    }

    static JsonObject userByToken(Map<String, String> p) {
        String token = p.get("token");
        return token == null || token.isEmpty() ? null : user("token", token);
    }

    private static JsonObject user(String key, String value) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has(key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, from.get(key));
        }
        return out;
    }

    // ---- HTTP ----

    private static String read(InputStream in) throws IOException {
        return read(in, "UTF-8");
    }

    private static String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString(charset);
    }

    /** The fields of a multipart form (read as ISO-8859-1); a file field gives its file name, and its bytes under "<field>.bytes". */
    private static Map<String, String> multipart(String type, String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            if (file.find()) {
                params.put(name.group(1) + ".bytes", value);
                value = file.group(1);
            }
            params.put(new String(name.group(1).getBytes("ISO-8859-1"), "UTF-8"), new String(value.getBytes("ISO-8859-1"), "UTF-8"));
        }
        return params;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
