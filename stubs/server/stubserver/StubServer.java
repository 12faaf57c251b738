// Stand-in for the app's own server (which can't be had here): a small HTTP server on 127.0.0.1 that does the work
// behind the UrlUtils paths, with its starting data in stubs/data and its state in memory while it runs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: answers a request with an object that is sent as JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Data files and stored rows write addresses of the server's own files as "{ROOT}files/NAME". */
    public static final String ROOT_MARK = "{ROOT}";

    /** An endpoint that needs an account: it gets the request's account. */
    public interface UserHandler {
        Object handle(Req req, Map<String, Object> user) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final Store store;
    private final HttpServer http;
    /** Paths; a path ending in "/" also takes what follows it ("baseUser/getSecurityCode/" takes ".../2"), the longest match wins. */
    private final Map<String, Handler> routes = new TreeMap<>();
    /** Every SMS the server "sends", newest last: what the SMS gateway would deliver (also printed). */
    public final List<String[]> sms = new ArrayList<>();

    public StubServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        new AccountApi(this).register();
        new SettingsApi(this).register();
        new HomeApi(this).register();
        new JobApi(this).register();
        new MessageApi(this).register();
        new ResumeApi(this).register();
        new LendApi(this).register();
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, new File(System.getProperty("stubserver.data", "stubs/data")));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's UrlUtils.ROOT is set to. */
    public String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** An endpoint that answers -1 without a valid token, -2 for an expired one, else runs with the account. */
    public void userRoute(String path, UserHandler handler) {
        route(path, req -> {
            Map<String, Object> denied = AccountApi.denied(req);
            return denied != null ? denied : handler.handle(req, req.user());
        });
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.root() + " (set -Donesevenjob.root=" + server.root() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            System.out.println("stubserver " + ex.getRequestMethod() + " " + path);
            // files/NAME, or a page or picture the app addresses by its own path (share.html, images/...)
            File f = store.file(path.startsWith("files/") ? path.substring("files/".length()) : path);
            if (path.startsWith("files/") || f != null) {
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, Files.probeContentType(f.toPath()), Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Req req = parse(ex, path);
            Handler handler = null;
            String suffix = "";
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String p = e.getKey();
                if (path.equals(p) || p.endsWith("/") && path.startsWith(p)) {
                    if (handler == null || p.length() > path.length() - suffix.length()) {
                        handler = e.getValue();
                        suffix = path.substring(p.length());
                    }
                }
            }
            Object answer;
            if (handler == null) {
                answer = fail("0", "未知的请求: " + path);
            } else {
                req.suffix = suffix;
                synchronized (store) {
                    answer = handler.handle(req);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).replace(ROOT_MARK, root()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Req req = new Req(this, path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(req.params, query);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            form(req.params, new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private static void form(Map<String, String> params, String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body into its text fields and its files; files are kept by the store and served back. */
    private void multipart(Req req, byte[] body, String boundary) throws IOException {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                req.files.put(name, store.saveUpload(fileName, content));
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 2;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- answers in the shapes the app's beans read ----

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "1");
        m.put("message", "成功");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    /** The -1 answer XCallBack reads as "not logged in". */
    public static Map<String, Object> notLoggedIn() {
        return fail("-1", "请先登录");
    }

    /** One page of a list, as the app's paged beans read it. */
    public static Map<String, Object> page(List<?> all, Req req) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int current = Math.max(1, req.intParam("currentPage", 1));
        int from = Math.min(all.size(), (current - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentPage", current);
        data.put("pageSize", size);
        data.put("recordCount", all.size());
        data.put("pageCount", (all.size() + size - 1) / size);
        data.put("recordList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return ok(data);
    }

    /** Prints and keeps a code "sent by SMS" to a phone, as the SMS gateway would deliver it. */
    public void sendSms(String phone, String text) {
        sms.add(new String[]{phone, text});
        System.out.println("SMS to " + phone + ": " + text);
    }
}
