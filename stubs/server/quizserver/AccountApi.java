package quizserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Account: SMS codes, logins, registration, WeChat login and binding, password, login records. */
public class AccountApi {

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    // appcode/sendsms.ashx: stype 1 register, 6 SMS login, 7 WeChat bind; the SMS gateway is the console
    Reply sendsms(Req req) {
        String mobile = req.text("mobile");
        String stype = req.text("stype");
        if (mobile.isEmpty()) return Reply.fail(1, "请输入手机号");
        Store.User u = store.userByPhone(mobile);
        if ((stype.equals("6") || stype.equals("7")) && u == null) return Reply.fail(1, "该手机号未注册");
        if (stype.equals("1") && u != null) return Reply.fail(1, "该手机号已注册");
        if (stype.equals("1") && store.user(req.text("Username")) != null) return Reply.fail(1, "该用户名已被注册");
        String code = store.newSmsCode(mobile, stype);
        System.out.println("[短信] " + mobile + " (stype " + stype + ") 验证码：" + code);
        return Reply.ok(null);
    }

    // appcode/Login.ashx: username + MD5 hex of the password
    Reply login(Req req) {
        Store.User u = store.user(req.text("username"));
        if (u == null || req.text("password").isEmpty() || !u.password.equalsIgnoreCase(req.text("password"))) {
            return Reply.fail(1, "用户名或密码错误");
        }
        return Reply.ok(loginModel(req, u, store.login(u, req.ip)));
    }

    // appcode/Login_MessCode.ashx: phone + the last code sent to it for SMS login
    Reply loginMessCode(Req req) {
        String tel = req.text("tel");
        String code = store.smsCode(tel, "6");
        if (code == null || !code.equals(req.text("yzcode"))) return Reply.fail(1, "验证码错误");
        Store.User u = store.userByPhone(tel);
        if (u == null) return Reply.fail(1, "该手机号未注册");
        store.useSmsCode(tel, "6");
        return Reply.ok(loginModel(req, u, store.login(u, req.ip)));
    }

    // appcode/RegUser.ashx: a new user (no password: it logs in by SMS) after the stype 1 code
    Reply regUser(Req req) {
        String username = req.text("username");
        String phone = req.text("userphone");
        if (username.isEmpty()) return Reply.fail(1, "用户名不能为空");
        if (store.user(username) != null) return Reply.fail(1, "该用户名已被注册");
        if (store.userByPhone(phone) != null) return Reply.fail(1, "该手机号已注册");
        String code = store.smsCode(phone, "1");
        if (code == null || !code.equals(req.text("smscode"))) return Reply.fail(1, "验证码错误");
        store.useSmsCode(phone, "1");
        Store.User u = new Store.User();
        u.username = username;
        u.password = "";
        u.phone = phone;
        u.qq = req.text("userqq");
        u.province = req.num("province", 0);
        u.examid = req.num("Kemu", 0);
        u.userpic = "img/avatar.png";
        u.unionid = "";
        store.users.add(u);
        return Reply.ok(null);
    }

    // appcode/ExaminationSet.ashx: the exams a user can register for
    Reply examinationSet(Req req) {
        JsonArray list = new JsonArray();
        for (Store.ExamSet e : store.examSets) {
            JsonObject o = new JsonObject();
            o.addProperty("examname", e.name);
            o.addProperty("examid", e.id);
            list.add(o);
        }
        return Reply.ok(list);
    }

    // GET /appcode/Login_AppWeixin.ashx?code=: WeChat's answer for the code (the seed's weixin table) is a
    // unionid; a bound one logs in, an unbound one is answered with state 2 and the unionid as message
    Reply loginWeixin(Req req) {
        String unionid = store.weixin.get(req.text("code"));
        if (unionid == null) return Reply.fail(1, "微信授权失败");
        Store.User u = store.userByUnionid(unionid);
        if (u == null) return Reply.fail(2, unionid);
        return Reply.ok(loginModel(req, u, store.login(u, req.ip)));
    }

    // appcode/bind_tel.ashx: the stype 7 code binds the unionid to the phone's account and logs in
    Reply bindTel(Req req) {
        String tel = req.text("tel");
        String code = store.smsCode(tel, "7");
        if (code == null || !code.equals(req.text("yzcode"))) return Reply.fail(1, "验证码错误");
        if (req.text("unionid").isEmpty()) return Reply.fail(1, "微信授权失败");
        Store.User u = store.userByPhone(tel);
        if (u == null) return Reply.fail(1, "该手机号未注册");
        store.useSmsCode(tel, "7");
        u.unionid = req.text("unionid");
        return Reply.ok(loginModel(req, u, store.login(u, req.ip)));
    }

    // appcode/user/MyPassWord.ashx: the old MD5 must match
    Reply myPassWord(Req req) {
        Store.User u = req.user();
        if (u == null) return Reply.fail(1, "请重新登录");
        if (!u.password.equalsIgnoreCase(req.text("OldPassword"))) return Reply.fail(1, "原密码错误");
        u.password = req.text("NewPassword").toLowerCase();
        return Reply.ok(null);
    }

    // appcode/user/mylogin.ashx: the user's logins, newest first (data is always a list)
    Reply mylogin(Req req) {
        JsonArray list = new JsonArray();
        Store.User u = req.user();
        if (u == null) return Reply.envelope(1, "请重新登录", list);
        List<Store.LoginRow> rows = new ArrayList<>(u.logins);
        Collections.reverse(rows);
        rows.sort((a, b) -> b.time.compareTo(a.time));
        for (Store.LoginRow r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("ip", r.ip);
            o.addProperty("ipAddress", r.place);
            o.addProperty("intime", r.time);
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** The app's LoginModel of the user with a token. */
    static JsonObject loginModel(Req req, Store.User u, String token) {
        Store.ExamSet exam = req.store().examSet(u.examid);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("username", u.username);
        d.addProperty("userpic", req.url(u.userpic));
        d.addProperty("kemu", exam == null ? "" : exam.name);
        d.addProperty("sf", u.vip ? "VIP会员" : "普通会员");
        d.addProperty("courseright", u.vip);
        return d;
    }
}
