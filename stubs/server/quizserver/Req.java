package quizserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: its path, its form and query fields (names read case-insensitively) and the caller's ip. */
public class Req {

    public final String method;
    public final String path;
    public final String ip;
    final HttpExchange exchange;
    private final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Upload> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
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
        } else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        }
    }

    /** A file part of a multipart form. */
    public static class Upload {
        public final String filename;
        public final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    // parts are cut on the boundary in ISO-8859-1 (one char a byte); names and texts are UTF-8
    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = utf8(part.substring(0, head));
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = param(headers, "name");
            String filename = param(headers, "filename");
            if (name == null) continue;
            if (filename == null) {
                fields.put(name, utf8(content));
            } else {
                files.put(name, new Upload(filename, content.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
    }

    private static String utf8(String iso) {
        return new String(iso.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String param(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** The file part of that name (multipart forms), or null. */
    public Upload file(String name) {
        return files.get(name);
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
