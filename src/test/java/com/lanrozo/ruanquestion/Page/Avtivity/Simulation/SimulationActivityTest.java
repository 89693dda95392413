/*
 * Checks the past-papers mock-exam list, logged in as a fixed test user. Papers load into a list,
 * and each row shows how many mocks were taken. The start button opens a mock exam that non-VIP
 * users are turned away from, with a link to payment. The lock button opens the paper's practice
 * records. A failed list request closes the loading dialog with a network message. The take count
 * is computed from the test server's store, so this test depends on that store's state at run
 * time.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Simulation;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords.PracticeRecordsActivity;
import com.lanrozo.ruanquestion.PracticeTestBase;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SimulationActivityTest extends PracticeTestBase {

    @Override
    protected String userName() {
        return "zhenti";
    }

    /**
     * Opens the papers screen with the intent that tabRow builds, then waits until the list holds
     * two rows, the papers the checks below look up by title.
     */
    private static SimulationActivity papers() {
        SimulationActivity a = launch(SimulationActivity.class, tabRow(1, R.id.Comprehensive_RecyclerView, 3));
        RecyclerView rv = a.findViewById(R.id.Simulation_Recycler);
        waitFor(() -> rv.getChildCount() == 2);
        return a;
    }

    @Test
    public void papersWithTakeCountsOpenTheirMockForVipAndTheVipPromptOtherwise() {
        SimulationActivity a = papers();
        assertEquals("历年真题模考", text(a.getWindow().getDecorView(), R.id.Include_Title));
        RecyclerView rv = a.findViewById(R.id.Simulation_Recycler);
        View paper = row(rv, "2023年上半年综合知识真题");
        // The expected count is the paper's stored hit value plus one for each stored exam on
        // paper 101; for example, a hit of 5 with 2 exams gives "已有 7 人模考".
        int taken = server.store().paper(101).hit + (int) server.store().exams.stream().filter(e -> e.paper == 101).count();
        assertEquals("已有 " + taken + " 人模考", text(paper, R.id.Simulation_Recycler_text2));

        paper.findViewById(R.id.Simulation_Recycler_ok).performClick();
        Intent mock = nextStarted();
        assertEquals(4, mock.getBundleExtra("KEY").getInt("key"));
        assertEquals("101", mock.getBundleExtra("KEY").getString("sid"));
        // The mock intent is launched while the user is not VIP, so the choose screen shows its
        // refusal layout instead of questions.
        ChooseActivity refused = launch(ChooseActivity.class, mock);
        waitFor(() -> refused.getChoose_NoLayout().getVisibility() == View.VISIBLE);
        TextView prompt = refused.getChoose_Prompt();
        assertEquals("该服务仅供VIP会员使用，请先升级VIP会员", prompt.getText().toString());
        ((Spanned) prompt.getText()).getSpans(0, prompt.length(), URLSpan.class)[0].onClick(prompt);
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Setting the flag on the server's user record lets the next launch of the same intent
        // pass the VIP check.
        user.vip = true;
        ChooseActivity exam = practice(mock);
        assertEquals("模拟考试《2023年上半年综合知识真题》", exam.getChoose_Title().getText().toString());
        assertEquals(6, pages(exam));
        assertEquals(1001, page(exam, 0).getDataListBean().getTid());
        // the mock taken counts
        RecyclerView again = papers().findViewById(R.id.Simulation_Recycler);
        // After the mock run by practice, the reopened list shows exactly one more take for the
        // same paper.
        assertEquals("已有 " + (taken + 1) + " 人模考", text(row(again, "2023年上半年综合知识真题"), R.id.Simulation_Recycler_text2));
    }

    @Test
    public void lockOpensThePracticeRecordsOfThePaper() {
        RecyclerView rv = papers().findViewById(R.id.Simulation_Recycler);
        row(rv, "2022年下半年综合知识真题").findViewById(R.id.Simulation_Recycler_lock).performClick();
        Intent records = nextStarted();
        assertEquals(PracticeRecordsActivity.class.getName(), records.getComponent().getClassName());
        // The lock button passes the paper id as an int under key, where the start button passed
        // it as the string sid.
        assertEquals(102, records.getBundleExtra("KEY").getInt("key"));
    }

    @Test
    public void aFailedListClosesTheDialogWithAMessage() {
        Bundle b = new Bundle();
        b.putInt("key", 1);
        // Requests made while this manager's base is in effect go to the down/ path, where the
        // list request is expected to fail; the finally block constructs one with the normal base
        // again.
        new RetrofitServiceManager(server.base() + "down/");
        try {
            launch(SimulationActivity.class, new Intent(app(), SimulationActivity.class).putExtra("KEY", b));
            Dialog loading = ShadowDialog.getLatestDialog();
            // The loading dialog is captured right after launch, and the wait ends once the failed
            // request has hidden it.
            waitFor(() -> !loading.isShowing());
        } finally {
            new RetrofitServiceManager(server.base());
        }
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}
