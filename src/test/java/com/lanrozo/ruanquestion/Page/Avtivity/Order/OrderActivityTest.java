/*
 * Tests of the order-history screen. One test reaches the screen from the third row of the Me tab
 * with no orders seeded and expects only the title and the empty-view text. The other test puts
 * three orders straight into the server store and expects the list to show only the paid order
 * that belongs to the logged-in user. It removes those orders in finally.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Order;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanrozo.ruanquestion.AppTestBase;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.R;

import org.junit.Test;

import java.util.List;

import quizserver.Store;

public class OrderActivityTest extends AppTestBase {

    /**
     * Builds an order in memory. Only the trade number, owner and paid flag vary between the three
     * test orders, so each order differs from the shown one in just one respect.
     */
    private static Store.PayOrder order(String tradeNo, String user, boolean paid) {
        Store.PayOrder o = new Store.PayOrder();
        o.tradeNo = tradeNo;
        o.username = user;
        o.price = "398";
        o.paydes = "一年VIP会员";
        o.way = "alipay";
        o.time = "2024-10-01 12:00:00";
        o.paid = paid;
        return o;
    }

    private static RecyclerView loaded(OrderActivity screen) {
        RecyclerView list = screen.findViewById(R.id.Order_Recycler);
        // Waits until every adapter item has a child view, so getChildCount equals the number of
        // listed orders.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void withoutPaidOrdersTheListShowsItsEmptyView() {
        loginAs("test", "123456");
        MainActivity main = launch(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.Main_TabLayout)).getTabAt(4).select();
        settle();
        RecyclerView me = main.findViewById(R.id.Me_Recycler);
        // Adapter position 2 in the Me list is the row that starts the order screen, which the
        // test opens from the captured Intent.
        waitFor(() -> me.findViewHolderForAdapterPosition(2) != null);
        me.findViewHolderForAdapterPosition(2).itemView.performClick();
        OrderActivity screen = launch(OrderActivity.class, nextStarted());

        // The title shows first, so the test waits until a second text, the empty view, has
        // appeared.
        waitFor(() -> texts(screen.getWindow().getDecorView()).size() > 1);
        assertEquals(List.of("订单记录", "暂无数据"), texts(screen.getWindow().getDecorView()));
    }

    @Test
    public void listsOnlyThePaidOrdersOfTheUser() {
        List<Store.PayOrder> orders = server.store().payOrders;
        Store.PayOrder mine = order("T8001", "test", true);
        Store.PayOrder pending = order("T8002", "test", false);
        Store.PayOrder others = order("T8003", "zhangsan", true);
        // The orders are added under the store's lock. The finally block removes all three so the
        // store's order list ends without them.
        synchronized (server.store()) {
            orders.addAll(List.of(mine, pending, others));
        }
        try {
            loginAs("test", "123456");
            RecyclerView list = loaded(launch(OrderActivity.class));
            assertEquals(1, list.getChildCount());
            View row = list.getChildAt(0);
            // The row's texts appear in this order: trade number, price, paid status, time.
            assertEquals(List.of("T8001", "398", "成功", "2024-10-01 12:00:00"), texts(row));
        } finally {
            synchronized (server.store()) {
                orders.removeAll(List.of(mine, pending, others));
            }
        }
    }
}
