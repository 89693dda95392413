package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Practice: chapters, past papers, question sets (CreatExam for every menu, the choice-set endpoints),
 * explanations, favourites, notes, comments, search, stats and the study report.
 * The shapes it stores are described in Store (exams, favourites, notes, comments, errors).
 */
public class ExamApi {

    /** The pay link of the explanation teaser. */
    static final String PAY = "https://m.quizbank.example/pay/";

    private final Store store;

    ExamApi(Store store) {
        this.store = store;
    }

    /** The explanation as a user without VIP sees it. */
    static String teaser() {
        return "<p>试题解析仅供VIP会员查看。</p><p><a href='" + PAY + "'>开通VIP会员</a>，查看全部试题解析。</p>";
    }

    // ---- grading ----

    /** Number of parts of the answer that equal the reference answer. */
    static int right(Store.Question q, String answer) {
        String[] truth = q.answer.split("、");
        String[] mine = answer.split("、", -1);
        int n = 0;
        for (int i = 0; i < truth.length && i < mine.length; i++) {
            if (truth[i].equalsIgnoreCase(mine[i])) n++;
        }
        return n;
    }

    /** The question numbers of each question of the exam: 1.. in order, a multi-part question takes one per part. */
    static List<String> tnos(Store store, Store.Exam e) {
        List<String> out = new ArrayList<>();
        int n = 0;
        for (int tid : e.tids) {
            int parts = 1;
            if (e.type == 1) parts = store.question(tid).parts;
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < parts; i++) {
                if (i > 0) s.append("、");
                s.append(++n);
            }
            out.add(s.toString());
        }
        return out;
    }

    /** The user's exam of the type, or null. */
    private Store.Exam own(Req req, Store.User u, int type) {
        Store.Exam e = store.exam(req.num("sid", 0));
        return e != null && e.user.equals(u.username) && e.type == type ? e : null;
    }

    /** {right parts, all parts} of the user's submitted choice exams, for questions of chapter did (0: all). */
    private int[] tally(Store.User u, int did) {
        int[] t = new int[2];
        for (Store.Exam e : store.exams) {
            if (!e.user.equals(u.username) || e.type != 1 || !e.over) continue;
            for (int i = 0; i < e.tids.size(); i++) {
                Store.Question q = store.question(e.tids.get(i));
                if (did != 0 && q.did != did) continue;
                t[0] += right(q, e.answers.get(i));
                t[1] += q.parts;
            }
        }
        return t;
    }

    /** Number of questions the user answered in exams of the type (0: all). */
    private int answered(Store.User u, int type) {
        int n = 0;
        for (Store.Exam e : store.exams) {
            if (!e.user.equals(u.username) || (type != 0 && e.type != type)) continue;
            for (String a : e.answers) {
                if (!a.replace("、", "").isEmpty()) n++;
            }
        }
        return n;
    }

    // ---- tabs and lists ----

    // appcode/stats.ashx: Type 1 choice, 2 case: questions answered and the rate of right answers in %
    Reply stats(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int type = req.num("Type", 1);
        int right = 0, all = 0;
        for (Store.Exam e : store.exams) {
            if (e.user.equals(u.username) && e.type == type && e.over) {
                right += e.score;
                all += e.total;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("dtcnt", String.valueOf(answered(u, type)));
        d.addProperty("hgl", String.valueOf(all == 0 ? 0 : Math.round(100.0 * right / all)));
        return Reply.envelope(0, "答题统计已更新", d);
    }

    // appcode/Report.ashx: the study report; yuce is the score predicted on 75 from the right rate
    Reply report(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int practices = 0, minutes = 0;
        for (Store.Exam e : store.exams) {
            if (e.user.equals(u.username)) {
                practices++;
                minutes += e.studytime;
            }
        }
        int[] t = tally(u, 0);
        Store.ExamSet set = store.examSet(u.examid);
        JsonObject d = new JsonObject();
        d.addProperty("dtcnt", answered(u, 0));
        d.addProperty("xxtime", String.valueOf(minutes));
        d.addProperty("Kemu", set == null ? "" : set.name);
        d.addProperty("yuce", t[1] == 0 ? "" : String.valueOf(Math.round(75.0 * t[0] / t[1])));
        d.addProperty("lxcnt", practices);
        return Reply.ok(d);
    }

    // appcode/exam/Special.ashx: the chapters with the user's stars (0 = not practised) and their question count
    Reply special(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        JsonArray list = new JsonArray();
        for (Store.Chapter c : store.chapters) {
            int count = 0;
            for (Store.Question q : store.questions) {
                if (q.did == c.did) count++;
            }
            int[] t = tally(u, c.did);
            JsonObject o = new JsonObject();
            o.addProperty("did", c.did);
            o.addProperty("dname", c.name);
            o.addProperty("xing", t[1] == 0 ? 0 : Math.max(1, Math.round(5f * t[0] / t[1])));
            o.addProperty("allcnt", count);
            list.add(o);
        }
        return Reply.ok(list);
    }

    // appcode/exam/TrueExam.ashx: past papers of the type (1 choice, 2 case); hit counts every mock taken
    Reply trueExam(Req req) {
        if (req.user() == null) return Reply.noUser();
        int type = req.num("type", 1);
        JsonArray list = new JsonArray();
        for (Store.Paper p : store.papers) {
            if (p.type != type) continue;
            int hit = p.hit;
            for (Store.Exam e : store.exams) {
                if (e.paper == p.sid) hit++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("sid", p.sid);
            o.addProperty("title", p.title);
            o.addProperty("hit", hit);
            list.add(o);
        }
        return Reply.ok(list);
    }

    // ---- question sets ----

    // appcode/exam/CreatExam.ashx: opens a set for the menu and answers its id (>= 10001)
    Reply creatExam(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int menu = req.num("menu", 0);
        if ((menu == 4 || menu == 6 || menu == 11 || menu == 12) && !u.vip) {
            return Reply.fail(2, "该服务仅供VIP会员使用，请先开通VIP会员");
        }
        String today = LocalDate.now().toString();
        if (menu == 5) {
            Store.Exam last = null;
            for (Store.Exam e : store.exams) {
                if (e.user.equals(u.username) && e.type == 1 && !e.over) last = e;
            }
            return last == null ? Reply.fail(1, "没有未完成的练习") : Reply.ok(last.sid);
        }
        if (menu == 1 || menu == 7 || menu == 11) {
            // one daily set a day, one monthly mock a month
            String when = menu == 11 ? today.substring(0, 7) : today;
            for (Store.Exam e : store.exams) {
                if (e.user.equals(u.username) && e.menu == menu && e.time.startsWith(when)) return Reply.ok(e.sid);
            }
        }
        Store.Exam e = new Store.Exam();
        e.menu = menu;
        e.type = menu == 6 || menu == 7 || menu == 8 || menu == 14 ? 2 : 1;
        List<Integer> pool = new ArrayList<>();
        int take = 10;
        switch (menu) {
            case 1:
            case 2:
            case 11:
                for (Store.Question q : store.questions) pool.add(q.tid);
                if (menu == 1) {
                    e.title = "每日一练";
                    Collections.shuffle(pool, new Random(LocalDate.now().toEpochDay()));
                } else if (menu == 11) {
                    e.title = LocalDate.now().getMonthValue() + "月摸底考试";
                    Collections.shuffle(pool, new Random(today.substring(0, 7).hashCode()));
                    take = 75;
                } else {
                    // smart: questions not yet answered right come first
                    e.title = "智能练习";
                    Collections.shuffle(pool, store.random());
                    List<Integer> done = new ArrayList<>();
                    for (Integer tid : pool) {
                        int[] t = rightOf(u, tid);
                        if (t[1] > 0 && t[0] == t[1]) done.add(tid);
                    }
                    pool.removeAll(done);
                    pool.addAll(done);
                }
                break;
            case 3:
            case 12: {
                e.did = req.num(menu == 3 ? "categoryId" : "sid", 0);
                Store.Chapter c = chapter(store.chapters, e.did);
                if (c == null) return Reply.fail(1, "章节不存在");
                e.title = (menu == 3 ? "章节练习(" : "视频课后习题(") + c.name + ")";
                for (Store.Question q : store.questions) {
                    if (q.did == e.did) pool.add(q.tid);
                }
                break;
            }
            case 4:
            case 6: {
                Store.Paper p = store.paper(req.num("sid", 0));
                if (p == null || p.type != e.type) return Reply.fail(1, "试卷不存在");
                e.paper = p.sid;
                e.title = p.title;
                pool.addAll(p.tids);
                take = pool.size();
                break;
            }
            case 7:
            case 8:
                for (Store.CaseQuestion q : store.caseQuestions) pool.add(q.tid);
                take = 1;
                if (menu == 7) {
                    e.title = "案例每日一练";
                    Collections.shuffle(pool, new Random(LocalDate.now().toEpochDay()));
                } else {
                    // smart: a case the user has not answered comes first
                    e.title = "案例智能练习";
                    Collections.shuffle(pool, store.random());
                    List<Integer> done = new ArrayList<>();
                    for (Store.Exam x : store.exams) {
                        if (!x.user.equals(u.username) || x.type != 2) continue;
                        for (int i = 0; i < x.tids.size(); i++) {
                            if (!x.answers.get(i).isEmpty()) done.add(x.tids.get(i));
                        }
                    }
                    List<Integer> seen = new ArrayList<>(pool);
                    seen.retainAll(done);
                    pool.removeAll(done);
                    pool.addAll(seen);
                }
                break;
            case 14: {
                e.did = req.num("categoryId", 0);
                Store.Chapter c = chapter(store.caseChapters, e.did);
                if (c == null) return Reply.fail(1, "章节不存在");
                e.title = "案例章节练习(" + c.name + ")";
                for (Store.CaseQuestion q : store.caseQuestions) {
                    if (q.did == e.did) pool.add(q.tid);
                }
                break;
            }
            default:
                return Reply.fail(1, "参数错误");
        }
        if (pool.isEmpty()) return Reply.fail(1, "暂无试题");
        e.tids.addAll(pool.subList(0, Math.min(take, pool.size())));
        for (int tid : e.tids) {
            e.answers.add("");
            e.total += e.type == 1 ? store.question(tid).parts : 1;
        }
        e.sid = store.newId();
        e.user = u.username;
        e.time = Store.now();
        store.exams.add(e);
        return Reply.ok(e.sid);
    }

    private static Store.Chapter chapter(List<Store.Chapter> list, int did) {
        for (Store.Chapter c : list) {
            if (c.did == did) return c;
        }
        return null;
    }

    /** {right parts, parts} of the user's last submitted answer to the choice question, {0, 0} when none. */
    private int[] rightOf(Store.User u, int tid) {
        int[] t = new int[2];
        for (Store.Exam e : store.exams) {
            if (!e.user.equals(u.username) || e.type != 1 || !e.over) continue;
            int i = e.tids.indexOf(tid);
            if (i < 0) continue;
            Store.Question q = store.question(tid);
            t[0] = right(q, e.answers.get(i));
            t[1] = q.parts;
        }
        return t;
    }

    // appcode/exam/ExamMAM.ashx: the questions of an open choice set with the saved answers; a submitted set is refused
    Reply examMAM(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        Store.Exam e = own(req, u, 1);
        if (e == null) return Reply.fail(1, "试卷不存在");
        if (e.over) return Reply.fail(2, "该试卷已交卷");
        List<String> tnos = tnos(store, e);
        JsonArray list = new JsonArray();
        for (int i = 0; i < e.tids.size(); i++) {
            Store.Question q = store.question(e.tids.get(i));
            String ckb = e.answers.get(i);
            if (q.parts > 1) {
                // one entry per part, "-" for a part not answered
                String[] a = ckb.split("、", -1);
                StringBuilder s = new StringBuilder();
                for (int k = 0; k < q.parts; k++) {
                    if (k > 0) s.append("、");
                    s.append(k < a.length && !a[k].isEmpty() ? a[k] : "-");
                }
                ckb = s.toString();
            }
            JsonObject o = new JsonObject();
            o.addProperty("tid", q.tid);
            o.addProperty("tno", tnos.get(i));
            o.addProperty("qno", q.parts);
            o.addProperty("TrueAnswer", q.answer);
            o.addProperty("random", String.valueOf(e.sid));
            o.addProperty("tcontent", q.content);
            o.addProperty("userckb", ckb);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("ExamTitle", e.title);
        d.add("DataList", list);
        return Reply.ok(d);
    }

    // appcode/exam/InsertExamMAM.ashx: submit: answers stored and graded, the set closed, wrong answers kept
    Reply insertExamMAM(Req req) {
        return save(req, true);
    }

    // appcode/exam/ExamMAMNextGo_on.ashx: the answers saved, the set stays open
    Reply examMAMNextGoOn(Req req) {
        return save(req, false);
    }

    /**
     * answerlist: one entry per question number, in order, joined by ","; "a".."d" or "" (not answered).
     * A multi-part question takes as many entries as it has parts.
     */
    private Reply save(Req req, boolean finish) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        Store.Exam e = own(req, u, 1);
        if (e == null) return Reply.fail(1, "试卷不存在");
        if (e.over) return Reply.fail(1, "该试卷已交卷");
        String[] list = req.text("answerlist").split(",", -1);
        int k = 0;
        for (int i = 0; i < e.tids.size(); i++) {
            Store.Question q = store.question(e.tids.get(i));
            StringBuilder s = new StringBuilder();
            boolean any = false;
            for (int p = 0; p < q.parts; p++, k++) {
                String a = k < list.length ? list[k].trim().toUpperCase() : "";
                if (!a.matches("[A-D]")) a = "";
                any |= !a.isEmpty();
                if (p > 0) s.append("、");
                s.append(a);
            }
            e.answers.set(i, any ? s.toString() : "");
        }
        e.studytime += Math.max(0, req.num("studytime", 0));
        if (!finish) return Reply.envelope(0, "保存成功", null);
        e.over = true;
        e.overtime = Store.now();
        e.score = 0;
        for (int i = 0; i < e.tids.size(); i++) {
            Store.Question q = store.question(e.tids.get(i));
            String a = e.answers.get(i);
            int r = right(q, a);
            e.score += r;
            if (!a.isEmpty() && r < q.parts) addError(u, q.tid, a);
        }
        return Reply.envelope(0, "交卷成功", null);
    }

    private void addError(Store.User u, int tid, String answer) {
        for (Store.ErrorRow r : store.errors) {
            if (r.user.equals(u.username) && r.tid == tid) {
                r.answer = answer;
                r.time = Store.now();
                return;
            }
        }
        Store.ErrorRow r = new Store.ErrorRow();
        r.id = store.newId();
        r.user = u.username;
        r.tid = tid;
        r.answer = answer;
        r.time = Store.now();
        store.errors.add(r);
    }

    /** Rank of a submitted set among the submitted sets of the same kind (menu, paper, chapter), by right rate. */
    int ranking(Store.Exam e) {
        int rank = 1;
        for (Store.Exam x : store.exams) {
            if (x.over && x.menu == e.menu && x.paper == e.paper && x.did == e.did
                    && (long) x.score * e.total > (long) e.score * x.total) rank++;
        }
        return rank;
    }

    // appcode/exam/ExamMAMResult.ashx: the report of a submitted choice set
    Reply examMAMResult(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        Store.Exam e = own(req, u, 1);
        if (e == null) return Reply.fail(1, "试卷不存在");
        if (!e.over) return Reply.fail(1, "该试卷尚未交卷");
        List<String> tnos = tnos(store, e);
        List<String> zq = new ArrayList<>(), cw = new ArrayList<>(), weak = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (int i = 0; i < e.tids.size(); i++) {
            Store.Question q = store.question(e.tids.get(i));
            String a = e.answers.get(i);
            String[] no = tnos.get(i).split("、");
            String[] truth = q.answer.split("、");
            String[] mine = a.split("、", -1);
            for (int p = 0; p < no.length; p++) {
                (p < mine.length && truth[p].equals(mine[p]) ? zq : cw).add(no[p]);
            }
            int r = right(q, a);
            if (r < q.parts) {
                Store.Chapter c = chapter(store.chapters, q.did);
                if (c != null && !weak.contains(c.name)) weak.add(c.name);
            }
            JsonObject o = new JsonObject();
            o.addProperty("tid", q.tid);
            o.addProperty("Tno", tnos.get(i));
            o.addProperty("random", String.valueOf(e.sid));
            o.addProperty("tcontent", q.content);
            o.addProperty("TrueAnswer", q.answer);
            o.addProperty("UserAnswer", a);
            o.addProperty("Result", a.isEmpty() ? "未作答" : r == q.parts ? "正确" : "错误");
            list.add(o);
        }
        boolean pass = e.total > 0 && e.score * 100 >= e.total * 60;
        JsonObject d = new JsonObject();
        d.addProperty("ExamTitle", e.title);
        d.addProperty("chengji", e.score);
        d.addProperty("tjtime", e.overtime);
        d.addProperty("zqanswerlist", String.join(",", zq));
        d.addProperty("cwanswerlist", String.join(",", cw));
        d.add("DataList", list);
        d.addProperty("Ranking_url", req.base() + "appcode/exam/ranking.aspx?sid=" + e.sid);
        d.addProperty("StudySpeed_url", req.base() + "appcode/exam/studyspeed.aspx?sid=" + e.sid);
        d.addProperty("proposal", pass
                ? "本次成绩合格，请继续保持，多做历年真题模考巩固。"
                : "本次成绩未达到合格线（60%），建议复习以下章节后再做章节练习：" + String.join("、", weak) + "。");
        d.addProperty("Ranking", String.valueOf(ranking(e)));
        d.addProperty("TotalNumber", e.total);
        return Reply.ok(d);
    }

    // appcode/exam/alljiexi.ashx: Type 0 all questions, 1 the wrong ones; Result is the explanation (teaser without VIP)
    Reply alljiexi(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        Store.Exam e = own(req, u, 1);
        if (e == null) return Reply.fail(1, "试卷不存在");
        if (!e.over) return Reply.fail(1, "该试卷尚未交卷");
        boolean wrongOnly = req.num("Type", 0) == 1;
        List<String> tnos = tnos(store, e);
        JsonArray list = new JsonArray();
        for (int i = 0; i < e.tids.size(); i++) {
            Store.Question q = store.question(e.tids.get(i));
            String a = e.answers.get(i);
            if (wrongOnly && right(q, a) == q.parts) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Tno", tnos.get(i));
            o.addProperty("tcontent", q.content);
            o.addProperty("UserAnswer", a);
            o.addProperty("TrueAnswer", q.answer);
            o.addProperty("Result", u.vip ? q.explain : teaser());
            o.addProperty("random", String.valueOf(e.sid));
            o.addProperty("tid", q.tid);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("ExamTitle", e.title);
        d.add("DataList", list);
        return Reply.ok(d);
    }

    // appcode/GetShitiExplain.ashx: the explanation of a question (a case: its reference answer); teaser without VIP
    Reply getShitiExplain(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int tid = req.num("tid", 0);
        Store.Question q = store.question(tid);
        Store.CaseQuestion c = store.caseQuestion(tid);
        if (q == null && c == null) return Reply.fail(1, "试题不存在");
        if (!u.vip) return Reply.ok(teaser());
        return Reply.ok(q != null ? q.explain : c.answer);
    }

    // ---- favourites, notes, comments ----

    private boolean known(int tid) {
        return store.question(tid) != null || store.caseQuestion(tid) != null;
    }

    // appcode/user/AddShouCang.ashx
    Reply addShouCang(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int tid = req.num("tid", 0);
        if (!known(tid)) return Reply.fail(1, "试题不存在");
        for (Store.Favourite f : store.favourites) {
            if (f.user.equals(u.username) && f.tid == tid) return Reply.fail(1, "已收藏");
        }
        Store.Favourite f = new Store.Favourite();
        f.id = store.newId();
        f.user = u.username;
        f.tid = tid;
        f.time = Store.now();
        store.favourites.add(f);
        return Reply.envelope(0, "收藏成功", null);
    }

    // appcode/user/AddNotes.ashx (form): sid is the question tid; the user's note on it is added or replaced
    Reply addNotes(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int tid = req.num("sid", 0);
        String text = req.text("notes");
        if (!known(tid)) return Reply.fail(1, "试题不存在");
        if (text.isEmpty()) return Reply.fail(1, "笔记内容不能为空");
        for (Store.Note n : store.notes) {
            if (n.user.equals(u.username) && n.tid == tid && "".equals(n.type)) {
                n.text = text;
                n.time = Store.now();
                return Reply.envelope(0, "笔记已更新", null);
            }
        }
        Store.Note n = new Store.Note();
        n.id = store.newId();
        n.user = u.username;
        n.tid = tid;
        n.type = "";
        n.text = text;
        n.time = Store.now();
        store.notes.add(n);
        return Reply.envelope(0, "添加成功", null);
    }

    // appcode/user/AddComment.ashx: forumid is the question tid
    Reply addComment(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.noUser();
        int tid = req.num("forumid", 0);
        String text = req.text("content");
        if (!known(tid)) return Reply.fail(1, "试题不存在");
        if (text.isEmpty()) return Reply.fail(1, "评论内容不能为空");
        Store.Comment c = new Store.Comment();
        c.id = store.newId();
        c.user = u.username;
        c.tid = tid;
        c.domain = req.text("domain");
        c.content = text;
        c.time = Store.now();
        store.comments.add(c);
        return Reply.envelope(0, "评论成功", null);
    }

    // appcode/user/GetCommentList.ashx: the comments on ForumID in Domain, newest first
    Reply getCommentList(Req req) {
        if (req.user() == null) return Reply.noUser();
        int tid = req.num("ForumID", 0);
        String domain = req.text("Domain");
        JsonArray list = new JsonArray();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = store.comments.get(i);
            if (c.tid != tid || !domain.equals(c.domain)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("username", c.user);
            o.addProperty("intime", c.time);
            o.addProperty("bcontent", c.content);
            list.add(o);
        }
        return Reply.ok(list);
    }

    // ---- search and pages ----

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // appcode/search.ashx: questions whose text holds the keyword; title is HTML, tid the URL of the question page
    Reply search(Req req) {
        if (req.user() == null) return Reply.noUser();
        String key = req.text("keyword");
        if (key.isEmpty()) return Reply.fail(1, "请输入搜索内容");
        JsonArray list = new JsonArray();
        List<Object[]> all = new ArrayList<>();
        for (Store.Question q : store.questions) all.add(new Object[]{q.tid, q.content});
        for (Store.CaseQuestion q : store.caseQuestions) all.add(new Object[]{q.tid, q.content});
        for (Object[] q : all) {
            String text = plain((String) q[1]);
            int at = text.toLowerCase().indexOf(key.toLowerCase());
            if (at < 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("title", escape(text.substring(0, at)) + "<font color='#ff0000'>"
                    + escape(text.substring(at, at + key.length())) + "</font>" + escape(text.substring(at + key.length())));
            o.addProperty("tid", req.base() + "appcode/exam/shiti.aspx?tid=" + q[0]);
            list.add(o);
        }
        return Reply.ok(list);
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // GET appcode/exam/shiti.aspx?tid=: a question with its reference answer (search hits)
    Reply shitiPage(Req req) {
        int tid = req.num("tid", 0);
        Store.Question q = store.question(tid);
        Store.CaseQuestion c = store.caseQuestion(tid);
        if (q == null && c == null) return page("试题不存在", "").status(404);
        return q != null ? page("试题", q.content + "<p>参考答案：" + q.answer + "</p>")
                : page("案例分析", c.content);
    }

    // GET appcode/exam/ranking.aspx?sid=: the ranking of the submitted sets of the same kind
    Reply rankingPage(Req req) {
        Store.Exam e = store.exam(req.num("sid", 0));
        if (e == null || !e.over) return page("试卷不存在", "").status(404);
        List<Store.Exam> same = new ArrayList<>();
        for (Store.Exam x : store.exams) {
            if (x.over && x.menu == e.menu && x.paper == e.paper && x.did == e.did) same.add(x);
        }
        same.sort((a, b) -> Long.compare((long) b.score * a.total, (long) a.score * b.total));
        StringBuilder s = new StringBuilder("<table><tr><th>名次</th><th>用户</th><th>成绩</th></tr>");
        for (Store.Exam x : same) {
            s.append("<tr><td>").append(ranking(x)).append("</td><td>").append(escape(x.user)).append("</td><td>")
                    .append(x.score).append("/").append(x.total).append("</td></tr>");
        }
        return page(escape(e.title) + " 排名", s.append("</table>").toString());
    }

    // GET appcode/exam/studyspeed.aspx?sid=: the study progress of the user of the set
    Reply studySpeedPage(Req req) {
        Store.Exam e = store.exam(req.num("sid", 0));
        if (e == null) return page("试卷不存在", "").status(404);
        int sets = 0, done = 0, minutes = 0;
        for (Store.Exam x : store.exams) {
            if (!x.user.equals(e.user)) continue;
            sets++;
            if (x.over) done++;
            minutes += x.studytime;
        }
        Store.User u = store.user(e.user);
        int[] t = tally(u, 0);
        return page("学习进度", "<p>练习次数：" + sets + "（已交卷 " + done + "）</p><p>学习时长：" + minutes
                + " 分钟</p><p>正确率：" + (t[1] == 0 ? 0 : Math.round(100.0 * t[0] / t[1])) + "%</p>");
    }
}
