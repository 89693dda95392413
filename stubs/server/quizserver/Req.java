package quizserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** One request: its path, its form and query fields (names read case-insensitively) and the caller's ip. */
public class Req {

    public final String method;
    public final String path;
    public final String ip;
    final HttpExchange exchange;
    private final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Store store;

    Req(HttpExchange ex, Store store) throws IOException {
        this.exchange = ex;
        this.store = store;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        ip = ex.getRemoteAddress().getAddress().getHostAddress();
        parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The field, whatever the case of its name; null when absent. */
    public String get(String name) {
        return fields.get(name);
    }

    /** The field, or "" when absent. */
    public String text(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    public Store store() {
        return store;
    }

    /** The user of the {@code token} field, or null. */
    public Store.User user() {
        return store.userByToken(get("token"));
    }

    /** The field as a number, or def when absent or not a number. */
    public int num(String name, int def) {
        try {
            return Integer.parseInt(text(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Base URL of this server, ending in "/". */
    public String base() {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
    }

    /** A seed path made into a URL on this server; full URLs stay as they are. */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return base() + path;
    }
}
