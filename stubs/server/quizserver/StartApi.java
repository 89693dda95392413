/*
 * Answers the app's start-up calls from the shared Store. publicClass and homePage turn seed
 * settings, provinces and banners into envelopes, with req.url making their image paths absolute
 * on this server. polyvConfig and appVersion pass stored settings through. identifyingCode and
 * image draw PNGs on the fly with AWT and ImageIO, taking their random values from store.random(),
 * so no image bytes are read from the seed or from files.
 */
package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

/** Start of the app: public settings, banners, video settings, version check, captcha, images. */
public class StartApi {

    private static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    private final Store store;

    StartApi(Store store) {
        this.store = store;
    }

    // GET /appcode/publicClass.ashx
    Reply publicClass(Req req) {
        Store.Settings s = store.settings;
        if (s.maintenance != null) return Reply.fail(1, s.maintenance);
        JsonObject d = new JsonObject();
        d.addProperty("WeChat_Image", req.url(s.weChatImage));
        d.addProperty("maxUploadwidth", s.maxUploadwidth);
        d.addProperty("domainname", req.base());
        JsonArray province = new JsonArray();
        for (Store.Province p : store.provinces) {
            JsonObject o = new JsonObject();
            o.addProperty("provinceID", p.id);
            o.addProperty("provincename", p.name);
            province.add(o);
        }
        d.add("province", province);
        d.addProperty("App_Examine", s.appExamine);
        d.addProperty("Passwordlogin", s.passwordLogin);
        return Reply.ok(d);
    }

    // appcode/HomePage.ashx: Type 1 home carousel, 2 splash advert
    Reply homePage(Req req) {
        int type = req.num("Type", 0);
        JsonArray list = new JsonArray();
        for (Store.Banner b : store.banners) {
            if (b.type != type) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Src", req.url(b.image));
            o.addProperty("Url", b.link);
            list.add(o);
        }
        return Reply.ok(list);
    }

    // appcode/course/polyv_config.ashx: the same settings for everyone, token or not
    Reply polyvConfig(Req req) {
        return Reply.envelope("0", "", store.polyv);
    }

    // appcode/AppVersion.ashx: UserState 2 makes the app log out
    Reply appVersion(Req req) throws IOException {
        JsonObject d = new JsonObject();
        d.addProperty("newVersion", store.settings.newVersion);
        d.addProperty("updateDescription", store.settings.updateDescription);
        d.addProperty("apkSize", MainApi.apk(store).length);
        d.addProperty("apkUrl", req.url("app/app.apk"));
        d.addProperty("Mandatoryupdate", store.settings.mandatoryUpdate);
        d.addProperty("UserState", req.user() == null ? 2 : 1);
        return Reply.ok(d);
    }

    // GET appcode/IdentifyingCode.aspx: PNG of random text, the text in the randomcode header
    Reply identifyingCode(Req req) throws IOException {
        Random r = store.random();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(CAPTCHA_CHARS.charAt(r.nextInt(CAPTCHA_CHARS.length())));
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, 100, 40);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
            g.drawLine(r.nextInt(100), r.nextInt(40), r.nextInt(100), r.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
            g.drawString(String.valueOf(text.charAt(i)), 8 + i * 22, 28 + r.nextInt(6));
        }
        g.dispose();
        return Reply.bytes("image/png", png(img)).header("randomcode", text.toString());
    }

    // GET img/NAME.png: the images the seed names (banners, avatar), drawn with their name
    Reply image(Req req) throws IOException {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replaceFirst("\\.png$", "");
        BufferedImage img = new BufferedImage(640, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0x2F6FDB ^ (name.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, 640, 300);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString(name, 40, 170);
        g.dispose();
        return Reply.bytes("image/png", png(img));
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
