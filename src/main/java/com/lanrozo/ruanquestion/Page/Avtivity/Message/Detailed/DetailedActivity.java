/*
 * Shows one member message: onCreate inflates the layout, keeps the Bundle from the launching
 * intent, attaches DetailedPresenter, binds the annotated widgets and then calls init. All loading
 * and rendering happen in the presenter, which reaches the widgets, the bundle and this activity
 * only through the DetailedView getters.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Message.Detailed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

/**
 * 消息内容
 */
public class DetailedActivity extends MvpActivity<DetailedPresenter> implements DetailedView {

    @ViewBind(R.id.Message_Content_Title)
    private TextView Message_Content_Title;//标题
    @ViewBind(R.id.Message_Content_Message)
    private TextView Message_Content_Message;//内容
    //顶部
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    //接收数据key
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_content_layout);
        // The presenter reads the message id from this bundle under "key", so the launching screen
        // must put a bundle extra under KEY before starting this activity.
        bundle = getIntent().getBundleExtra("KEY");
        mvpPresenter.attachView(this);
        // Binding must follow setContentView so the ids resolve, and precede init, which reads
        // these widgets through the getters.
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected DetailedPresenter createPresenter() {
        return new DetailedPresenter();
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
    public TextView getMessage_Content_Title() {
        return Message_Content_Title;
    }

    @Override
    public TextView getMessage_Content_Message() {
        return Message_Content_Message;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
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
