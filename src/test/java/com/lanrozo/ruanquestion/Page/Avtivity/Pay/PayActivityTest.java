/*
 * Tests of the VIP payment screen opened from the Me tab. openFromMe logs in, taps the VIP button,
 * launches PayActivity with the Intent the app started, and waits for the price options to fill
 * the spinner. Spinner position 0 is the yearly plan, position 1 is a second plan, and position 2
 * is the per-month plan with a month stepper. pick changes the selection and runs pending work so
 * the price and layout update. orders counts the test user's orders for one way, and the tests
 * compare that count before and after a submit.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quizserver.Store;

public class PayActivityTest extends AppTestBase {

    /** Logs in, opens Me and taps "VIP up"; launches the pay screen with the Intent the app built. */
    private static PayActivity openFromMe() {
        loginAs("test", "123456");
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(4).select();
        settle();
        main.findViewById(R.id.Me_VipUp).performClick();
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayActivity activity = launch(PayActivity.class, pay);
        // The spinner adapter is set once the options arrive. settle then lets the first selection
        // fill the price text.
        waitFor(() -> ((Spinner) activity.findViewById(R.id.pay_Spinner)).getAdapter() != null);
        settle();
        return activity;
    }

    private static String text(PayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setSelection alone does not notify the listener. settle runs the selection callback that
     * updates the total and shows or hides the month stepper.
     */
    private static void pick(PayActivity a, int position) {
        ((Spinner) a.findViewById(R.id.pay_Spinner)).setSelection(position);
        settle();
    }

    /**
     * The count spans the whole store, so callers compare it with an earlier count rather than a
     * fixed number.
     */
    private static int orders(String way) {
        int n = 0;
        for (Store.PayOrder o : server.store().payOrders) {
            if (o.username.equals("test") && o.way.equals(way)) n++;
        }
        return n;
    }

    @Test
    public void meVipUpShowsPriceOptionsTotalNotesAndExclusivePayMethods() {
        PayActivity a = openFromMe();
        Spinner spinner = a.findViewById(R.id.pay_Spinner);
        assertEquals("在线支付", text(a, R.id.Include_Title));
        assertEquals("目标考试：信息系统项目管理师", text(a, R.id.Pay_Kemu));
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("一年VIP会员398元（12个月）", spinner.getAdapter().getItem(0));
        assertEquals("共计：398元", text(a, R.id.Pay_Price));
        assertTrue(text(a, R.id.Pay_Instructions).startsWith("服务说明："));
        assertTrue(text(a, R.id.Pay_Instructions).contains("开通VIP会员后可使用历年真题"));
        // The month stepper stays hidden unless the per-month option is chosen.
        assertEquals(View.GONE, a.findViewById(R.id.Pay_Month_layout).getVisibility());
        pick(a, 1);
        assertEquals("共计：698元", text(a, R.id.Pay_Price));

        RadioButton weixin = a.findViewById(R.id.Pay_weixin);
        RadioButton zhifubao = a.findViewById(R.id.Pay_zhifubao);
        // Tapping the whole zhifubao row checks its radio button, and the two buttons exclude each
        // other.
        a.findViewById(R.id.Pay_zhifubaos).performClick();
        assertTrue(zhifubao.isChecked());
        assertFalse(weixin.isChecked());
        weixin.performClick();
        assertTrue(weixin.isChecked());
        assertFalse(zhifubao.isChecked());
    }

    @Test
    public void perMonthOptionShowsStepperThatNeverGoesBelowOneMonth() {
        PayActivity a = openFromMe();
        pick(a, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.Pay_Month_layout).getVisibility());
        // With one month, the total shows the option's price unchanged, 45.
        assertEquals("共计：45元", text(a, R.id.Pay_Price));

        // Subtracting at one month is refused with a toast, leaving both the count and the total
        // unchanged.
        a.findViewById(R.id.Pay_Month_Subtract).performClick();
        assertEquals("按月开通时长不能短于1月", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.Pay_Month_Sum));
        assertEquals("共计：45元", text(a, R.id.Pay_Price));

        a.findViewById(R.id.Pay_Month_Add).performClick();
        a.findViewById(R.id.Pay_Month_Add).performClick();
        assertEquals("3", text(a, R.id.Pay_Month_Sum));
        // Each step recomputes the total as months times 45, shown with a decimal. For example, 3
        // × 45 = 135.0, then one subtract gives 2 × 45 = 90.0.
        assertEquals("共计：135.0元", text(a, R.id.Pay_Price));
        a.findViewById(R.id.Pay_Month_Subtract).performClick();
        assertEquals("2", text(a, R.id.Pay_Month_Sum));
        assertEquals("共计：90.0元", text(a, R.id.Pay_Price));

        // Leaving the per-month option and coming back resets the count to 1 month and the total
        // to 45.
        pick(a, 0);
        assertEquals(View.GONE, a.findViewById(R.id.Pay_Month_layout).getVisibility());
        pick(a, 2);
        assertEquals("1", text(a, R.id.Pay_Month_Sum));
        assertEquals("共计：45元", text(a, R.id.Pay_Price));
    }

    @Test
    public void alipayCreatesOrderButServerAnswersUnpaidSoFailureShows() {
        PayActivity a = openFromMe();
        int before = orders("alipay");
        // Traced: two adds reach 3 months, switching away and back resets the count to 1, and one
        // more add gives 2 months, so 90.0 is the expected order price.
        pick(a, 2);
        a.findViewById(R.id.Pay_Month_Add).performClick();
        a.findViewById(R.id.Pay_Month_Add).performClick();
        pick(a, 0);
        pick(a, 2);
        a.findViewById(R.id.Pay_Month_Add).performClick();
        a.findViewById(R.id.Pay_zhifubao).performClick();
        a.findViewById(R.id.Pay_Determine).performClick();

        // The server reports the trade as unpaid, so a dialog with the failure message appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("支付失败"));
        // The order is still recorded, with its price, a per-month description, and no change to
        // the user's VIP flag or the open screen.
        assertEquals(before + 1, orders("alipay"));
        Store.PayOrder order = server.store().payOrders.get(server.store().payOrders.size() - 1);
        assertEquals("90.0", order.price);
        assertEquals("按月开通", order.paydes);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertFalse(server.store().user("test").vip);
    }

    @Test
    public void wechatPayWithoutWeChatAppSaysSoAndMakesNoOrder() {
        PayActivity a = openFromMe();
        int before = orders("wxpay");
        // With the weixin way chosen and no client app present, submitting only shows a toast. No
        // order reaches the server.
        a.findViewById(R.id.Pay_weixin).performClick();
        a.findViewById(R.id.Pay_Determine).performClick();
        settle();
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(before, orders("wxpay"));
    }
}
