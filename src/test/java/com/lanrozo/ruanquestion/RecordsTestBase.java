package com.lanrozo.ruanquestion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import quizserver.Store;

/**
 * The record screens' tests: a user of the test's own (removed with everything it made afterwards), logged in,
 * and the records a user makes while practising, put into the server's store in its shapes.
 */
public abstract class RecordsTestBase extends AppTestBase {

    protected Store.User user;
    private final List<Store.User> others = new ArrayList<>();

    @Before
    public void addUser() {
        user = otherUser("");
        loginAs(user.username, "pw1234");
    }

    @After
    public void removeUsers() {
        for (Store.User u : others) {
            TestUsers.removeWithData(server, u);
        }
    }

    /** Another user of this test (password pw1234), removed afterwards. */
    protected Store.User otherUser(String suffix) {
        String name = "rec_" + getClass().getSimpleName() + suffix;
        Store.User u = TestUsers.add(server, name, "136" + String.format("%08d", Math.abs(name.hashCode()) % 100000000), "pw1234");
        others.add(u);
        return u;
    }

    protected static Store.Favourite favourite(Store.User u, int tid) {
        Store.Favourite f = new Store.Favourite();
        f.user = u.username;
        f.tid = tid;
        f.time = Store.now();
        synchronized (server.store()) {
            f.id = server.store().newId();
            server.store().favourites.add(f);
        }
        return f;
    }

    protected static Store.Note note(Store.User u, int tid, String text) {
        Store.Note n = new Store.Note();
        n.user = u.username;
        n.tid = tid;
        n.type = "";
        n.text = text;
        n.time = Store.now();
        synchronized (server.store()) {
            n.id = server.store().newId();
            server.store().notes.add(n);
        }
        return n;
    }

    protected static Store.ErrorRow error(Store.User u, int tid, String answer) {
        Store.ErrorRow r = new Store.ErrorRow();
        r.user = u.username;
        r.tid = tid;
        r.answer = answer;
        r.time = Store.now();
        synchronized (server.store()) {
            r.id = server.store().newId();
            server.store().errors.add(r);
        }
        return r;
    }

    /** Ids of the choice questions of a chapter. */
    protected static List<Integer> tids(int did) {
        List<Integer> out = new ArrayList<>();
        for (Store.Question q : server.store().questions) {
            if (q.did == did) out.add(q.tid);
        }
        return out;
    }

    /** Number of data rows the list has (the load-more footer and the empty view not counted). */
    protected static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        int n = a.getItemCount();
        return n > 0 && a.getItemViewType(n - 1) < 0 ? n - 1 : n;
    }

    /** Scrolls to the end of the list and lets the next page, if any, arrive. */
    protected static void scrollToEnd(RecyclerView list) {
        scrollTo(list, list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Scrolls the list to the position and answers the view of that row. */
    protected static View scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (h[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        return h[0].itemView;
    }

    /** A tap on the right-hand picture of the text field (WanEditText). */
    protected static void tapRightPicture(TextView field) {
        long t = SystemClock.uptimeMillis();
        float x = field.getWidth() - 1;
        float y = field.getHeight() / 2f;
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
