/*
 * Contract OrderPresenter uses to reach the order screen's header title, back image and order
 * list, on top of BaseView.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Order;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface OrderView extends BaseView {
    TextView getInclude_Title();
    ImageView getInclude_Image();
    RecyclerView getOrder_Recycler();
}
