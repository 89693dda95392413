/*
 * Stands in for the app's question-bank server (the appcode/*.ashx endpoints the app calls):
 * JDK HttpServer on 127.0.0.1, state in memory loaded from seed.json.
 */
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class QuizServer {

    /** One endpoint; its handler lives in the file of its area (StartApi, AccountApi, ...). */
    public interface Endpoint {
        Reply handle(Req req) throws Exception;
    }

    private static QuizServer shared;

    private final Store store;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer http;

    public QuizServer(Store store) {
        this.store = store;
        StartApi start = new StartApi(store);
        AccountApi account = new AccountApi(store);
        MainApi main = new MainApi(store);
        PayApi pay = new PayApi(store);
        VideoApi video = new VideoApi(store);
        // the table of endpoints (paths are matched whatever their case; "*" ends a prefix)
        on("/appcode/publicClass.ashx", start::publicClass);
        on("/appcode/HomePage.ashx", start::homePage);
        on("/appcode/course/polyv_config.ashx", start::polyvConfig);
        on("/appcode/AppVersion.ashx", start::appVersion);
        on("/appcode/IdentifyingCode.aspx", start::identifyingCode);
        on("/img/*", start::image);
        on("/appcode/sendsms.ashx", account::sendsms);
        on("/appcode/Login.ashx", account::login);
        on("/appcode/Login_MessCode.ashx", account::loginMessCode);
        on("/appcode/RegUser.ashx", account::regUser);
        on("/appcode/ExaminationSet.ashx", account::examinationSet);
        on("/appcode/Login_AppWeixin.ashx", account::loginWeixin);
        on("/appcode/bind_tel.ashx", account::bindTel);
        on("/appcode/user/MyPassWord.ashx", account::myPassWord);
        on("/appcode/user/mylogin.ashx", account::mylogin);
        on("/appcode/user/Mymsg.ashx", main::mymsg);
        on("/appcode/user/msginfo.ashx", main::msginfo);
        on("/appcode/user/mypay.ashx", main::mypay);
        on("/app/app.apk", main::apk);
        on("/appcode/pay/pay_inform.ashx", pay::payInform);
        on("/appcode/pay/alipay.ashx", pay::alipay);
        on("/appcode/pay/WxPay.ashx", pay::wxPay);
        on("/appcode/pay/return_url.ashx", pay::returnUrl);
        on("/appcode/course/kecheng.ashx", video::kecheng);
        on("/appcode/course/vip_play.ashx", video::vipPlay);
        on("/appcode/course/polyv_zhiboplay.ashx", video::polyvZhiboplay);
        on("/appcode/course/StudySys.ashx", video::studySys);
        on("/appcode/course/ask_list.ashx", video::askList);
        on("/appcode/course/askquestion.ashx", video::askQuestion);
        on("/appcode/user/DelUserNotes.ashx", video::delUserNotes);
        on("/upload/*", video::upload);
        ExamApi exam = new ExamApi(store);
        on("/appcode/stats.ashx", exam::stats);
        on("/appcode/Report.ashx", exam::report);
        on("/appcode/exam/Special.ashx", exam::special);
        on("/appcode/exam/TrueExam.ashx", exam::trueExam);
        on("/appcode/exam/CreatExam.ashx", exam::creatExam);
        on("/appcode/exam/ExamMAM.ashx", exam::examMAM);
        on("/appcode/exam/InsertExamMAM.ashx", exam::insertExamMAM);
        on("/appcode/exam/ExamMAMNextGo_on.ashx", exam::examMAMNextGoOn);
        on("/appcode/exam/ExamMAMResult.ashx", exam::examMAMResult);
        on("/appcode/exam/alljiexi.ashx", exam::alljiexi);
        on("/appcode/GetShitiExplain.ashx", exam::getShitiExplain);
        on("/appcode/user/AddShouCang.ashx", exam::addShouCang);
        // question notes (form) here, lesson notes (multipart, type kecheng) in VideoApi
        on("/appcode/user/AddNotes.ashx", req -> "kecheng".equals(req.text("type")) ? video.addNotes(req) : exam.addNotes(req));
        on("/appcode/user/AddComment.ashx", exam::addComment);
        on("/appcode/user/GetCommentList.ashx", exam::getCommentList);
        CaseApi cases = new CaseApi(store);
        on("/appcode/exam/Special_al.ashx", cases::specialAl);
        on("/appcode/exam/ExamMAL.ashx", cases::examMAL);
        on("/appcode/exam/InsertExamMAL.ashx", cases::insertExamMAL);
        on("/appcode/exam/ExamMALResult.ashx", cases::examMALResult);
        RecordsApi records = new RecordsApi(store);
        on("/appcode/user/MyExamFavorite.ashx", records::myExamFavorite);
        on("/appcode/user/DelUserFavorite.ashx", records::delUserFavorite);
        on("/appcode/user/MySTError.ashx", records::mySTError);
        on("/appcode/user/errors.ashx", records::errors);
        on("/appcode/user/DelExamErrors.ashx", records::delExamErrors);
        on("/appcode/user/notes.ashx", records::notes);
        on("/appcode/user/myanswerrecord.ashx", records::myanswerrecord);
        on("/appcode/search.ashx", exam::search);
        on("/appcode/exam/shiti.aspx", exam::shitiPage);
        on("/appcode/exam/ranking.aspx", exam::rankingPage);
        on("/appcode/exam/studyspeed.aspx", exam::studySpeedPage);
    }

    private void on(String path, Endpoint e) {
        routes.put(path.toLowerCase(), e);
    }

    /**
     * Starts one server for this JVM (once; later calls return the same one) on the port of the
     * system property server.port, else a free port, and sets the system property app.server to
     * its base URL.
     */
    public static synchronized QuizServer startShared() {
        if (shared == null) {
            QuizServer s = new QuizServer(Store.load());
            s.start(Integer.getInteger("server.port", 0));
            System.setProperty("app.server", s.base());
            shared = s;
        }
        return shared;
    }

    public static void main(String[] args) {
        QuizServer s = new QuizServer(Store.load());
        s.start(Integer.getInteger("server.port", 8480));
        System.out.println("题库服务已启动: " + s.base());
        for (Store.User u : s.store.users) {
            System.out.println("  用户 " + u.username + "  手机 " + u.phone);
        }
    }

    public void start(int port) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + port, e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "quizserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    private Endpoint find(String path) {
        String p = path.toLowerCase();
        Endpoint e = routes.get(p);
        if (e != null) return e;
        for (Map.Entry<String, Endpoint> r : routes.entrySet()) {
            String k = r.getKey();
            if (k.endsWith("*") && p.startsWith(k.substring(0, k.length() - 1))) return r.getValue();
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req req = new Req(ex, store);
            Endpoint e = find(req.path);
            if (e == null) {
                r = Reply.fail(404, "接口不存在：" + req.path).status(404);
            } else {
                synchronized (store) {
                    r = e.handle(req);
                }
            }
        } catch (Exception t) {
            t.printStackTrace();
            r = Reply.fail(500, "服务器错误：" + t).status(500);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        for (Map.Entry<String, String> h : r.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }
}
