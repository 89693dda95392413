package com.lanrozo.ruanquestion;

import com.lanrozo.ruanquestion.Util.Utils;

import quizserver.QuizServer;
import quizserver.Store;

/** Users of a test's own on the server replacement, so that tests which change a user touch no shared one. */
public final class TestUsers {

    private TestUsers() {
    }

    public static Store.User add(QuizServer server, String username, String phone, String password) {
        Store.User u = new Store.User();
        u.username = username;
        u.password = Utils.toMD5(password);
        u.phone = phone;
        u.examid = 1;
        u.userpic = "img/avatar.png";
        u.unionid = "";
        synchronized (server.store()) {
            server.store().users.add(u);
        }
        return u;
    }

    /** Removes the user with the sets, favourites, notes, comments and errors it made. */
    public static void removeWithData(QuizServer server, Store.User u) {
        Store s = server.store();
        synchronized (s) {
            s.exams.removeIf(e -> e.user.equals(u.username));
            s.favourites.removeIf(e -> e.user.equals(u.username));
            s.notes.removeIf(e -> e.user.equals(u.username));
            s.comments.removeIf(e -> e.user.equals(u.username));
            s.errors.removeIf(e -> e.user.equals(u.username));
            s.users.remove(u);
        }
    }

    public static void remove(QuizServer server, Store.User u) {
        synchronized (server.store()) {
            server.store().users.remove(u);
        }
    }
}
