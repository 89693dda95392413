/*
 * Hosts the home screen. It inflates home_layout, binds its widgets into annotated fields and
 * exposes them through HomeView getters, so that HomePresenter, which it creates, can wire up
 * listeners and content. In onViewCreated the presenter is attached to this fragment, the views
 * are bound from the inflated layout, and only then does the presenter's init run, because init
 * reads the widgets through the getters. Both context accessors return the same inherited activity
 * reference.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lanrozo.ruanquestion.Base.MvpFragment;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class HomeFragment extends MvpFragment<HomePresenter> implements HomeView {

    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;

    @ViewBind(R.id.Home_BGABanner)
    private BGABanner Home_BGABanner;

    @ViewBind(R.id.Home_Search)
    private ImageView Home_Search;

    @ViewBind(R.id.Home_RecyclerView)
    private RecyclerView Home_RecyclerView;

    @ViewBind(R.id.Home_RecyclerView2)
    private RecyclerView Home_RecyclerView2;


    @ViewBind(R.id.Home_other_item1)
    private TextView Home_other_item1;

    @ViewBind(R.id.Home_other_item2)
    private TextView Home_other_item2;

    @ViewBind(R.id.Home_other_item3)
    private TextView Home_other_item3;

    @ViewBind(R.id.Home_other_item4)
    private TextView  Home_other_item4;

    @ViewBind(R.id.Home_Exit)
    private ImageView Home_Exit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so nothing is attached here; the fragment
        // framework adds the returned view to its container.
        return inflater.inflate(R.layout.home_layout,null,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the presenter gets this view first and the widgets are bound from the
        // inflated layout next. init comes last because it calls setOnClickListener and setAdapter
        // on what the getters return.
        mvpPresenter.attachView(this);
        injectViews(view);
        mvpPresenter.init();
    }

    @Override
    public Context getActivityContext() {
        // Serves as both Context and Activity for the presenter. getThisActivity returns the same
        // object, which the presenter casts to BaseActivity whenever it navigates.
        return activity;
    }

    @Override
    public Activity getThisActivity() {
        return activity;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public TextView getInclude_Title() {
        return Include_Title;
    }


    @Override
    public BGABanner getHome_BGABanner() {
        return Home_BGABanner;
    }

    @Override
    public ImageView getHome_Search() {
        return Home_Search;
    }

    @Override
    public RecyclerView getHome_RecyclerView() {
        return Home_RecyclerView;
    }

    @Override
    public RecyclerView getHome_RecyclerView2() {
        return Home_RecyclerView2;
    }



    @Override
    public TextView getHome_other_item1() {
        return Home_other_item1;
    }

    @Override
    public TextView getHome_other_item2() {
        return Home_other_item2;
    }

    @Override
    public TextView getHome_other_item3() {
        return Home_other_item3;
    }

    @Override
    public TextView getHome_other_item4() {
        return Home_other_item4;
    }

    @Override
    public ImageView getHome_Exit() {
        return Home_Exit;
    }
}
