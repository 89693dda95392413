package com.lanrozo.ruanquestion.Page.Avtivity.Pay;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.BaseView;

/**
 * PayActivity对外开放的方法
 */
interface PayView extends BaseView {
    /**获取页面标题*/
    TextView getInclude_Title();
    /**获取页面返回图片*/
    ImageView getInclude_Image();
    /**获取科目*/
    TextView getPay_Kemu();
    /**获取价格选择*/
    Spinner getpay_Spinner();
    /**获取价格显示*/
    TextView getPay_Price();
    /**支付宝选项*/
    RadioButton getPay_zhifubao();
    /**微信选项*/
    RadioButton getPay_weixin();
    /**立即支付*/
    TextView getPay_Determine();
    /**获取支付说明*/
    TextView getPay_Instructions();
    /**获取支付宝布局*/
    LinearLayout getPay_zhifubaos();
    /**获取微信布局*/
    LinearLayout getPay_weixins();
    /**获取文字说明*/
    TextView getpay_Relative1_message();
    /**获取数量布局*/
    RelativeLayout getPay_Month_layout();
    /**获取数量加*/
    TextView getPay_Month_Add();
    /**获取数量减*/
    TextView getPay_Month_Subtract();
    /**获取数量和*/
    TextView getPay_Month_Sum();

}
