/*
 * Screen for the wrong-answer record; it only hosts widgets and leaves all work to
 * ErrorRecordPresenter, which reaches the title, back image and list through the getters below and
 * gets this activity as both its context and its activity.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class ErrorRecordActivity extends MvpActivity<ErrorRecordPresenter> implements ErrorRecordView {
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.ErrorRecord_RecyclerView)
    private RecyclerView ErrorRecord_RecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.errorrecord_layout);
        // The bound fields have no assignment in this class and init reads them through the
        // getters, so init runs last: after the layout is set, the presenter is attached and
        // injectViews has run.
        mvpPresenter.attachView(this);
        super.injectViews();
        mvpPresenter.init();
    }

    @Override
    protected ErrorRecordPresenter createPresenter() {
        return new ErrorRecordPresenter();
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
    public RecyclerView getErrorRecord_RecyclerView() {
        return ErrorRecord_RecyclerView;
    }

    @Override
    public Context getActivityContext() {
        return ErrorRecordActivity.this;
    }

    @Override
    public Activity getThisActivity() {
        return ErrorRecordActivity.this;
    }
}
