/*
 * Shows the order-record screen. onCreate inflates order_layout, attaches the presenter, fills the
 * @ViewBind fields and then asks OrderPresenter to set up the title, back button and list. The
 * getters hand those widgets and this activity to the presenter through OrderView, so the
 * presenter never touches the layout itself.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

/**
 * 订单页
 */
public class OrderActivity extends MvpActivity<OrderPresenter> implements OrderView {
    @ViewBind(value = R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(value = R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(value = R.id.Order_Recycler)
    private RecyclerView Order_Recycler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is layout, attach, inject, then init. init reads the bound widgets through the
        // getters, so it must come after injectViews.
        setContentView(R.layout.order_layout);
        mvpPresenter.attachView(this);
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    @Override
    public TextView getInclude_Title() {
        return Include_Title;
    }

    @Override
    public ImageView getInclude_Image() {
        return Include_Image;
    }

    @Override
    public RecyclerView getOrder_Recycler() {
        return Order_Recycler;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }
}
