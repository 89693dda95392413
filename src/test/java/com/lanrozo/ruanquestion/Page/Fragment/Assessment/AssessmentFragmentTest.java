/*
 * Checks the assessment report on tab 3 of Main for the user "pinggu", first with nothing answered
 * and then after one submitted set and one saved unfinished set. assessment() relaunches Main for
 * each look, so the seeded answers are read fresh. It waits until the subject text is filled,
 * which marks the report as loaded.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;

public class AssessmentFragmentTest extends PracticeTestBase {

    @Override
    protected String userName() {
        return "pinggu";
    }

    private static MainActivity assessment() {
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(3).select();
        TextView kemu = main.findViewById(R.id.Assessment_kemu);
        waitFor(() -> kemu.getText().length() > 0);
        return main;
    }

    @Test
    public void reportShowsPredictionPracticesAnswersAndStudyTime() {
        MainActivity fresh = assessment();
        // With nothing answered, the prediction shows a dash and the practice count is zero.
        assertEquals("-分", text(fresh.getWindow().getDecorView(), R.id.Assessment_1));
        assertEquals("0次", text(fresh.getWindow().getDecorView(), R.id.Assessment_2));

        int sid = create(3, "4", null);
        // Three answers in a submitted set plus one answer in the saved "a,,," set give 4
        // answered, and the time arguments 3 and 2 add up to the 5 minutes below.
        api().InsertExamMAM(token(), "" + sid, "b,a,a", "3").blockingFirst();
        api().ExamMAMNextGo_on(token(), "" + create(3, "5", null), "a,,,", "2").blockingFirst();
        MainActivity main = assessment();
        // The title is read from the AssessmentFragment's own view, because other fragments in
        // Main can carry the same Include_Title id.
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AssessmentFragment).findFirst().get().getView();
        assertTrue(text(tab, R.id.Include_Title).endsWith("学习评估"));
        // 2 of 3 right predicts 50 of 75
        assertEquals("50分", text(main.getWindow().getDecorView(), R.id.Assessment_1));
        // Both calls count as practices, the unfinished set included, which gives 2.
        assertEquals("2次", text(main.getWindow().getDecorView(), R.id.Assessment_2));
        assertEquals("4个", text(main.getWindow().getDecorView(), R.id.Assessment_3));
        assertEquals("5分钟", text(main.getWindow().getDecorView(), R.id.Assessment_4));
        assertEquals("信息系统项目管理师", text(main.getWindow().getDecorView(), R.id.Assessment_kemu));
    }
}
