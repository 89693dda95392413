/*
 * Hosts the review notes list: onCreate inflates the layout, attaches NotesPresenter, binds the
 * annotated fields, then calls init, which sets the header and starts loading page 1. The getters
 * give the presenter the RecyclerView, the header widgets, the context and the activity.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Notes;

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
 * 笔记
 */
public class NotesActivity extends MvpActivity<NotesPresenter> implements NotesView {
    @ViewBind(R.id.Notes_Recycler)
    private RecyclerView Notes_Recycler;
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_layout);
        mvpPresenter.attachView(this);
        // Binding must follow setContentView and come before init, whose first steps read the
        // header widgets.
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected NotesPresenter createPresenter() {
        return new NotesPresenter();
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
    public RecyclerView getNotes_Recycler() {
        return Notes_Recycler;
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
