package quizserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AccountApiTest {

    private static QuizServer server;

    @BeforeClass
    public static void start() {
        server = QuizServer.startShared();
    }

    @Test
    public void wrongPasswordAndWrongSmsCodeAreRefused() throws Exception {
        JsonObject r = post("appcode/Login.ashx", "username", "test", "password", md5("654321"), "code", "");
        assertNotEquals(0, r.get("state").getAsInt());
        assertFalse(r.get("message").getAsString().isEmpty());

        assertEquals(0, post("appcode/sendsms.ashx", "Username", "", "stype", "6", "mobile", "13800138000", "Code", "")
                .get("state").getAsInt());
        String sent = server.store().smsCode("13800138000", "6");
        r = post("appcode/Login_MessCode.ashx", "tel", "13800138000", "yzcode", sent + "9", "Code", "");
        assertNotEquals(0, r.get("state").getAsInt());
        assertFalse(r.get("message").getAsString().isEmpty());

        r = post("appcode/Login_MessCode.ashx", "tel", "13800138000", "yzcode", sent, "Code", "");
        assertEquals(0, r.get("state").getAsInt());
        assertEquals("test", r.getAsJsonObject("data").get("username").getAsString());
    }

    @Test
    public void loginTokenIdentifiesItsUser() throws Exception {
        int before = server.store().user("zhangsan").logins.size();
        JsonObject r = post("appcode/Login.ashx", "username", "zhangsan", "password", md5("abc123"), "code", "");
        assertEquals(0, r.get("state").getAsInt());
        String token = r.getAsJsonObject("data").get("token").getAsString();
        assertFalse(r.getAsJsonObject("data").get("courseright").getAsBoolean());
        assertEquals(before + 1, server.store().user("zhangsan").logins.size());
        assertEquals("127.0.0.1", server.store().user("zhangsan").logins.get(before).ip);

        assertEquals(1, userState(token));
        assertEquals(2, userState(""));
        assertEquals(2, userState(token + "x"));
    }

    @Test
    public void formKeysAreReadWhateverTheirCase() throws Exception {
        JsonObject r = post("appcode/login.ashx", "USERNAME", "test", "PassWord", md5("123456"), "Code", "");
        assertEquals(0, r.get("state").getAsInt());
        assertEquals("test", r.getAsJsonObject("data").get("username").getAsString());
        assertTrue(post("appcode/HomePage.ashx", "code", "", "type", "2").getAsJsonArray("data").size() > 0);
    }

    private static int userState(String token) throws Exception {
        return post("appcode/AppVersion.ashx", "token", token, "sf", "", "Code", "")
                .getAsJsonObject("data").get("UserState").getAsInt();
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest req = HttpRequest.newBuilder(URI.create(System.getProperty("app.server") + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
        String body = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
