/*
 * Tests of the registration form opened from the register link on the SMS login page. open waits
 * until the captcha and the province and exam spinners have loaded. captcha reads the presenter
 * through reflection and hands it to DXFragmentTest.captcha, so a test can type the correct code.
 * askCode fills the username, phone and captcha fields and asks for an SMS code, which the test
 * then reads back from the server store. The tests cover a full sign-up followed by an SMS login,
 * a failed captcha fetch with an empty exam list, and refusals for a taken name, a taken phone and
 * a wrong code.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Registered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Login.DXFragmentTest;
import com.lanrozo.ruanquestion.Page.Avtivity.Login.LoginActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Login.LoginActivityTest;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.TestUsers;
import com.lanrozo.ruanquestion.Util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import quizserver.Store;

public class RegisteredActivityTest extends AppTestBase {

    /** The form as the SMS login page opens it, once its spinners and captcha have arrived. */
    private static RegisteredActivity open() {
        LoginActivity login = LoginActivityTest.openFromChoice();
        login.findViewById(R.id.Login_zhuce).performClick();
        RegisteredActivity reg = launch(RegisteredActivity.class, nextStarted());
        waitFor(() -> captcha(reg) != null && spinner(reg, R.id.registered_provinces).getAdapter() != null
                && spinner(reg, R.id.registered_direction).getAdapter() != null);
        return reg;
    }

    private static String captcha(RegisteredActivity reg) {
        try {
            // mvpPresenter is declared on MvpActivity, so it is looked up on that class and not on
            // RegisteredActivity.
            Field f = MvpActivity.class.getDeclaredField("mvpPresenter");
            f.setAccessible(true);
            return DXFragmentTest.captcha(f.get(reg));
        } catch (ReflectiveOperationException e) {
            // A reflection failure is rethrown as an AssertionError so that the test fails with
            // its cause.
            throw new AssertionError(e);
        }
    }

    private static Spinner spinner(RegisteredActivity reg, int id) {
        return reg.findViewById(id);
    }

    private static void type(RegisteredActivity reg, int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    /** Username, phone and captcha typed, then the SMS code asked for. */
    private static void askCode(RegisteredActivity reg, String username, String phone) {
        type(reg, R.id.registered_User, username);
        type(reg, R.id.registered_Phone, phone);
        type(reg, R.id.registered_code_edit, captcha(reg));
        reg.findViewById(R.id.registered_code_but).performClick();
    }

    @Test
    public void newUserRegistersWithSmsCodeThenLogsInBySms() {
        try {
            RegisteredActivity reg = open();
            assertEquals("账户注册", ((android.widget.TextView) reg.findViewById(R.id.Include_Title)).getText().toString());
            Spinner provinces = spinner(reg, R.id.registered_provinces);
            Spinner exams = spinner(reg, R.id.registered_direction);
            Spinner purposes = spinner(reg, R.id.registered_purpose);
            assertEquals(5, provinces.getAdapter().getCount());
            assertEquals("北京", provinces.getAdapter().getItem(0));
            assertEquals(3, exams.getAdapter().getCount());
            assertEquals("系统集成项目管理工程师", exams.getAdapter().getItem(1));
            assertEquals(5, purposes.getAdapter().getCount());
            // The chosen positions are stored one higher: province position 2 becomes 3 and exam
            // position 1 becomes examid 2, as the asserts below show.
            provinces.setSelection(2);
            exams.setSelection(1);
            purposes.setSelection(3);

            askCode(reg, "reg9new", "13700137009");
            // The code shows up in the store once the request has reached the server.
            waitFor(() -> server.store().smsCode("13700137009", "1") != null);
            // a second tap while the countdown runs sends nothing
            waitFor(() -> {
                // The main looper is advanced one second at a time until the button leaves its
                // idle label, which means the countdown has started.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return !"获取验证码".equals(text(reg.getWindow().getDecorView(), R.id.registered_code_but));
            });
            reg.findViewById(R.id.registered_code_but).performClick();
            assertEquals("请勿频繁请求验证码", ShadowToast.getTextOfLatestToast());
            // The code is read back from the server store and typed in.
            type(reg, R.id.registered_code, server.store().smsCode("13700137009", "1"));
            reg.findViewById(R.id.registered_Submit).performClick();
            waitFor(reg::isFinishing);
            assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
            Store.User u = server.store().user("reg9new");
            assertEquals("13700137009", u.phone);
            assertEquals(3, u.province);
            assertEquals(2, u.examid);

            LoginActivity login = LoginActivityTest.openFromChoice();
            // The new phone must then log in by SMS as the new user and land on MainActivity.
            DXFragmentTest.smsLogin(login, "13700137009");
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("reg9new", Utils.getLoginModel(app()).getUsername());
        } finally {
            // The user is removed only if it was created, so its name and phone are free again
            // after the test.
            Store.User u = server.store().user("reg9new");
            if (u != null) TestUsers.remove(server, u);
        }
    }

    @Test
    public void failedCaptchaAndEmptyExamListAreToldWithoutCrash() throws Exception {
        // The address and the exam sets are saved first, then the sets are cleared so the exam
        // spinner gets an empty list.
        String ip = Utils.IP;
        List<Store.ExamSet> sets = new ArrayList<>(server.store().examSets);
        server.store().examSets.clear();
        try {
            LoginActivity login = LoginActivityTest.openFromChoice();
            api(); // the other requests keep the server's address: only the captcha's host is down
            // Binding port 0 picks a free port, and the socket closes at the end of the try block.
            // Connections to that port are then refused, so the captcha fetch fails.
            try (ServerSocket closed = new ServerSocket(0)) {
                Utils.IP = "http://localhost:" + closed.getLocalPort() + "/";
            }
            login.findViewById(R.id.Login_zhuce).performClick();
            RegisteredActivity reg = launch(RegisteredActivity.class, nextStarted());
            waitFor(() -> "图形验证码获取错误".equals(ShadowToast.getTextOfLatestToast()));
            // The address is restored before tapping the captcha image, so the second fetch
            // succeeds.
            Utils.IP = ip;
            reg.findViewById(R.id.registered_code_image).performClick();
            waitFor(() -> captcha(reg) != null && spinner(reg, R.id.registered_direction).getAdapter() != null);

            type(reg, R.id.registered_User, "reg9e");
            type(reg, R.id.registered_Phone, "13700137029");
            type(reg, R.id.registered_code_edit, captcha(reg));
            type(reg, R.id.registered_code, "1");
            // With no province or exam to choose, the form is refused on the device before any
            // request is sent.
            reg.findViewById(R.id.registered_Submit).performClick();
            assertEquals("请选择省份和报考方向", ShadowToast.getTextOfLatestToast());
            assertFalse(reg.isFinishing());
        } finally {
            Utils.IP = ip;
            server.store().examSets.addAll(sets);
        }
    }

    @Test
    public void takenNameOrPhoneAndWrongCodeAreRefused() {
        RegisteredActivity reg = open();
        // An existing username is refused at the code request.
        askCode(reg, "test", "13700137019");
        waitFor(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // A phone that is already registered is also refused at the code request.
        askCode(reg, "reg9x", "13800138000");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        askCode(reg, "reg9x", "13700137019");
        waitFor(() -> server.store().smsCode("13700137019", "1") != null);
        type(reg, R.id.registered_code, server.store().smsCode("13700137019", "1"));
        // After a valid code has been issued, switching to a taken name is still refused at
        // submit, so the name is checked at both steps.
        type(reg, R.id.registered_User, "zhangsan");
        reg.findViewById(R.id.registered_Submit).performClick();
        waitFor(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));

        type(reg, R.id.registered_User, "reg9x");
        // A wrong code is refused, and neither the name nor the phone is registered afterwards.
        type(reg, R.id.registered_code, "1");
        reg.findViewById(R.id.registered_Submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertNull(server.store().user("reg9x"));
        assertTrue(server.store().userByPhone("13700137019") == null);
    }
}
