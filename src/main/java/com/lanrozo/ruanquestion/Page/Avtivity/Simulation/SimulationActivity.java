/*
 * Hosts the past-exam mock test list. It reads the launch Bundle, binds the title, back image and
 * list views, and passes them to SimulationPresenter through the SimulationView getters. The
 * presenter then loads and shows the exams.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Simulation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class SimulationActivity extends MvpActivity<SimulationPresenter> implements SimulationView {

    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.Simulation_Recycler)
    private RecyclerView Simulation_Recycler;

    /**
     * Holds the Bundle stored in the launching Intent under "KEY". It is null if the Intent
     * carried none, and init would then fail when it reads "key".
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simulation_layout);
        // This must run before mvpPresenter.init, because init reads getBundle().getInt("key") at
        // once.
        bundle = getIntent().getBundleExtra("KEY");
        mvpPresenter.attachView(this);
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected SimulationPresenter createPresenter() {
        return new SimulationPresenter();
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
    public RecyclerView getSimulation_Recycler() {
        return Simulation_Recycler;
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
