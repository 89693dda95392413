package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/** Video courses: the course list, a lesson's video (VIP), study records, questions and notes on lessons. */
public class VideoApi {

    private final Store store;

    VideoApi(Store store) {
        this.store = store;
    }

    /** The token is the user's but not the last one issued: the user signed in elsewhere since. */
    private static boolean superseded(Req req, Store.User u) {
        return u != null && !req.text("token").equals(u.token);
    }

    private static Reply signedInElsewhere() {
        return Reply.envelope("6", "账号有在其他终端登录过，请重新登录", null);
    }

    private Store.Lesson lesson(int vsid) {
        for (Store.Course c : store.courses) {
            for (Store.Lesson l : c.lessons) {
                if (l.vsid == vsid) return l;
            }
        }
        return null;
    }

    // appcode/course/kecheng.ashx: the first course's lessons, then the other courses' lessons, and the lives;
    // watched and exercise state per user (none without a token)
    Reply kecheng(Req req) {
        Store.User u = req.user();
        if (superseded(req, u)) return signedInElsewhere();
        JsonArray kctype = new JsonArray();
        JsonArray kclist = new JsonArray();
        JsonArray sqkclist = new JsonArray();
        List<String> others = new ArrayList<>();
        for (Store.Course c : store.courses) {
            JsonObject t = new JsonObject();
            t.addProperty("id", c.id);
            t.addProperty("name", c.name);
            kctype.add(t);
            boolean first = c == store.courses.get(0);
            if (!first) others.add(c.name);
            for (Store.Lesson l : c.lessons) (first ? kclist : sqkclist).add(lessonRow(u, l));
        }
        JsonArray zblist = new JsonArray();
        for (Store.Live l : store.lives) {
            JsonObject o = new JsonObject();
            o.addProperty("title", l.title);
            o.addProperty("time", l.time);
            o.addProperty("vsid", l.vsid);
            o.addProperty("dt_vsid", l.liveId);
            o.addProperty("zburl", l.webUrl);
            o.addProperty("kjurl", l.courseware);
            o.addProperty("play_mode", l.player);
            zblist.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("tishi", store.courses.isEmpty() ? "" : store.courses.get(0).name);
        d.addProperty("sqkcstr", String.join("、", others));
        d.add("kctype", kctype);
        d.add("kclist", kclist);
        d.add("sqkclist", sqkclist);
        d.add("zblist", zblist);
        return Reply.envelope("0", "", d);
    }

    private JsonObject lessonRow(Store.User u, Store.Lesson l) {
        boolean watched = false;
        for (Store.Study s : store.studies) {
            if (u != null && s.user.equals(u.username) && s.vsid == l.vsid && s.watched) watched = true;
        }
        boolean done = false;
        for (Store.Exam e : store.exams) {
            if (u != null && u.username.equals(e.user) && e.menu == 12 && e.did == l.exerciseDid && e.over) done = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("vsid", l.vsid);
        o.addProperty("zsname", l.name);
        o.addProperty("spstr", watched ? "已看" : "未看");
        o.addProperty("xtstr", l.exerciseDid == 0 ? "无" : done ? "已做" : "未做");
        o.addProperty("zsdxtid", l.exerciseDid);
        o.addProperty("kjurl", l.courseware);
        o.addProperty("menu", 12);
        return o;
    }

    // appcode/course/vip_play.ashx: the lesson's video for VIP users, with the user's study record of it
    Reply vipPlay(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.envelope("1", "请先登录", null);
        if (superseded(req, u)) return signedInElsewhere();
        Store.Lesson l = lesson(req.num("vsid", 0));
        if (l == null) return Reply.envelope("1", "课程不存在", null);
        if (!u.vip) return Reply.envelope("2", "视频课程为VIP会员专享，请先开通VIP会员", null);
        Store.Study study = null;
        for (Store.Study s : store.studies) {
            if (s.user.equals(u.username) && s.vsid == l.vsid) study = s;
        }
        if (study == null) {
            study = new Store.Study();
            study.id = store.newId();
            study.user = u.username;
            study.vsid = l.vsid;
            store.studies.add(study);
        }
        JsonObject d = new JsonObject();
        d.addProperty("vid", l.vid);
        d.addProperty("classTitle", l.name);
        d.addProperty("studyId", study.id);
        return Reply.envelope("0", "", d);
    }

    // appcode/course/polyv_zhiboplay.ashx: the live channel of live vsid (the row's dt_vsid), for VIP users
    Reply polyvZhiboplay(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.envelope("1", "请先登录", null);
        if (superseded(req, u)) return signedInElsewhere();
        Store.Live live = null;
        for (Store.Live l : store.lives) {
            if (l.liveId == req.num("vsid", 0) && l.channel != null) live = l;
        }
        if (live == null) return Reply.envelope("1", "直播不存在", null);
        if (!u.vip) return Reply.envelope("2", "直播课程为VIP会员专享，请先开通VIP会员", null);
        JsonObject d = new JsonObject();
        d.addProperty("polyvZBID", live.channel);
        return Reply.envelope("0", "", d);
    }

    // appcode/course/StudySys.ashx: the user has watched the lesson of their study record
    Reply studySys(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        for (Store.Study s : store.studies) {
            if (s.id == req.num("StudyId", 0) && s.user.equals(u.username)) {
                s.watched = true;
                return Reply.ok(null);
            }
        }
        return Reply.fail(1, "学习记录不存在");
    }

    // appcode/course/ask_list.ashx: qtype 6 everyone's questions on lesson id (the caller's own are type 1),
    // qtype 2 the caller's notes on it (type 0)
    Reply askList(Req req) {
        Store.User u = req.user();
        int vsid = req.num("id", 0);
        int qtype = req.num("qtype", 0);
        JsonArray list = new JsonArray();
        if (qtype == 6) {
            for (Store.Ask a : store.asks) {
                if (a.vsid != vsid) continue;
                String html = escape(a.content) + (a.img == null ? "" : "<br><img src=\"" + req.url(a.img) + "\">");
                list.add(item(req, a.id, u != null && a.user.equals(u.username) ? 1 : 0, html, a.user, a.audio, a.img, a.time));
            }
        } else if (qtype == 2) {
            if (u == null) return Reply.envelope("1", "请先登录", null);
            for (Store.Note n : store.notes) {
                if (n.user.equals(u.username) && "kecheng".equals(n.type) && n.tid == vsid) {
                    list.add(item(req, n.id, 0, n.text, n.user, n.audio, n.img, n.time));
                }
            }
        } else {
            return Reply.envelope("1", "参数错误", null);
        }
        return Reply.envelope("0", "", list);
    }

    private static JsonObject item(Req req, int id, int type, String content, String user, String audio, String img, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("content", content);
        o.addProperty("username", user);
        o.addProperty("audio", audio == null ? "" : req.url(audio));
        o.addProperty("imgpath", img == null ? "" : req.url(img));
        o.addProperty("intime", time);
        return o;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    // appcode/course/askquestion.ashx (multipart): token, id, content, optional imgfile and file (voice)
    Reply askQuestion(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        Store.Lesson l = lesson(req.num("id", 0));
        if (l == null) return Reply.fail(1, "课程不存在");
        if (req.text("content").isEmpty() && req.file("imgfile") == null && req.file("file") == null) {
            return Reply.fail(1, "图片、语音、内容不能同时为空");
        }
        Store.Ask a = new Store.Ask();
        a.id = store.newId();
        a.user = u.username;
        a.vsid = l.vsid;
        a.content = req.text("content");
        a.img = save(req.file("imgfile"));
        a.audio = save(req.file("file"));
        a.time = Store.now();
        store.asks.add(a);
        return Reply.ok(null);
    }

    // appcode/user/AddNotes.ashx, multipart with type kecheng: a note on lesson sid, optional imgfile and file
    Reply addNotes(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        Store.Lesson l = lesson(req.num("sid", 0));
        if (l == null) return Reply.fail(1, "课程不存在");
        if (req.text("notes").isEmpty() && req.file("imgfile") == null && req.file("file") == null) {
            return Reply.fail(1, "图片、语音、内容不能同时为空");
        }
        Store.Note n = new Store.Note();
        n.id = store.newId();
        n.user = u.username;
        n.tid = l.vsid;
        n.type = "kecheng";
        n.text = req.text("notes");
        n.img = save(req.file("imgfile"));
        n.audio = save(req.file("file"));
        n.time = Store.now();
        store.notes.add(n);
        return Reply.ok(null);
    }

    // appcode/user/DelUserNotes.ashx: deletes the caller's note Id (question or lesson note)
    Reply delUserNotes(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        for (Store.Note n : store.notes) {
            if (n.id == req.num("Id", 0) && n.user.equals(u.username)) {
                store.notes.remove(n);
                return Reply.ok(null);
            }
        }
        return Reply.fail(1, "笔记不存在");
    }

    /** Keeps an uploaded file; its path on this server, or null when there is none. */
    private String save(Req.Upload f) {
        if (f == null) return null;
        String ext = f.filename.replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
        String path = "upload/" + store.newId() + ext;
        store.uploads.put(path, f.data);
        return path;
    }

    // GET upload/NAME: a file sent with a question or a note
    Reply upload(Req req) {
        byte[] data = store.uploads.get(req.path.substring(1));
        if (data == null) return Reply.fail(404, "文件不存在").status(404);
        String type = URLConnection.guessContentTypeFromName(req.path);
        return Reply.bytes(type == null ? "application/octet-stream" : type, data);
    }
}
