/*
 * Runs the search screen: it inflates the search layout, fills four annotated view fields and
 * hands them to SearchPresenter through the SearchView getters. The presenter does all wiring and
 * networking, and this class only exposes views and itself as context and activity.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.WanEditText;

public class SearchActivity extends MvpActivity<SearchPresenter> implements SearchView{

    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.Search_EditText)
    private WanEditText Search_EditText;
    @ViewBind(R.id.Search_RecyclerView)
    private RecyclerView Search_RecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        // The presenter is attached before init, and injectViews runs before init, because init
        // reads every bound view through the getters.
        mvpPresenter.attachView(this);
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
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
    public WanEditText getSearch_EditText() {
        return Search_EditText;
    }

    @Override
    public RecyclerView getSearch_RecyclerView() {
        return Search_RecyclerView;
    }

    /**
     * The same object is returned here and by getThisActivity, so the presenter can use it both
     * for Toasts and inflation and for finish and window calls.
     */
    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }
}
