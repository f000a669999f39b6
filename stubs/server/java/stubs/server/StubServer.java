/*
 * Stand-in for the app's backend (not the real one): a small HTTP server on 127.0.0.1 that answers
 * the app's POST endpoints (api/APIClient.kt) with the {code, msg, data} envelope, checks every
 * request's sign as api/HttpSignInterceptor.kt computes it, requires the token that user/login
 * issued on all but the public endpoints, and serves uploaded files, the stand-in APK, the banner
 * pictures and the H5 page by GET. All data is kept in memory (Store), seeded from
 * stubs/server/seed.json; nothing is written to disk.
 *
 * Start: StubServer.main([port]) (port from args[0], else system property stub.port, else 8080;
 * 0 = any free port), or StubServer.start(port) in-process; stop() ends it. The seed file is
 * stubs/server/seed.json under the working directory unless the system property stub.seed names
 * another. While the system property stub.version holds a JSON object (e.g. {"versionCode":"197",
 * "versionName":"1.9.7"}), app/getVersion announces that release over the seed's version.
 */
package stubs.server;

import static stubs.server.Kit.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The message the app matches to drop its token and go back to login. */
    static final String TOKEN_MSG = "token已失效";

    /** Endpoints callable without a token. */
    static final Set<String> PUBLIC = Set.of("common/kaptcha/get", "common/sms/send", "common/sms/verify",
            "user/login", "company/register", "user/password/reset", "app/getVersion");

    /** The signed headers, in the order HttpHeaderInterceptor adds them. */
    static final String[] SIGNED = {"appId", "appType", "appVersion", "deviceId", "requestId", "timestamp", "token"};

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store db;
    private final Api api;

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        db = new Store(Path.of(System.getProperty("stub.seed", "stubs/server/seed.json")));
        api = new Api(db);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seed data on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        StubServer server = start(port);
        System.out.println("Stub backend listening on http://127.0.0.1:" + server.port() + "/ (port " + server.port() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port()) + "/";
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            Api.Endpoint endpoint = api.route(path);
            if (!"POST".equals(ex.getRequestMethod()) || endpoint == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope;
            try {
                envelope = call(ex, path, endpoint, body, base);
            } catch (Fail f) {
                envelope = envelope(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope = envelope(FAIL, "服务器错误：" + e, null);
            }
            System.out.println("[stub] POST /" + path + " -> " + envelope.get("code") + " " + envelope.get("msg"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Checks sign and token, runs the endpoint and wraps its data in a success envelope. */
    private JsonObject call(HttpExchange ex, String path, Api.Endpoint endpoint, byte[] body, String base) {
        Headers h = ex.getRequestHeaders();
        String contentType = h.getFirst("Content-Type");
        boolean multipart = contentType != null && contentType.toLowerCase().startsWith("multipart");
        checkSign(h, multipart ? new byte[0] : body, contentType);
        synchronized (db) {
            JsonObject user = db.userByToken(h.getFirst("token"));
            if (user == null && !PUBLIC.contains(path)) throw new Fail(TOKEN_INVALID, TOKEN_MSG);
            JsonObject json = multipart || body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, charset(contentType))).getAsJsonObject();
            Map<String, Part> parts = multipart ? multipart(body, contentType) : Map.of();
            Api.Call c = new Api.Call(json, parts, user, base);
            Object data = endpoint.call(c);
            return envelope(OK, c.msg, data);
        }
    }

    /** sign = md5(appKey | name=value;… of the 7 headers | body text when non-empty and not multipart). */
    private void checkSign(Headers h, byte[] body, String contentType) {
        String appKey = h.getFirst("appId") == null ? null : db.apps.has(h.getFirst("appId"))
                ? db.apps.get(h.getFirst("appId")).getAsString() : null;
        if (appKey == null) throw new Fail(BAD_SIGN, "签名校验失败：未知的 appId");
        StringBuilder s = new StringBuilder(appKey).append('|');
        for (int k = 0; k < SIGNED.length; k++) {
            String v = h.getFirst(SIGNED[k]);
            if (v == null) throw new Fail(BAD_SIGN, "签名校验失败：缺少请求头 " + SIGNED[k]);
            s.append(k > 0 ? ";" : "").append(SIGNED[k]).append('=').append(v);
        }
        String text = new String(body, charset(contentType));
        if (!text.isEmpty()) s.append('|').append(text);
        if (!md5(s.toString()).equalsIgnoreCase(String.valueOf(h.getFirst("sign")))) {
            throw new Fail(BAD_SIGN, "签名校验失败：sign 不正确");
        }
    }

    private static Charset charset(String contentType) {
        Matcher m = Pattern.compile("charset=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        return m.find() ? Charset.forName(m.group(1).trim()) : StandardCharsets.UTF_8;
    }

    /** GET: stored files under /files/, and the H5 page under /h5. */
    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("files/")) {
            Blob blob;
            synchronized (db) {
                blob = db.files.get(path.substring("files/".length()));
            }
            if (blob != null) {
                send(ex, 200, mime(blob.type(), blob.data()), blob.data());
                return;
            }
        } else if (path.equals("h5") || path.startsWith("h5/")) {
            String token = ex.getRequestHeaders().getFirst("token");
            Matcher m = Pattern.compile("(?:^|;\\s*)token=([^;]*)").matcher(
                    String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            if (token == null && m.find()) token = m.group(1);
            String page;
            synchronized (db) {
                page = api.h5Page(db.userByToken(token));
            }
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** A null data is left out: the app's Gson cannot read a JSON null as CommonResponse<JsonObject>'s data. */
    private static JsonObject envelope(int code, String msg, Object data) {
        return data == null ? obj("code", code, "msg", msg) : obj("code", code, "msg", msg, "data", data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
