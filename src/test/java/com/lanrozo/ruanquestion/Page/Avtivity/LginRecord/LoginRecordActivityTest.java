/*
 * Tests the login history screen opened from the Me page. Two users are seeded with logins in the
 * server store. The test logs one of them in through the Me row and expects that user's logins
 * newest first, with the other user's login absent. Both users are removed afterwards.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.LginRecord;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Fragment.Me.MeLogoutTest;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.TestUsers;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import quizserver.Store;

public class LoginRecordActivityTest extends AppTestBase {

    /**
     * Builds a login entry as the server store holds it, with its address, place and time string.
     */
    private static Store.LoginRow row(String ip, String place, String time) {
        Store.LoginRow r = new Store.LoginRow();
        r.ip = ip;
        r.place = place;
        r.time = time;
        return r;
    }

    @Test
    public void meRowListsThisUsersLoginsNewestFirst() {
        Store.User u = TestUsers.add(server, "rec9", "13600136039", "rec123");
        Store.User other = TestUsers.add(server, "rec9b", "13600136049", "rec123");
        u.logins.add(row("10.0.0.8", "广东", "2024-03-01 08:00:00"));
        u.logins.add(row("10.0.0.9", "北京", "2024-05-01 09:30:00"));
        other.logins.add(row("10.9.9.9", "上海", "2024-06-01 10:00:00"));
        try {
            // Logging in here appends a third entry to u.logins. That is why the first row is
            // compared with u.logins.get(2): it has the local address, the place 本机, and the time
            // the server recorded.
            MeLogoutTest.tapMeRow("rec9", "rec123", 3);
            LoginRecordActivity screen = launch(LoginRecordActivity.class, nextStarted());
            RecyclerView list = screen.findViewById(R.id.LoginRecord_Recycler);
            waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
            assertEquals(Arrays.asList("127.0.0.1", "本机", u.logins.get(2).time), texts(list.getChildAt(0)));
            // Seeded entries come after the fresh one, newer before older: May before March. Row 3
            // is the last, so the Shanghai login of the other user never shows.
            assertEquals(Arrays.asList("10.0.0.9", "北京", "2024-05-01 09:30:00"), texts(list.getChildAt(1)));
            assertEquals(Arrays.asList("10.0.0.8", "广东", "2024-03-01 08:00:00"), texts(list.getChildAt(2)));
        } finally {
            TestUsers.remove(server, u);
            TestUsers.remove(server, other);
        }
    }
}
