/*
 * Drives the case-answering screen under Robolectric against the shared quiz server, and checks
 * both what the screen shows and what the server's store ends up holding. The small helpers read
 * the question header and the typed answer through AnswerActivity's getters. waitForQuestion idles
 * the main looper until the header names the wanted question, because questions are filled in from
 * server replies. The first two tests go through the UI: a chapter row or a daily-case tab row,
 * then typing, moving between questions, submitting and the results intent. The third calls the
 * InsertExamMAL, ExamMAL and ExamMALResult endpoints directly to check answer ordering and that a
 * paper is bound to its owner.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Page.Avtivity.AnswerAnswer.AnswerAnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Chapter.ChapterActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.TestUsers;
import com.lanrozo.ruanquestion.Util.Utils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import quizserver.Store;

public class AnswerActivityTest extends PracticeTestBase {

    /**
     * The store lookup in own() filters on the literal "anlida", so this name and that filter must
     * change together.
     */
    @Override
    protected String userName() {
        return "anlida";
    }

    /**
     * Mapping non-breaking spaces to plain ones lets the header be compared with plain text, for
     * example "第  1  题" with two ordinary spaces on each side of the number.
     */
    private static String shown(AnswerActivity a) {
        return a.getAnswer_TextView().getText().toString().replace('\u00a0', ' ');
    }

    /**
     * Goes through waitFor, so a question that never appears fails with "timed out waiting" after
     * about ten seconds.
     */
    private static void waitForQuestion(AnswerActivity a, int n) {
        waitFor(() -> shown(a).startsWith("第  " + n + "  题"));
    }

    private static String typed(AnswerActivity a) {
        return a.getAnswer_EditText().getText().toString();
    }

    /**
     * Picks the first exam in the server store that belongs to this user and has the given menu.
     * get() throws if there is none, so call it only after the screen has created its set.
     */
    private static Store.Exam own(int menu) {
        return server.store().exams.stream().filter(e -> e.user.equals("anlida") && e.menu == menu).findFirst().get();
    }

    @Test
    public void typedAnswersStayWhileMovingAndTheLastSubmitsAllAndOpensTheResults() {
        // The chapter list fills from a server reply, so the test waits for the chapter row before
        // clicking it.
        ChapterActivity chapters = launch(ChapterActivity.class, tabRow(2, R.id.Analysis_RecyclerView, 2));
        RecyclerView rv = chapters.findViewById(R.id.Chapter_Recycler);
        waitFor(() -> row(rv, "进度管理案例") != null);
        row(rv, "进度管理案例").findViewById(R.id.Chapter_Recycler_text1).performClick();
        AnswerActivity a = launch(AnswerActivity.class, nextStarted());
        waitForQuestion(a, 1);
        a.getAnswer_EditText().setText("关键路径A-B-D-F，14天");
        a.getAnswer_Next().performClick();
        waitForQuestion(a, 2);
        assertTrue(shown(a).contains("进度压缩"));
        // Moving forward shows the second question with an empty input; the first answer is not
        // carried over into it.
        assertEquals("", typed(a));
        // On the last question the Submit button reads 提交试卷.
        assertEquals("提交试卷", a.getAnswer_Submit().getText().toString());
        a.getAnswer_EditText().setText("快速跟进和赶工");

        a.getAnswer_Back().performClick();
        waitForQuestion(a, 1);
        assertEquals("关键路径A-B-D-F，14天", typed(a));
        // Here the set is back on question 1, which is not the last one. Submit then moves forward
        // like Next, and question 2 still holds its typed answer.
        a.getAnswer_Submit().performClick();
        waitForQuestion(a, 2);
        assertEquals("快速跟进和赶工", typed(a));

        a.getAnswer_Submit().performClick();
        // nextStarted skips the permission prompt. The results intent carries the exam's sid as
        // "key" inside the "KEY" bundle.
        Intent results = nextStarted();
        Store.Exam e = own(14);
        assertEquals(AnswerAnswerActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(e.sid, results.getBundleExtra("KEY").getInt("key"));
        assertTrue(a.isFinishing());
        // The store is written from server threads, so the test waits until it lists both answers
        // in question order. Only then is the set checked as over.
        waitFor(() -> e.answers.equals(Arrays.asList("关键路径A-B-D-F，14天", "快速跟进和赶工")));
        assertTrue(e.over);
    }

    @Test
    public void theDailyCaseOnceSubmittedOpensItsResultsDirectly() {
        AnswerActivity a = launch(AnswerActivity.class, tabRow(2, R.id.Analysis_RecyclerView, 0));
        waitForQuestion(a, 1);
        // The daily case shows a one-question set, so the only button already reads 提交试卷.
        assertTrue(a.getChoose_Title().getText().toString().endsWith("案例每日一练》"));
        assertEquals("提交试卷", a.getAnswer_Submit().getText().toString());
        a.getAnswer_EditText().setText("我的分析");
        a.getAnswer_Submit().performClick();
        assertEquals(AnswerAnswerActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second launch on the same tab row, after submitting, starts the results directly and
        // finishes itself without showing a question.
        AnswerActivity again = launch(AnswerActivity.class, tabRow(2, R.id.Analysis_RecyclerView, 0));
        Intent results = nextStarted();
        assertEquals(AnswerAnswerActivity.class.getName(), results.getComponent().getClassName());
        // The results belong to the menu 7 exam that the first run created.
        assertEquals(own(7).sid, results.getBundleExtra("KEY").getInt("key"));
        assertTrue(again.isFinishing());
    }

    /** The answers of a paper arrive in any order: the closing one first, a question never shown passed over. */
    @Test
    public void answersAreKeptInAnyOrderAndOnlyForTheOwnPaper() {
        // create asserts state 0 and returns the new paper's id. tids lists that paper's question
        // ids in order.
        int sid = create(14, "21", null);
        List<Integer> tids = server.store().exam(sid).tids;
        // The second question's answer is sent first, with the flag "true" that ends the paper.
        assertEquals(0, api().InsertExamMAL(token(), "true", "" + sid, "" + tids.get(1), "第二题", "20", "14", "t").blockingFirst().getState());
        // A question id of 0 belongs to no question of the paper. The server answers state 0, but
        // nothing is added to answers.
        assertEquals(0, api().InsertExamMAL(token(), "false", "" + sid, "0", "", "20", "14", "t").blockingFirst().getState());
        assertEquals(0, api().InsertExamMAL(token(), "false", "" + sid, "" + tids.get(0), "第一题", "20", "14", "t").blockingFirst().getState());
        Store.Exam e = server.store().exam(sid);
        // Answers are stored by question position, not by arrival order.
        assertEquals(Arrays.asList("第一题", "第二题"), e.answers);
        assertTrue(e.over);
        // Asking for the ended paper answers state 2 rather than 0.
        assertEquals(2, api().ExamMAL(token(), "" + sid, "0").blockingFirst().getState());

        // A second user owns the paper used below. The finally block removes this user with their
        // data, so later tests see the store as before.
        Store.User other = TestUsers.add(server, "anlida2", "13712340002", "pw1234");
        try {
            String theirs = api().Login("anlida2", Utils.toMD5("pw1234"), Utils.code).blockingFirst().getData().getToken();
            PutModel<Integer> r = api().CreatExam(theirs, 14, "21", null, null).blockingFirst();
            String their = "" + r.getData();
            // Each of the three endpoints refuses another user's paper with 试卷不存在.
            assertEquals("试卷不存在", api().ExamMAL(token(), their, "0").blockingFirst().getMessage());
            assertEquals("试卷不存在", api().InsertExamMAL(token(), "true", their, "" + tids.get(0), "x", "20", "14", "t").blockingFirst().getMessage());
            assertEquals("试卷不存在", api().ExamMALResult(token(), their).blockingFirst().getMessage());
            // The refused write left the other user's paper with two empty answers.
            assertEquals(Arrays.asList("", ""), server.store().exam(r.getData()).answers);
        } finally {
            TestUsers.removeWithData(server, other);
        }
    }
}
