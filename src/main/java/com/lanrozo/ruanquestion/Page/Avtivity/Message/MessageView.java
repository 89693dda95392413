package com.lanrozo.ruanquestion.Page.Avtivity.Message;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

/**
 * Exposes the message list and the shared header widgets to MessagePresenter; MessageActivity
 * returns its bound fields.
 */
interface MessageView extends BaseView {
    //消息列表RecyclerView
    RecyclerView getMessage_Recycler();

    //顶部
    TextView getInclude_Title();

    ImageView getInclude_Image();
}
