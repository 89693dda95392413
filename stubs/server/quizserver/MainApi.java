package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Main screen and Me: member messages, paid orders, the update download. */
public class MainApi {

    private final Store store;

    MainApi(Store store) {
        this.store = store;
    }

    // appcode/user/Mymsg.ashx: the messages sent to every user or to this one, newest first
    Reply mymsg(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        List<Store.Message> mine = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (m.to == null || m.to.equals(u.username)) mine.add(m);
        }
        mine.sort((a, b) -> b.time.compareTo(a.time));
        JsonArray list = new JsonArray();
        for (Store.Message m : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("title", m.title);
            o.addProperty("intime", m.time);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("DataList", list);
        return Reply.ok(d);
    }

    // appcode/user/msginfo.ashx: one message of this user by Id
    Reply msginfo(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int id = req.num("Id", -1);
        for (Store.Message m : store.messages) {
            if (m.id == id && (m.to == null || m.to.equals(u.username))) {
                JsonObject d = new JsonObject();
                d.addProperty("title", m.title);
                d.addProperty("content", m.content);
                return Reply.ok(d);
            }
        }
        return Reply.fail(1, "消息不存在");
    }

    // appcode/user/mypay.ashx: this user's paid orders, newest first
    Reply mypay(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        JsonArray list = new JsonArray();
        for (int i = store.payOrders.size() - 1; i >= 0; i--) {
            Store.PayOrder o = store.payOrders.get(i);
            if (!o.paid || !o.username.equals(u.username)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("TradeNo", o.tradeNo);
            r.addProperty("price", o.price);
            r.addProperty("intime", o.time);
            list.add(r);
        }
        return Reply.ok(list);
    }

    // GET app/app.apk: the update package of the newest version (a zip naming that version)
    Reply apk(Req req) throws IOException {
        return Reply.bytes("application/vnd.android.package-archive", apk(store));
    }

    static byte[] apk(Store store) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("version.txt");
            e.setTime(0);   // the same bytes for the same version
            zip.putNextEntry(e);
            zip.write(store.settings.newVersion.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
