package quizserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One answer: the envelope {"state","message","data"}, or other bytes (images). */
public class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    int status = 200;
    String type = "application/json; charset=utf-8";
    byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    /** State 0 with data. */
    public static Reply ok(Object data) {
        return envelope(0, "", data);
    }

    /** A refusal: non-zero state, a message, no data. */
    /** The refusal of a request whose token is no user's. */
    public static Reply noUser() {
        return fail(1, "请先登录");
    }

    public static Reply fail(int state, String message) {
        return envelope(state, message, null);
    }

    /** The envelope; state may be a number or a string. */
    public static Reply envelope(Object state, String message, Object data) {
        JsonObject o = new JsonObject();
        o.add("state", GSON.toJsonTree(state));
        o.addProperty("message", message == null ? "" : message);
        o.add("data", GSON.toJsonTree(data));
        Reply r = new Reply();
        r.body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    public static Reply bytes(String type, byte[] body) {
        Reply r = new Reply();
        r.type = type;
        r.body = body;
        return r;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    Reply status(int status) {
        this.status = status;
        return this;
    }
}
