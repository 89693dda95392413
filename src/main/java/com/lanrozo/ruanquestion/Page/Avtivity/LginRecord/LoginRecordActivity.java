/*
 * Screen that lists the user's login records. It inflates its layout, attaches itself to a
 * LoginRecordPresenter, binds the @ViewBind fields and then lets the presenter fill them. The
 * presenter reaches the views and the activity only through the LoginRecordView getters.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.LginRecord;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class LoginRecordActivity extends MvpActivity<LoginRecordPresenter> implements LoginRecordView {

    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.LoginRecord_Recycler)
    private RecyclerView LoginRecord_Recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginrecord_layout);
        mvpPresenter.attachView(this);
        // The fields are bound before init runs because init reads the title, image and list
        // through the getters, which return these fields.
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected LoginRecordPresenter createPresenter() {
        return new LoginRecordPresenter();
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
    public RecyclerView getLoginRecord_Recycler() {
        return LoginRecord_Recycler;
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
