/*
 * Hosts the chapter-practice list. It inflates the chapter layout, reads the launch bundle, and
 * binds the title, back image and list views. It hands these to a ChapterPresenter through the
 * ChapterView getters. The presenter does all loading and click handling; the activity only
 * supplies views, the bundle and itself as context.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Chapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class ChapterActivity extends MvpActivity<ChapterPresenter> implements ChapterView {
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.Chapter_Recycler)
    private RecyclerView Chapter_Recycler;
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_layout);
        // The bundle comes from the intent extra "KEY"; the presenter reads its boolean "key"
        // without a null check, so launchers must supply it.
        bundle = this.getIntent().getBundleExtra("KEY");
        mvpPresenter.attachView(this);
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected ChapterPresenter createPresenter() {
        return new ChapterPresenter();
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
    public RecyclerView getChapter_Recycler() {
        return Chapter_Recycler;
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
