package quizserver;

import com.google.gson.JsonObject;

/** Account: SMS codes, logins. */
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
        if (stype.equals("6") && u == null) return Reply.fail(1, "该手机号未注册");
        if (stype.equals("1") && u != null) return Reply.fail(1, "该手机号已注册");
        String code = store.newSmsCode(mobile, stype);
        System.out.println("[短信] " + mobile + " (stype " + stype + ") 验证码：" + code);
        return Reply.ok(null);
    }

    // appcode/Login.ashx: username + MD5 hex of the password
    Reply login(Req req) {
        Store.User u = store.user(req.text("username"));
        if (u == null || !u.password.equalsIgnoreCase(req.text("password"))) {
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
