package quizserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the server, loaded from the seed data file (seed.json) at start.
 * The field names of the nested classes are the seed file's keys.
 */
public class Store {

    public Settings settings;
    public Map<String, String> polyv;
    public List<Province> provinces = new ArrayList<>();
    public List<ExamSet> examSets = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public PayInfo pay;
    public List<User> users = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Chapter> chapters = new ArrayList<>();
    public List<Chapter> caseChapters = new ArrayList<>();
    public List<Question> questions = new ArrayList<>();
    public List<CaseQuestion> caseQuestions = new ArrayList<>();
    public List<Paper> papers = new ArrayList<>();
    public List<Course> courses = new ArrayList<>();
    public List<Live> lives = new ArrayList<>();
    public Map<String, String> weixin = new HashMap<>();  // WeChat's side: auth code -> unionid

    // what users do (not seeded): practice sets and what is stored from them
    public List<Exam> exams = new ArrayList<>();
    public List<Favourite> favourites = new ArrayList<>();
    public List<Note> notes = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<ErrorRow> errors = new ArrayList<>();
    public transient List<PayOrder> payOrders = new ArrayList<>();  // orders made by alipay/WxPay
    public List<Ask> asks = new ArrayList<>();
    public List<Study> studies = new ArrayList<>();
    public transient Map<String, byte[]> uploads = new HashMap<>();  // path -> bytes of files sent by users

    // runtime state
    private transient Map<String, String> tokens;     // token -> username
    private transient Map<String, String> smsCodes;   // mobile + "/" + stype -> last code
    private transient SecureRandom random;
    private transient int lastId = 10000;           // ids of exams, favourites, notes, comments, errors

    public static class Settings {
        public String weChatImage;
        public int maxUploadwidth;
        public int appExamine;
        public int passwordLogin;
        public String newVersion;
        public String updateDescription;
        public String maintenance;     // set: the boot request is refused with this message
        public boolean mandatoryUpdate; // AppVersion's Mandatoryupdate
    }

    public static class Province {
        public int id;
        public String name;
    }

    public static class ExamSet {
        public int id;
        public String name;
    }

    public static class Banner {
        public int type;        // 1 home carousel, 2 splash
        public String image;    // path on this server or full URL
        public String link;
    }

    public static class PayInfo {
        public String servicedesc;
        public List<PayOption> options = new ArrayList<>();
    }

    public static class PayOption {
        public String price;
        public String name;
        public String remark;
    }

    public static class User {
        public String username;
        public String password;     // MD5 hex
        public String phone;
        public String qq;
        public int province;
        public int examid;
        public String userpic;
        public boolean vip;
        public String unionid;
        public List<LoginRow> logins = new ArrayList<>();
        public transient String token;  // the last token issued: an older one was signed in elsewhere
    }

    public static class LoginRow {
        public String ip;
        public String place;
        public String time;
    }

    public static class Message {
        public int id;
        public String title;
        public String content;
        public String time;
        public String to;          // username it is sent to; null: every user
    }

    public static class Chapter {
        public int did;
        public String name;
    }

    /** Choice question: parts = 1 single, more = one stem with that many blanks. */
    public static class Question {
        public int tid;
        public int did;
        public int parts;
        public String content;
        public String answer;       // "A" or "A、B、C" (one per part)
        public String explain;
    }

    public static class CaseQuestion {
        public int tid;
        public int did;
        public String content;
        public String answer;       // reference answer
    }

    public static class Paper {
        public int sid;
        public int type;            // 1 comprehensive (choice), 2 case
        public String title;
        public int hit;
        public List<Integer> tids = new ArrayList<>();
    }

    public static class Course {
        public int id;
        public String name;
        public List<Lesson> lessons = new ArrayList<>();
    }

    public static class Lesson {
        public int vsid;
        public String name;
        public String vid;          // video id of the video service
        public String courseware;
        public int exerciseDid;     // chapter of the after-class exercise, 0 = none
    }

    public static class Live {
        public int vsid;
        public int liveId;
        public String title;
        public String time;
        public String webUrl;
        public String courseware;
        public boolean player;      // true: in-app live player, false: web page
        public String channel;      // live channel id of the video service
    }

    /** An order made by alipay or WxPay; payment is billing: no endpoint pays it, return_url answers unpaid. */
    public static class PayOrder {
        public String tradeNo;
        public String username;
        public String price;
        public String paydes;
        public String way;          // "alipay" or "wxpay"
        public String time;
        public boolean paid;        // set by no endpoint (a test may set it); paid orders are listed by mypay
    }

    /** A practice set or mock paper a user opened with CreatExam; sid is the id CreatExam returns. */
    public static class Exam {
        public int sid;
        public String user;
        public int menu;            // CreatExam menu
        public int type;            // 1 choice, 2 case
        public int paper;           // seed paper sid (menus 4, 6), else 0
        public int did;             // chapter (menus 3, 12, 14), else 0
        public String title;
        public List<Integer> tids = new ArrayList<>();
        public List<String> answers = new ArrayList<>();   // one per tid, "" unanswered; "A" or "B、、C"; case: text
        public boolean over;
        public int score;           // right question numbers
        public int total;           // question numbers (multi-part expanded)
        public int studytime;       // minutes
        public String time;
        public String overtime;
    }

    public static class Favourite {
        public int id;
        public String user;
        public int tid;
        public String time;
    }

    public static class Note {
        public int id;
        public String user;
        public int tid;
        public String type;         // "" question note, "kecheng" note on lesson tid (vsid)
        public String text;
        public String time;
        public String img;          // lesson notes: uploaded image and voice paths, or null
        public String audio;
    }

    /** A question asked on a lesson. */
    public static class Ask {
        public int id;
        public String user;
        public int vsid;
        public String content;
        public String img;          // uploaded image and voice paths, or null
        public String audio;
        public String time;
    }

    /** A user's study of a lesson, opened by vip_play; StudySys marks it watched. */
    public static class Study {
        public int id;
        public String user;
        public int vsid;
        public boolean watched;
    }

    public static class Comment {
        public int id;
        public String user;
        public int tid;             // forumid
        public String domain;
        public String content;
        public String time;
    }

    /** A wrong answer of a user, one per question. */
    public static class ErrorRow {
        public int id;
        public String user;
        public int tid;
        public String answer;
        public String time;
    }

    /** Loads the classpath resource /seed.json, else the file stubs/server/seed.json. */
    public static Store load() {
        try {
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) {
                in = Files.newInputStream(Paths.get("stubs/server/seed.json"));
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Store s = new Gson().fromJson(r, Store.class);
                s.tokens = new HashMap<>();
                s.smsCodes = new HashMap<>();
                s.random = new SecureRandom();
                return s;
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not loaded", e);
        }
    }

    public User user(String username) {
        for (User u : users) {
            if (u.username.equals(username)) return u;
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    public User userByUnionid(String unionid) {
        for (User u : users) {
            if (!unionid.isEmpty() && unionid.equals(u.unionid)) return u;
        }
        return null;
    }

    public User userByToken(String token) {
        String name = token == null ? null : tokens.get(token);
        return name == null ? null : user(name);
    }

    public ExamSet examSet(int id) {
        for (ExamSet e : examSets) {
            if (e.id == id) return e;
        }
        return null;
    }

    /** Issues a token for the user and records the login. */
    public String login(User u, String ip) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), u.username);
        u.token = token.toString();
        LoginRow row = new LoginRow();
        row.ip = ip;
        row.place = ip.startsWith("127.") || ip.equals("0:0:0:0:0:0:0:1") ? "本机" : "未知";
        row.time = now();
        u.logins.add(row);
        return token.toString();
    }

    /** A new random 4 to 6 digit code for the mobile and type. */
    public String newSmsCode(String mobile, String stype) {
        int len = 4 + random.nextInt(3);
        StringBuilder c = new StringBuilder();
        for (int i = 0; i < len; i++) c.append(random.nextInt(10));
        smsCodes.put(mobile + "/" + stype, c.toString());
        return c.toString();
    }

    /** The last code sent to the mobile for the type, or null. */
    public String smsCode(String mobile, String stype) {
        return smsCodes.get(mobile + "/" + stype);
    }

    public void useSmsCode(String mobile, String stype) {
        smsCodes.remove(mobile + "/" + stype);
    }

    public synchronized int newId() {
        return ++lastId;
    }

    public Question question(int tid) {
        for (Question q : questions) {
            if (q.tid == tid) return q;
        }
        return null;
    }

    public CaseQuestion caseQuestion(int tid) {
        for (CaseQuestion q : caseQuestions) {
            if (q.tid == tid) return q;
        }
        return null;
    }

    public Paper paper(int sid) {
        for (Paper p : papers) {
            if (p.sid == sid) return p;
        }
        return null;
    }

    public Exam exam(int sid) {
        for (Exam e : exams) {
            if (e.sid == sid) return e;
        }
        return null;
    }

    public SecureRandom random() {
        return random;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
