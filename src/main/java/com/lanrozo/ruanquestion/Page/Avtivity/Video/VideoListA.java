/*
 * Hosts the course list screen as a passive view for VideoListPresenter. It binds the title, back
 * image, download label, list and refresh layout, and hands them out through getters so the
 * presenter can set them up and load data into them. The presenter is created through
 * createPresenter, attached and started in onCreate, and told in onDestroy to cancel the live SDK
 * requests it keeps.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.Page.Avtivity.CacheVideoA.CacheVideoA;
import com.lanrozo.ruanquestion.R;

public class VideoListA extends MvpActivity<VideoListPresenter> implements VideoListView {

    @ViewBind(R.id.tv_downland)
    private TextView tv_downland;
    @ViewBind(R.id.xrv_course)
    RecyclerView rvCourse;
    @ViewBind(R.id.srl_course)
    SwipeRefreshLayout srlCourse;
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        mvpPresenter.attachView(this);
        // Views must be injected after attaching and before init, because init reads these fields
        // through the getters at once; before injection they are still null.
        injectViews();
        mvpPresenter.init();

        // Unhides the download label and makes a tap open CacheVideoA.
        tv_downland.setVisibility(View.VISIBLE);
        tv_downland.setOnClickListener(view -> startActivity(new Intent(this, CacheVideoA.class)));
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
    public RecyclerView getCourseRecyclerView() {
        return rvCourse;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public SwipeRefreshLayout getSrcCourse() {
        return srlCourse;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's stored live SDK subscriptions together with the screen.
        mvpPresenter.dispose();
    }

    @Override
    protected VideoListPresenter createPresenter() {
        return new VideoListPresenter();
    }
}
