package com.lanrozo.ruanquestion.Util;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilsTest extends AppTestBase {

    @Test
    public void storedLoginComesBackUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(Utils.getLoginModel(context));

        LoginModel login = new Gson().fromJson(
                "{\"token\":\"tk1\",\"username\":\"zhangsan\",\"kemu\":\"软件设计师\",\"courseright\":true}", LoginModel.class);
        new SharedPreferencesHelper(context, "User").putBase64("user", login);

        LoginModel read = Utils.getLoginModel(context);
        assertEquals("tk1", read.getToken());
        assertEquals("zhangsan", read.getUsername());
        assertEquals("软件设计师", read.getKemu());
        assertTrue(read.isCourseright());

        new SharedPreferencesHelper(context, "User").remove("user");
        assertNull(Utils.getLoginModel(context));
    }

    @Test
    public void passwordChangeAndLoginHashAlike() {
        assertEquals("e99a18c428cb38d5f260853678922e03", Utils.toMD5("abc123"));
        assertEquals(Utils.toMD5("新密码Xy9"), Utils.getResult("新密码Xy9"));
    }
}
