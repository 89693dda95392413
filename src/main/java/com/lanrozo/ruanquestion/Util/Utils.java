/*
 * Holds app-wide mutable statics and small helpers. The statics are the server base address, a
 * product code, Polyv credential strings that stay empty until assigned elsewhere, and a cached
 * icon typeface. The helpers read the saved login object and password from the User preferences
 * file, format the current time, check phone number shape, hash text to lowercase hex MD5, and
 * read the app version name.
 */
package com.lanrozo.ruanquestion.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.lanrozo.ruanquestion.Model.Login.LoginModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共的静态数据和小工具。
 */
public class Utils {

    //服务器地址（以 / 结尾），可用系统属性 app.server 指定
    public static String IP = System.getProperty("app.server", "https://m.app.example/");

    //产品编号，请求里的 Code/code
    public static String code = "ruanquestion";

    //保利威配置，由 polyv_config 接口写入
    public static String aeskey = "";
    public static String iv = "";
    public static String AppSecret = "";
    public static String zb_userid = "";
    public static String userid = "";
    public static String appid = "";
    public static String secretkey = "";
    public static String writetoken = "";
    public static String readtoken = "";
    public static String zb_username = "";
    //PolyvCloudClassApp.init 的配置
    public static String config = "";

    /**
     * Filled by getTypeFace on its first call and reused after that.
     */
    private static Typeface typeface;

    /**
     * 取本地保存的登录信息，没有登录时为 null
     */
    public static LoginModel getLoginModel(Context context) {
        // Reads the object stored by putBase64 under key user in the User file. It is null when
        // nothing was saved or the object cannot be read back.
        return (LoginModel) new SharedPreferencesHelper(context, "User").getBase64("user");
    }

    /**
     * 取本地保存的密码，没有时为 ""
     */
    public static String getPass(Context context) {
        // The empty-string default makes this read a String, so a non-String value stored under
        // pass would throw.
        return (String) new SharedPreferencesHelper(context, "User").getSharedPreference("pass", "");
    }

    /**
     * 图标字体 assets/iconfont.ttf
     */
    public static Typeface getTypeFace(Context context) {
        // Loaded from assets only once. Later calls reuse the cached font whatever context is
        // passed.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        }
        return typeface;
    }

    public static String getDate() {
        // Uses the default locale and time zone, for example 2-digit month and day with a 24-hour
        // clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * 手机号验证
     */
    public static boolean IsPhone(String phone) {
        // Requires exactly 11 digits, with a first digit of 1 and a second digit from 3 to 9. A
        // null input returns false instead of throwing.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * MD5 加密（32 位小写）；空串原样返回，调用方据此判断密码为空
     */
    public static String toMD5(String text) {
        // text must not be null. An empty string skips hashing and returns empty.
        if (text.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0 to 255, and %02x pads it to two digits, so -1
                // becomes ff and 5 becomes 05. The 16-byte digest gives 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 修改密码用的加密，和登录的 toMD5 相同
     */
    public static String getResult(String text) {
        return toMD5(text);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package lookup fails.
            return "";
        }
    }
}
