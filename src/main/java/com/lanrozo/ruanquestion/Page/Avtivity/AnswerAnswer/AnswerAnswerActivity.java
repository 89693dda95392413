/*
 * Hosts the case-analysis answer screen: onCreate sets the layout, reads the KEY bundle from the
 * launching intent, attaches itself to the presenter, runs injectViews and then calls init, while
 * the getters hand the presenter the bound views, the bundle and this activity.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.AnswerAnswer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class AnswerAnswerActivity extends MvpActivity<AnswerAnswerPresenter> implements AnswerAnswerView {
    Bundle bundle;

    @ViewBind(R.id.AnswerAnswer_Recycler) private RecyclerView AnswerAnswer_Recycler;

    @ViewBind(R.id.Include_Image) private ImageView Include_Image;

    @ViewBind(R.id.Include_Title) private TextView Include_Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answeranswer_layout);
        // Read before init, which takes the paper id from this bundle under key.
        bundle = getIntent().getBundleExtra("KEY");
        mvpPresenter.attachView(this);
        injectViews();
        // Runs last because init uses mvpView and the view getters, so attachView and injectViews
        // must come first.
        mvpPresenter.init();
    }
    @Override
    protected AnswerAnswerPresenter createPresenter() {
        return new AnswerAnswerPresenter();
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
    public RecyclerView getAnswerAnswer_Recycler() {
        return AnswerAnswer_Recycler;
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
