/*
 * Shows the comprehensive knowledge menu page. The fragment inflates its layout, attaches the
 * presenter, injects the title, the two statistics text views, the menu RecyclerView and the three
 * record buttons, and hands them to the presenter through ComprehensiveView. Every time the page
 * becomes visible, the presenter's init runs again. onDestroy asks the presenter to cancel any
 * statistics request still in flight.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Comprehensive;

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

/**
 * Fragment:综合知识目录
 */

public class ComprehensiveFragment extends MvpFragment<ComprehensivePresenter> implements ComprehensiveView {
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;

    /**
     * The presenter writes the styled dtcnt count followed by 道 into Sum, and the hgl value
     * followed by % into Chance.
     */
    @ViewBind(R.id.Comprehensive_Sum)
    private TextView Comprehensive_Sum;
    @ViewBind(R.id.Comprehensive_Chance)
    private TextView Comprehensive_Chance;
    /**
     * The presenter gives this a one-item-per-row grid and a new adapter on every init.
     */
    @ViewBind(R.id.Comprehensive_RecyclerView)
    private RecyclerView Comprehensive_RecyclerView;

    /**
     * The presenter registers itself as the click listener of these three views and tells them
     * apart by view id.
     */
    @ViewBind(R.id.PracticeRecords_Button)
    private TextView PracticeRecords_Button;
    @ViewBind(R.id.ErrorRecord_Button)
    private TextView ErrorRecord_Button;
    @ViewBind(R.id.Collection_Button)
    private TextView Collection_Button;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent with attachToRoot false returns the bare root for the framework to attach.
        return inflater.inflate(R.layout.comprehensive_layout,null,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // attachView comes first so the presenter has its view before any later call reaches it.
        mvpPresenter.attachView(this);
        injectViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running statistics request so its reply does not write into or toast over a
        // destroyed page.
        mvpPresenter.dispose();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each switch to visible repeats init, which sends a new statistics request and rebuilds
        // the menu adapter.
        if (isVisibleToUser){
            mvpPresenter.init();
        }

    }



    @Override
    public Context getActivityContext() {
        return activity;
    }

    @Override
    public Activity getThisActivity() {
        return activity;
    }

    @Override
    protected ComprehensivePresenter createPresenter() {
        return new ComprehensivePresenter();
    }



    @Override
    public TextView getInclude_Title() {
        return Include_Title;
    }

    @Override
    public TextView getComprehensive_Sum() {
        return Comprehensive_Sum;
    }

    @Override
    public TextView getComprehensive_Chance() {
        return Comprehensive_Chance;
    }

    @Override
    public RecyclerView getComprehensive_RecyclerView() {
        return Comprehensive_RecyclerView;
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
