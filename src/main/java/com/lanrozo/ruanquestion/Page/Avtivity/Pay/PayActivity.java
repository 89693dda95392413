/*
 * Shows the payment screen and hands all of its behaviour to PayPresenter. onCreate inflates the
 * layout, attaches this activity as the presenter's view, fills the @ViewBind fields and then
 * calls init. The presenter then reads and wires every widget through the PayView getters. The
 * activity keeps no payment state of its own; the price options, month count and chosen payment
 * method all live in the presenter.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

/**
 * 支付界面
 * */
public class PayActivity extends MvpActivity<PayPresenter> implements PayView {
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.Pay_Kemu)
    private TextView Pay_Kemu;
    @ViewBind(R.id.pay_Spinner)
    private Spinner pay_Spinner;
    @ViewBind(R.id.Pay_Price)
    private TextView Pay_Price;
    @ViewBind(R.id.Pay_weixin)
    private RadioButton Pay_weixin;
    @ViewBind(R.id.Pay_zhifubao)
    private RadioButton Pay_zhifubao;
    @ViewBind(R.id.Pay_Determine)
    private TextView Pay_Determine;
    @ViewBind(R.id.Pay_Instructions)
    private TextView Pay_Instructions;
    @ViewBind(R.id.Pay_zhifubaos)
    private LinearLayout Pay_zhifubaos;
    @ViewBind(R.id.Pay_weixins)
    private LinearLayout Pay_weixins;
    @ViewBind(R.id.pay_Relative1_message)
    private TextView pay_Relative1_message;
    @ViewBind(R.id.Pay_Month_layout)
    private RelativeLayout Pay_Month_layout;
    @ViewBind(R.id.Pay_Month_Add)
    private TextView Pay_Month_Add;
    @ViewBind(R.id.Pay_Month_Subtract)
    private TextView Pay_Month_Subtract;
    @ViewBind(R.id.Pay_Month_Sum)
    private TextView Pay_Month_Sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order. attachView must come before init because init reaches
        // every widget through mvpView. injectViews must come before init because init reads these
        // fields through the getters.
        super.onCreate(savedInstanceState);
        // The layout is inflated here, before injectViews, so the annotated ids belong to the
        // layout that was just set.
        setContentView(R.layout.pay_layout);
        mvpPresenter.attachView(this);
        super.injectViews();
        mvpPresenter.init();
    }

    @Override
    protected PayPresenter createPresenter() {
        // Each call builds a new PayPresenter with no view attached; onCreate attaches this
        // activity to it.
        return new PayPresenter();
    }

    /**
     * 获取页面标题
     */
    @Override
    public TextView getInclude_Title() {
        return Include_Title;
    }

    /**
     * 获取页面返回图片
     */
    @Override
    public ImageView getInclude_Image() {
        return Include_Image;
    }

    /**
     * 获取科目显示
     */
    @Override
    public TextView getPay_Kemu() {
        return Pay_Kemu;
    }

    @Override
    public Spinner getpay_Spinner() {
        // This Spinner stays empty until the presenter's price request succeeds, and only then
        // does it get its PayArrayAdapter.
        return pay_Spinner;
    }

    /**
     * 获取价格显示
     */
    @Override
    public TextView getPay_Price() {
        return Pay_Price;
    }

    /**
     * 获取支付宝选项
     */
    @Override
    public RadioButton getPay_zhifubao() {
        return Pay_zhifubao;
    }

    /**
     * 获取微信选项
     */
    @Override
    public RadioButton getPay_weixin() {
        return Pay_weixin;
    }

    /**
     * 获取支付按钮
     */
    @Override
    public TextView getPay_Determine() {
        return Pay_Determine;
    }

    /**
     * 获取支付说明
     */
    @Override
    public TextView getPay_Instructions() {
        return Pay_Instructions;
    }

    /**
     * 获取支付宝布局
     */
    @Override
    public LinearLayout getPay_zhifubaos() {
        return Pay_zhifubaos;
    }

    /**
     * 获取微信布局
     */
    @Override
    public LinearLayout getPay_weixins() {
        return Pay_weixins;
    }

    @Override
    public TextView getpay_Relative1_message() {
        return pay_Relative1_message;
    }

    @Override
    public RelativeLayout getPay_Month_layout() {
        // The presenter shows this row only while the third price option (position 2) is selected,
        // and hides it otherwise.
        return Pay_Month_layout;
    }

    @Override
    public TextView getPay_Month_Add() {
        return Pay_Month_Add;
    }

    @Override
    public TextView getPay_Month_Sum() {
        return Pay_Month_Sum;
    }

    @Override
    public TextView getPay_Month_Subtract() {
        return Pay_Month_Subtract;
    }

    /**
     * 获取Activity
     */
    @Override
    public Context getActivityContext() {
        // The presenter uses this context for Toasts, the spinner adapter, shared preferences and
        // the WX_Pay helper.
        return this;
    }

    @Override
    public Activity getThisActivity() {
        // Returns this same object typed as Activity; the presenter calls finish on it and passes
        // it to PayUtil.pay.
        return this;
    }
}
