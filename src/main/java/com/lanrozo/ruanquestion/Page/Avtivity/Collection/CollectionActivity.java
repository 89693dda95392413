/*
 * Screen listing the user's favorited questions; it only hosts widgets and leaves all work to
 * CollectionPresenter, which reaches the title, back image and list through the getters below and
 * gets this activity as both its context and its activity.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Collection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class CollectionActivity extends MvpActivity<CollectionPresenter> implements CollectionView {
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.Collection_RecyclerView)
    private RecyclerView Collection_RecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_layout);
        // The bound fields are never assigned in this class and init reads them through the
        // getters, so init runs last: after the layout is set, the presenter is attached and
        // injectViews has run.
        mvpPresenter.attachView(this);
        super.injectViews();
        mvpPresenter.init();
    }

    @Override
    protected CollectionPresenter createPresenter() {
        return new CollectionPresenter();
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
    public RecyclerView getCollection_RecyclerView() {
        return Collection_RecyclerView;
    }

    @Override
    public Context getActivityContext() {
        return CollectionActivity.this;
    }

    @Override
    public Activity getThisActivity() {
        return CollectionActivity.this;
    }
}
