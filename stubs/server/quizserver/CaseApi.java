package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Case analysis: the case chapters and the case papers (exams of type 2, opened by CreatExam menus 6, 7, 8, 14):
 * one question at a time, the typed answers, the results.
 */
public class CaseApi {

    private final Store store;

    CaseApi(Store store) {
        this.store = store;
    }

    /** The user's case paper of the sid field, or null. */
    private Store.Exam own(Req req, Store.User u) {
        Store.Exam e = store.exam(req.num("sid", 0));
        return e != null && e.user.equals(u.username) && e.type == 2 ? e : null;
    }

    // appcode/exam/Special_al.ashx: the case chapters; xing = the share of the chapter's cases the user answered, in stars
    Reply specialAl(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        JsonArray list = new JsonArray();
        for (Store.Chapter c : store.caseChapters) {
            int count = 0, done = 0;
            for (Store.CaseQuestion q : store.caseQuestions) {
                if (q.did != c.did) continue;
                count++;
                if (answered(u, q.tid)) done++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("did", c.did);
            o.addProperty("dname", c.name);
            o.addProperty("xing", done == 0 ? 0 : Math.max(1, Math.round(5f * done / count)));
            o.addProperty("allcnt", count);
            list.add(o);
        }
        return Reply.ok(list);
    }

    private boolean answered(Store.User u, int tid) {
        for (Store.Exam e : store.exams) {
            if (!e.user.equals(u.username) || e.type != 2) continue;
            int i = e.tids.indexOf(tid);
            if (i >= 0 && !e.answers.get(i).isEmpty()) return true;
        }
        return false;
    }

    // appcode/exam/ExamMAL.ashx: question tno (0-based) of an open paper; a submitted paper is refused
    Reply examMAL(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        Store.Exam e = own(req, u);
        if (e == null) return Reply.fail(1, "试卷不存在");
        if (e.over) return Reply.fail(2, "该试卷已交卷");
        int i = req.num("tno", -1);
        if (i < 0 || i >= e.tids.size()) return Reply.fail(1, "试题不存在");
        Store.CaseQuestion q = store.caseQuestion(e.tids.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("sjtype", e.menu);
        d.addProperty("Examtitle", e.title);
        d.addProperty("Tcount", e.tids.size());
        d.addProperty("Tno", i + 1);
        d.addProperty("tcontent", q.content);
        d.addProperty("tid", q.tid);
        return Reply.ok(d);
    }

    /**
     * appcode/exam/InsertExamMAL.ashx: one answer of a paper. The answers of a paper come at once in any order:
     * an answer is kept whether it comes before or after the one with ifend "true", which closes the paper;
     * a tid that is not in the paper (a question never shown) is passed over.
     */
    Reply insertExamMAL(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        Store.Exam e = own(req, u);
        if (e == null) return Reply.fail(1, "试卷不存在");
        int i = e.tids.indexOf(req.num("tid", 0));
        if (i >= 0) e.answers.set(i, req.text("myanswer"));
        if ("true".equals(req.text("ifend")) && !e.over) {
            e.over = true;
            e.overtime = Store.now();
            e.studytime += Math.max(0, req.num("studytimer", 0));
        }
        return Reply.envelope(0, "提交成功", null);
    }

    // appcode/exam/ExamMALResult.ashx: every question of the paper with the user's answer as HTML ("" not answered)
    Reply examMALResult(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        Store.Exam e = own(req, u);
        if (e == null) return Reply.fail(1, "试卷不存在");
        JsonArray list = new JsonArray();
        for (int i = 0; i < e.tids.size(); i++) {
            Store.CaseQuestion q = store.caseQuestion(e.tids.get(i));
            String a = e.answers.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("Tno", String.valueOf(i + 1));
            o.addProperty("tcontent", q.content);
            o.addProperty("useranswer", a.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>"));
            o.addProperty("tid", q.tid);
            o.addProperty("random", String.valueOf(e.sid));
            list.add(o);
        }
        return Reply.ok(list);
    }
}
