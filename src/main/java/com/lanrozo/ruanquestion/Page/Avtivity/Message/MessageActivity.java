/*
 * Hosts the member message list: onCreate inflates the layout, attaches MessagePresenter, binds
 * the annotated widgets and then calls init. init sets up the header, the RecyclerView and the
 * list request. The getters are how the presenter reaches the list, the header widgets, the
 * context and this activity.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Message;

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
 * 会员 消息列表
 */
public class MessageActivity extends MvpActivity<MessagePresenter> implements MessageView {
    @ViewBind(R.id.Message_Recycler)
    private RecyclerView Message_Recycler;
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);
        mvpPresenter.attachView(this);
        // Runs after setContentView so the ids resolve, and before init, which reads the bound
        // widgets.
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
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
    public RecyclerView getMessage_Recycler() {
        return Message_Recycler;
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
