/*
 * Hosts the error-record screen. It inflates the layout and keeps the bundle passed under "KEY" in
 * the launching intent. It then hands itself to its presenter, which drives all loading. The
 * getters expose the injected widgets, the bundle and the activity itself, so the presenter works
 * only through the view interface.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecordLock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class ErrorRecordLockActivity extends MvpActivity<ErrorRecordLockPresenter> implements ErrorRecordLockView {
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.ErrorRecordLock_RecyclerView)
    private RecyclerView ErrorRecordLock_RecyclerView;

    /**
     * Set from the launching intent. The presenter reads its int "key", so it must be assigned
     * before the presenter's init runs.
     */
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.errorrecordlock_layout);
        // Must come before mvpPresenter.init(), because init reads getBundle() straight away.
        bundle=getIntent().getBundleExtra("KEY");
        mvpPresenter.attachView(this);
        // Injection happens before init, because init uses the title, image and RecyclerView
        // getters at once.
        super.injectViews();
        mvpPresenter.init();
    }

    @Override
    protected ErrorRecordLockPresenter createPresenter() {
        return new ErrorRecordLockPresenter();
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
    public RecyclerView getErrorRecordLock_RecyclerView() {
        return ErrorRecordLock_RecyclerView;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public Context getActivityContext() {
        return ErrorRecordLockActivity.this;
    }

    @Override
    public Activity getThisActivity() {
        return ErrorRecordLockActivity.this;
    }
}
