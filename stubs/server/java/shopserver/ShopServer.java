/*
 * The shop server replacement for tries and tests: a small JDK-only HTTP server (com.sun.net.httpserver)
 * that stands in for the shop's real server. Its contract is shared/api.md; its state lives in memory,
 * seeded from seed.json beside this class at every start.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Listens on 127.0.0.1, routes POSTs to the actions (paths matched case-insensitively) and serves the GET pages. */
public final class ShopServer {
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern IMAGE = Pattern.compile("images/([a-z0-9_]+\\.png)");

    private final HttpServer http;
    private final String base;
    private final Store store;
    private final Actions actions;

    public ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(base);
        actions = new Actions(store);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seed state; port 0 takes a free one. */
    public static ShopServer start(int port) throws IOException { return new ShopServer(port); }

    /** "http://127.0.0.1:<port>/". */
    public String baseUrl() { return base; }

    /** The in-memory state, for tests to read. */
    public Store store() { return store; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").toLowerCase(Locale.ROOT);
            boolean post = ex.getRequestMethod().equals("POST");
            Actions.Action action = actions.get(path);
            if (action != null) {
                if (!post) { json(ex, 405, Store.obj("status", "0", "msg", "请求方式错误")); return; }
                Actions.Req req = parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
                Object reply;
                synchronized (store) {
                    try {
                        reply = Store.obj("status", "1", "msg", "ok", "data", action.run(req));
                    } catch (Actions.Fail f) {
                        reply = Store.obj("status", "0", "msg", f.getMessage());
                    }
                }
                json(ex, 200, reply);
                return;
            }
            byte[] body;
            String type = "image/png";
            Matcher m = IMAGE.matcher(path);
            if (m.matches()) {
                try (InputStream in = ShopServer.class.getResourceAsStream("images/" + m.group(1))) {
                    body = in == null ? null : in.readAllBytes();
                }
            } else if (path.startsWith("upload/")) {
                synchronized (store) { body = store.uploads.get(path); }
            } else {
                String html = store.page(path);
                body = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
            if (body == null) json(ex, 404, Store.obj("status", "0", "msg", "接口不存在"));
            else if (!ex.getRequestMethod().equals("GET")) json(ex, 405, Store.obj("status", "0", "msg", "请求方式错误"));
            else send(ex, 200, type, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Store.obj("status", "0", "msg", "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, int code, Object reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** Form fields (split on '&' and the first '=', URL-decoded, values trimmed, first wins) or multipart parts. */
    static Actions.Req parse(String contentType, byte[] body) {
        Actions.Req r = new Actions.Req();
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/") && b.find()) {
            multipart(("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1), body, r);
            return r;
        }
        for (String piece : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = piece.indexOf('=');
            String name = decode(eq < 0 ? piece : piece.substring(0, eq));
            if (!name.isEmpty()) r.fields.putIfAbsent(name, eq < 0 ? "" : decode(piece.substring(eq + 1)).trim());
        }
        return r;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void multipart(byte[] delim, byte[] body, Actions.Req r) {
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd + 4 <= next - 2) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher n = NAME.matcher(head);
                if (n.find() && !n.group(1).isEmpty()) {
                    if (FILENAME.matcher(head).find()) r.files.putIfAbsent(n.group(1), data);
                    else r.fields.putIfAbsent(n.group(1), new String(data, StandardCharsets.UTF_8).trim());
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
