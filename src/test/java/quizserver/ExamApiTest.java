package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Grading, ranking, the VIP refusals and per-user scoping of the practice endpoints. */
public class ExamApiTest {

    private static QuizServer server;
    private Store.User alice, bob;
    private String a, b;

    @BeforeClass
    public static void start() {
        server = QuizServer.startShared();
    }

    private Store.User add(String name) {
        Store.User u = new Store.User();
        u.username = name;
        u.password = "";
        u.phone = "";
        u.examid = 1;
        synchronized (server.store()) {
            server.store().users.add(u);
        }
        return u;
    }

    @Before
    public void users() {
        alice = add("guize-a");
        bob = add("guize-b");
        a = server.store().login(alice, "127.0.0.1");
        b = server.store().login(bob, "127.0.0.1");
    }

    @After
    public void forget() {
        Store s = server.store();
        synchronized (s) {
            List<String> names = Arrays.asList(alice.username, bob.username);
            s.exams.removeIf(e -> names.contains(e.user));
            s.favourites.removeIf(e -> names.contains(e.user));
            s.notes.removeIf(e -> names.contains(e.user));
            s.comments.removeIf(e -> names.contains(e.user));
            s.errors.removeIf(e -> names.contains(e.user));
            s.users.remove(alice);
            s.users.remove(bob);
        }
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest req = HttpRequest.newBuilder(URI.create(server.base() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
        String body = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static int state(JsonObject r) {
        return r.get("state").getAsInt();
    }

    private static String creat(String token, String menu, String... kv) throws Exception {
        List<String> f = new ArrayList<>(Arrays.asList("token", token, "menu", menu));
        f.addAll(Arrays.asList(kv));
        JsonObject r = post("appcode/exam/CreatExam.ashx", f.toArray(new String[0]));
        assertEquals(r.get("message").getAsString(), 0, state(r));
        return r.get("data").getAsString();
    }

    private static JsonObject submit(String token, String sid, String answers) throws Exception {
        return post("appcode/exam/InsertExamMAM.ashx", "token", token, "sid", sid, "answerlist", answers, "studytime", "1");
    }

    private static JsonObject result(String token, String sid) throws Exception {
        return post("appcode/exam/ExamMAMResult.ashx", "token", token, "sid", sid);
    }

    @Test
    public void answersAreGradedPerPartWhateverTheirCaseAndWrongOnesKept() throws Exception {
        // chapter 1: 1001 B, 1002 B, 1003 A, 1012 A、B、C (numbers 4, 5, 6)
        String sid = creat(a, "3", "categoryId", "1");
        assertEquals(0, state(submit(a, sid, "b,C,,a,x,c")));
        JsonObject d = result(a, sid).getAsJsonObject("data");
        assertEquals(3, d.get("chengji").getAsInt());
        assertEquals(6, d.get("TotalNumber").getAsInt());
        assertEquals("1,4,6", d.get("zqanswerlist").getAsString());
        assertEquals("2,3,5", d.get("cwanswerlist").getAsString());
        JsonArray rows = d.getAsJsonArray("DataList");
        assertEquals("4、5、6", rows.get(3).getAsJsonObject().get("Tno").getAsString());
        assertEquals("A、、C", rows.get(3).getAsJsonObject().get("UserAnswer").getAsString());
        assertEquals("未作答", rows.get(2).getAsJsonObject().get("Result").getAsString());
        assertEquals(Arrays.asList("C", "", "A、、C"), Arrays.asList(server.store().exams.stream()
                .filter(e -> e.sid == Integer.parseInt(sid)).findFirst().get().answers.subList(1, 4).toArray()));
        // the error book: answered and wrong only
        List<Integer> wrong = new ArrayList<>();
        server.store().errors.stream().filter(e -> e.user.equals(alice.username)).forEach(e -> wrong.add(e.tid));
        assertEquals(Arrays.asList(1002, 1012), wrong);

        // alljiexi Type 1: the questions not fully right
        JsonArray onlyWrong = post("appcode/exam/alljiexi.ashx", "token", a, "sid", sid, "Type", "1")
                .getAsJsonObject("data").getAsJsonArray("DataList");
        assertEquals(3, onlyWrong.size());
    }

    @Test
    public void rankingCountsBetterSubmissionsOfTheSameKindOnly() throws Exception {
        String mine = creat(a, "3", "categoryId", "4");
        String better = creat(b, "3", "categoryId", "4");
        String otherChapter = creat(b, "3", "categoryId", "2");
        submit(b, better, "b,a,b");
        submit(b, otherChapter, "b,b");
        submit(a, mine, "b,c,c");
        assertEquals("2", result(a, mine).getAsJsonObject("data").get("Ranking").getAsString());
        assertEquals("1", result(b, better).getAsJsonObject("data").get("Ranking").getAsString());
        String page = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                result(a, mine).getAsJsonObject("data").get("Ranking_url").getAsString())).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(page.indexOf("guize-b") < page.indexOf("guize-a"));
        assertFalse(page.contains("2/2"));
    }

    @Test
    public void vipMenusAndExplanationsAreRefusedWithoutVip() throws Exception {
        String[][] menus = {{"4", "sid", "101"}, {"6", "sid", "201"}, {"11"}, {"12", "sid", "1"}};
        for (String[] m : menus) {
            List<String> f = new ArrayList<>(Arrays.asList("token", a, "menu", m[0]));
            f.addAll(Arrays.asList(m).subList(1, m.length));
            JsonObject r = post("appcode/exam/CreatExam.ashx", f.toArray(new String[0]));
            assertTrue(state(r) >= 1 && state(r) <= 9 && state(r) != 3);
            assertTrue(r.get("data").isJsonNull());
            assertTrue(r.get("message").getAsString().contains("VIP会员"));
        }
        JsonElement teaser = post("appcode/GetShitiExplain.ashx", "token", a, "tid", "1001", "random", "").get("data");
        assertTrue(teaser.getAsString().contains("<a href='https://m.quizbank.example/pay/'>"));
        assertFalse(teaser.getAsString().contains("立项"));
        String sid = creat(a, "3", "categoryId", "4");
        submit(a, sid, "b,a,b");
        JsonObject row = post("appcode/exam/alljiexi.ashx", "token", a, "sid", sid, "Type", "0")
                .getAsJsonObject("data").getAsJsonArray("DataList").get(0).getAsJsonObject();
        assertEquals(teaser.getAsString(), row.get("Result").getAsString());

        alice.vip = true;
        for (String[] m : menus) {
            List<String> f = new ArrayList<>(Arrays.asList("token", a, "menu", m[0]));
            f.addAll(Arrays.asList(m).subList(1, m.length));
            assertTrue(post("appcode/exam/CreatExam.ashx", f.toArray(new String[0])).get("data").getAsInt() >= 10);
        }
        assertEquals(server.store().question(1001).explain,
                post("appcode/GetShitiExplain.ashx", "token", a, "tid", "1001", "random", "").get("data").getAsString());
    }

    @Test
    public void aSetBelongsToItsUserAndIsClosedOnceSubmitted() throws Exception {
        String sid = creat(a, "2");
        assertNotEquals(0, state(post("appcode/exam/ExamMAM.ashx", "token", b, "sid", sid)));
        assertNotEquals(0, state(submit(b, sid, "a")));
        assertNotEquals(0, state(post("appcode/exam/ExamMAMNextGo_on.ashx", "token", b, "sid", sid, "answerlist", "a", "studytime", "1")));
        assertNotEquals(0, state(result(a, sid)));
        // continue: the newest open set of the user only
        assertEquals(sid, creat(a, "5"));
        assertNotEquals(0, state(post("appcode/exam/CreatExam.ashx", "token", b, "menu", "5")));

        assertEquals(0, state(submit(a, sid, "a")));
        assertNotEquals(0, state(result(b, sid)));
        assertNotEquals(0, state(post("appcode/exam/alljiexi.ashx", "token", b, "sid", sid, "Type", "0")));
        assertNotEquals(0, state(submit(a, sid, "b")));
        // a submitted set is not opened again: the app shows its report
        assertNotEquals(0, state(post("appcode/exam/ExamMAM.ashx", "token", a, "sid", sid)));
        assertEquals(0, state(result(a, sid)));
        assertNotEquals(0, state(post("appcode/exam/CreatExam.ashx", "token", a, "menu", "5")));
        // one daily set a day, the same questions for everyone
        String daily = creat(a, "1");
        assertEquals(daily, creat(a, "1"));
        assertEquals(server.store().exam(Integer.parseInt(daily)).tids, server.store().exam(Integer.parseInt(creat(b, "1"))).tids);
    }

    @Test
    public void smartPracticePutsQuestionsAnsweredRightLast() throws Exception {
        String sid = creat(a, "3", "categoryId", "4");
        submit(a, sid, "b,a,b");
        for (int i = 0; i < 3; i++) {
            List<Integer> tids = server.store().exam(Integer.parseInt(creat(a, "2"))).tids;
            assertEquals(10, tids.size());
            // 11 questions not yet answered right fill the 10 places
            assertFalse(tids.contains(1008) || tids.contains(1009) || tids.contains(1010));
        }
    }

    @Test
    public void favouritesNotesAndCommentsAreKeptPerUserAndQuestion() throws Exception {
        assertEquals(0, state(post("appcode/user/AddShouCang.ashx", "token", a, "tid", "1001")));
        JsonObject again = post("appcode/user/AddShouCang.ashx", "token", a, "tid", "1001");
        assertEquals("已收藏", again.get("message").getAsString());
        assertNotEquals(0, state(again));
        assertEquals(0, state(post("appcode/user/AddShouCang.ashx", "token", b, "tid", "1001")));
        assertNotEquals(0, state(post("appcode/user/AddShouCang.ashx", "token", a, "tid", "9999")));

        post("appcode/user/AddNotes.ashx", "token", a, "sid", "1001", "notes", "先记");
        post("appcode/user/AddNotes.ashx", "token", a, "sid", "1001", "notes", "改过");
        assertNotEquals(0, state(post("appcode/user/AddNotes.ashx", "token", a, "sid", "1001", "notes", " ")));
        assertEquals(1, server.store().notes.stream().filter(n -> n.user.equals(alice.username)).count());
        assertEquals("改过", server.store().notes.stream().filter(n -> n.user.equals(alice.username)).findFirst().get().text);

        post("appcode/user/AddComment.ashx", "token", a, "content", "旧", "toWho", "0", "domain", "shiti", "forumid", "1003");
        post("appcode/user/AddComment.ashx", "token", b, "content", "新", "toWho", "0", "domain", "shiti", "forumid", "1003");
        post("appcode/user/AddComment.ashx", "token", b, "content", "别题", "toWho", "0", "domain", "shiti", "forumid", "1004");
        JsonArray list = post("appcode/user/GetCommentList.ashx", "token", a, "ForumID", "1003", "Domain", "shiti").getAsJsonArray("data");
        assertEquals(2, list.size());
        assertEquals("新", list.get(0).getAsJsonObject().get("bcontent").getAsString());
        assertEquals("guize-b", list.get(0).getAsJsonObject().get("username").getAsString());
    }
}
