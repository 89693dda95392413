/*
 * User info from login. It is Serializable and has no transient field, so every field, the token
 * included, goes into the stored bytes; courseright is a boolean that reads false unless the
 * response sets it.
 */
package com.lanrozo.ruanquestion.Model.Login;

import java.io.Serializable;

/**
 * 登录返回的用户信息，整个对象以 putBase64 存在 "User"/"user" 下。
 */
public class LoginModel implements Serializable {

    private String token;
    private String username;
    private String userpic;
    private String kemu;
    private String sf;
    //是否有视频课程权限
    private boolean courseright;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpic() {
        return userpic;
    }

    public String getKemu() {
        return kemu;
    }

    public String getSf() {
        return sf;
    }

    public boolean isCourseright() {
        return courseright;
    }
}
