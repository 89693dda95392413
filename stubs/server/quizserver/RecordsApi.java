package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's records: favourites, wrong answers, question notes and practice records, read from the
 * Store lists the practice endpoints fill (ExamApi). Every list and delete is the token's user's own.
 */
public class RecordsApi {

    /** Rows a page. */
    static final int PAGE = 10;

    private final Store store;

    RecordsApi(Store store) {
        this.store = store;
    }

    /** Page p (1-based) of the rows as {TotalPage, Totalcnt, listKey}; a page past the end is empty. */
    private static JsonObject page(List<JsonObject> rows, int p, String listKey) {
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE; i >= 0 && i < rows.size() && i < p * PAGE; i++) {
            list.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("TotalPage", Math.max(1, (rows.size() + PAGE - 1) / PAGE));
        d.addProperty("Totalcnt", rows.size());
        d.add(listKey, list);
        return d;
    }

    /**
     * The stem and answer of a choice or case question, or null when it is not in the bank; a case's
     * reference answer is for VIP users, others get the teaser.
     */
    private String[] question(int tid, Store.User u) {
        Store.Question q = store.question(tid);
        if (q != null) return new String[]{q.content, q.answer};
        Store.CaseQuestion c = store.caseQuestion(tid);
        return c == null ? null : new String[]{c.content, u.vip ? c.answer : ExamApi.teaser()};
    }

    // appcode/user/MyExamFavorite.ashx: the user's favourite questions, paged
    Reply myExamFavorite(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Favourite f : store.favourites) {
            String[] q = question(f.tid, u);
            if (!f.user.equals(u.username) || q == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", f.id);
            o.addProperty("tid", f.tid);
            o.addProperty("tno", rows.size() + 1);
            o.addProperty("tcontent", q[0]);
            o.addProperty("random", String.valueOf(f.id));
            o.addProperty("Answer", q[1]);
            rows.add(o);
        }
        return Reply.ok(page(rows, req.num("Page", 1), "DataList"));
    }

    // appcode/user/DelUserFavorite.ashx
    Reply delUserFavorite(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int id = req.num("id", 0);
        if (!store.favourites.removeIf(f -> f.id == id && f.user.equals(u.username))) {
            return Reply.fail(1, "收藏不存在");
        }
        return Reply.ok(null);
    }

    // appcode/user/MySTError.ashx: the user's wrong answers counted by chapter
    Reply mySTError(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        JsonArray list = new JsonArray();
        for (Store.Chapter c : store.chapters) {
            int n = 0;
            for (Store.ErrorRow r : store.errors) {
                Store.Question q = store.question(r.tid);
                if (r.user.equals(u.username) && q != null && q.did == c.did) n++;
            }
            if (n == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("did", c.did);
            o.addProperty("title", c.name);
            o.addProperty("allcnt", n);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("DataList", list);
        return Reply.ok(d);
    }

    // appcode/user/errors.ashx: the user's wrong answers in chapter Did, paged
    Reply errors(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int did = req.num("Did", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (Store.ErrorRow r : store.errors) {
            Store.Question q = store.question(r.tid);
            if (!r.user.equals(u.username) || q == null || q.did != did) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("tid", r.tid);
            o.addProperty("tno", rows.size() + 1);
            o.addProperty("random", String.valueOf(r.id));
            o.addProperty("tcontent", q.content);
            o.addProperty("TrueAnswer", q.answer);
            o.addProperty("UserAnswer", r.answer);
            o.addProperty("tanalytic", u.vip ? q.explain : ExamApi.teaser());
            rows.add(o);
        }
        return Reply.ok(page(rows, req.num("Page", 1), "DataList"));
    }

    // appcode/user/DelExamErrors.ashx: the user's wrong answer id on question tid
    Reply delExamErrors(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int id = req.num("id", 0);
        int tid = req.num("tid", 0);
        if (!store.errors.removeIf(r -> r.id == id && r.tid == tid && r.user.equals(u.username))) {
            return Reply.fail(1, "错题记录不存在");
        }
        return Reply.envelope(0, "删除成功", null);
    }

    // appcode/user/notes.ashx: the user's question notes, paged (list key "Datalist")
    Reply notes(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Note n : store.notes) {
            String[] q = question(n.tid, u);
            if (!n.user.equals(u.username) || !"".equals(n.type) || q == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("tid", n.tid);
            o.addProperty("tno", rows.size() + 1);
            o.addProperty("tcontent", q[0]);
            o.addProperty("random", String.valueOf(n.id));
            o.addProperty("TrueAnswer", q[1]);
            o.addProperty("notes", n.text);
            rows.add(o);
        }
        return Reply.ok(page(rows, req.num("Page", 1), "Datalist"));
    }

    // appcode/user/myanswerrecord.ashx: the user's sets, newest first; sid 0 all, else those of past paper sid
    Reply myanswerrecord(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int paper = req.num("sid", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = store.exams.size() - 1; i >= 0; i--) {
            Store.Exam e = store.exams.get(i);
            if (!e.user.equals(u.username) || (paper != 0 && e.paper != paper)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("sid", e.sid);
            o.addProperty("title", e.title);
            o.addProperty("zscore", e.total);
            o.addProperty("uscore", e.score);
            o.addProperty("intime", e.time);
            o.addProperty("isover", e.over ? 1 : 0);
            o.addProperty("sttype", e.type);
            rows.add(o);
        }
        return Reply.ok(page(rows, req.num("page", 1), "DataList"));
    }
}
