package com.lanrozo.ruanquestion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import quizserver.QuizServer;

/**
 * Runs the real app under Robolectric against the server replacement, started once in this JVM at the
 * app.server address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final QuizServer server = QuizServer.startShared();

    /** FileProvider keeps the roots it read first, and each test has its own folders: forget them. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Idles the main looper until cond holds: server replies arrive from other threads. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending replies arrive and be handled. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through the server's Login endpoint and stores the user as the login screens do. */
    protected static LoginModel loginAs(String username, String password) {
        PutModel<LoginModel> reply = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .Login(username, Utils.toMD5(password), Utils.code).blockingFirst();
        new SharedPreferencesHelper(app(), "User").putBase64("user", reply.getData());
        return reply.getData();
    }

    protected static RetrofitRequestService api() {
        return RetrofitServiceManager.getInstance().create(RetrofitRequestService.class);
    }

    /** The stored user's token. */
    protected static String token() {
        return Utils.getLoginModel(app()).getToken();
    }

    /** Opens a set for the stored user through the server (the menu's CreatExam) and answers its id. */
    protected static int create(int menu, String categoryId, String sid) {
        PutModel<Integer> r = api().CreatExam(token(), menu, categoryId, sid, null).blockingFirst();
        assertEquals(r.getMessage(), 0, r.getState());
        return r.getData();
    }

    /** The row of the list holding the text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity the app started, or waits for it. */
    protected static Intent nextStarted() {
        Intent[] found = new Intent[1];
        // the system's permission prompt is started too: it has no component of the app
        waitFor(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null && found[0].getComponent() != null);
        return found[0];
    }

    /** Starts the activity the app asked for with the intent. */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    /** The texts of the visible TextViews under the view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
