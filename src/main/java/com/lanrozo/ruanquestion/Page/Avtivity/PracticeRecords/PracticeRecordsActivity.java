/*
 * Hosts the practice-records screen. It inflates the layout and keeps the Bundle passed in the
 * launching Intent. It then binds the annotated views and hands control to
 * PracticeRecordsPresenter, which reads everything back through the PracticeRecordsView getters.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class PracticeRecordsActivity extends MvpActivity<PracticeRecordsPresenter> implements PracticeRecordsView {
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.PracticeRecords_RecyclerView)
    private RecyclerView PracticeRecords_RecyclerView;
    @ViewBind(R.id.srl_records)
    SwipeRefreshLayout srlRecords;
    /**
     * Bundle taken from the Intent extra "KEY". The presenter reads its int "key" on every load,
     * so it must be set before init runs.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practicerecords_layout);
        bundle = getIntent().getBundleExtra("KEY");
        mvpPresenter.attachView(this);
        // Views must be injected before init, because init at once sets the title, the image click
        // listener and the refresh listener through these fields.
        this.injectViews();
        mvpPresenter.init();
    }

    @Override
    protected PracticeRecordsPresenter createPresenter() {
        return new PracticeRecordsPresenter();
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
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public SwipeRefreshLayout getSrlRecords() {
        return srlRecords;
    }

    @Override
    public RecyclerView getPracticeRecords_RecyclerView() {
        return PracticeRecords_RecyclerView;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    /**
     * Returns the same object as getActivityContext, typed as Activity so the presenter can finish
     * it and cast it to BaseActivity for navigation.
     */
    @Override
    public Activity getThisActivity() {
        return this;
    }
}
