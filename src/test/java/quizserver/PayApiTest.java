package quizserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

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

public class PayApiTest {

    private static QuizServer server;

    @BeforeClass
    public static void start() {
        server = QuizServer.startShared();
    }

    @Test
    public void ordersBelongToTheTokensUserAndAreNeverPaid() throws Exception {
        String test = token("test", "123456");
        String zhangsan = token("zhangsan", "abc123");
        int before = server.store().payOrders.size();

        // an unknown token makes no order, yet data is there (the app reads it without a state check)
        JsonObject r = post("appcode/pay/alipay.ashx", "yhm", "x", "xm", "x", "token", "nope", "price", "398", "paydes", "一年VIP会员");
        assertNotEquals(0, r.get("state").getAsInt());
        assertEquals("", r.getAsJsonObject("data").get("TradeNo").getAsString());
        assertEquals(before, server.store().payOrders.size());

        String trade = post("appcode/pay/WxPay.ashx", "yhm", "test", "xm", "test", "sfz", "", "token", test,
                "price", "398", "paydes", "一年VIP会员").getAsJsonObject("data").get("TradeNo").getAsString();
        assertEquals("test", server.store().payOrders.get(before).username);

        r = post("appcode/pay/return_url.ashx", "token", test, "TradeNo", trade);
        assertNotEquals(0, r.get("state").getAsInt());
        assertEquals("订单未支付", r.get("message").getAsString());
        r = post("appcode/pay/return_url.ashx", "token", zhangsan, "TradeNo", trade);
        assertEquals("订单不存在", r.get("message").getAsString());
        assertFalse(server.store().user("test").vip);
    }

    private static String token(String user, String pass) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(pass.getBytes(StandardCharsets.UTF_8))));
        return post("appcode/Login.ashx", "username", user, "password", md5, "code", "")
                .getAsJsonObject("data").get("token").getAsString();
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(kv[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest req = HttpRequest.newBuilder(URI.create(server.base() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
        String body = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }
}
