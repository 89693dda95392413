/*
 * Hosts the case-analysis tab and hands its work to AnalysisPresenter. onViewCreated attaches the
 * presenter and binds the annotated view fields, and each time the fragment is reported visible
 * the presenter's init rebuilds the tab and reloads the stats. init reads views through the
 * getters below, so it depends on onViewCreated having already run.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Analysis;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpFragment;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class AnalysiseFragment extends MvpFragment<AnalysisPresenter> implements AnalysisView {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent and attachToRoot false means the root element's layout_
        // attributes are not resolved against any container.
        return inflater.inflate(R.layout.analysis_layout,null,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化各种界面
        mvpPresenter.attachView(this);
        // attachView comes before injectViews, but the presenter only touches the bound views
        // later, in init.
        injectViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every change to visible, not just the first, so the stats request repeats
        // each time the tab is shown.
        if(isVisibleToUser) {
            //初始化控件
            mvpPresenter.init();
        }
    }

    @Override
    public Context getActivityContext() {
        // Both context getters return the same activity reference inherited from MvpFragment.
        return activity;
    }

    @Override
    public Activity getThisActivity() {
        return activity;
    }

    @Override
    protected AnalysisPresenter createPresenter() {
        return new AnalysisPresenter();
    }

    /**
     * Each bound field stays null until injectViews runs in onViewCreated; its ViewBind annotation
     * names the layout id it binds to.
     */
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;

    @ViewBind(R.id.CAnalysis_Chance)
    private TextView CAnalysis_Chance;

    @ViewBind(R.id.Analysis_RecyclerView)
    private RecyclerView Analysis_RecyclerView;

    @ViewBind(R.id.PracticeRecords_Button)
    private TextView PracticeRecords_Button;

    @ViewBind(R.id.ErrorRecord_Button)
    private TextView ErrorRecord_Button;

    @ViewBind(R.id.Collection_Button)
    private TextView Collection_Button;

    @Override
    public TextView getInclude_Title() {
        return Include_Title;
    }

    @Override
    public TextView getCAnalysis_Chance() {
        return CAnalysis_Chance;
    }

    @Override
    public RecyclerView getAnalysis_RecyclerView() {
        return Analysis_RecyclerView;
    }

    @Override
    public TextView getPracticeRecords_Button() {
        return PracticeRecords_Button;
    }

    @Override
    public TextView getErrorRecord_Button() {
        return ErrorRecord_Button;
    }

    @Override
    public TextView getCollection_Button() {
        return Collection_Button;
    }
}
