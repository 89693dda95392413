package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Payment: price options, orders for Alipay and WeChat pay, the trade state. Payment is billing:
 * orders stay pending and return_url always answers unpaid; nothing here gives VIP.
 */
public class PayApi {

    static final String WX_APPID = "YOUR_WECHAT_APP_ID";   // the app's WeChat app id
    static final String WX_MCHID = "1900000000";           // merchant id of this server

    private final Store store;

    PayApi(Store store) {
        this.store = store;
    }

    // appcode/pay/pay_inform.ashx: the price options (index 2 is priced per month) and the service notes
    Reply payInform(Req req) {
        if (req.user() == null) return Reply.noUser();
        JsonArray items = new JsonArray();
        for (Store.PayOption o : store.pay.options) {
            JsonObject i = new JsonObject();
            i.addProperty("price", o.price);
            i.addProperty("paydes", o.name);
            i.addProperty("Entime", o.remark);
            items.add(i);
        }
        JsonObject d = new JsonObject();
        d.addProperty("servicedesc", store.pay.servicedesc);
        d.add("payinfo", items);
        return Reply.ok(d);
    }

    // appcode/pay/alipay.ashx: a pending order and the order string for the Alipay SDK
    Reply alipay(Req req) {
        Store.PayOrder o = order(req, "alipay");
        JsonObject d = new JsonObject();
        if (o == null) {
            // the app reads data without a state check
            d.addProperty("Parms", "");
            d.addProperty("TradeNo", "");
            return Reply.envelope(1, "请先登录", d);
        }
        d.addProperty("Parms", "out_trade_no=" + o.tradeNo + "&total_amount=" + enc(o.price)
                + "&subject=" + enc(o.paydes));
        d.addProperty("TradeNo", o.tradeNo);
        return Reply.ok(d);
    }

    // appcode/pay/WxPay.ashx: a pending order and the prepay fields WeChat's PayReq needs
    Reply wxPay(Req req) throws Exception {
        Store.PayOrder o = order(req, "wxpay");
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WX_APPID);
        p.put("partnerid", WX_MCHID);
        p.put("prepayid", o == null ? "" : "wx" + hex(12));
        p.put("noncestr", hex(16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        JsonObject d = new JsonObject();
        d.addProperty("TradeNo", o == null ? "" : o.tradeNo);
        d.addProperty("appid", WX_APPID);
        d.addProperty("mchid", WX_MCHID);
        d.addProperty("prepayid", p.get("prepayid"));
        d.addProperty("noncestr", p.get("noncestr"));
        d.addProperty("timeStamp", p.get("timestamp"));
        d.addProperty("sign", md5(signed.substring(0, signed.length() - 1)));
        return o == null ? Reply.envelope(1, "请先登录", d) : Reply.ok(d);
    }

    // appcode/pay/return_url.ashx: the state of the user's trade; no order is ever paid here
    Reply returnUrl(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        String tradeNo = req.text("TradeNo");
        for (Store.PayOrder o : store.payOrders) {
            if (o.tradeNo.equals(tradeNo) && o.username.equals(u.username)) {
                return Reply.fail(2, "订单未支付");
            }
        }
        return Reply.fail(3, "订单不存在");
    }

    /** A new pending order of the token's user, or null when the token is unknown. */
    private Store.PayOrder order(Req req, String way) {
        Store.User u = req.user();
        if (u == null) return null;
        Store.PayOrder o = new Store.PayOrder();
        o.tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%06d", store.random().nextInt(1000000));
        o.username = u.username;
        o.price = req.text("price");
        o.paydes = req.text("paydes");
        o.way = way;
        o.time = Store.now();
        store.payOrders.add(o);
        return o;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        store.random().nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String md5(String s) throws Exception {
        StringBuilder h = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            h.append(String.format("%02X", x));
        }
        return h.toString();
    }
}
