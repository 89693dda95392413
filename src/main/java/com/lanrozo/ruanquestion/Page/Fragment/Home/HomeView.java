/*
 * Declares the home-screen widgets a presenter needs, so HomePresenter can reach them without
 * depending on the fragment class. The context accessors it also calls come from BaseView.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Home;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface HomeView extends BaseView {

    TextView getInclude_Title();
    BGABanner getHome_BGABanner();
    ImageView getHome_Search();
    RecyclerView getHome_RecyclerView();
    RecyclerView getHome_RecyclerView2();
    TextView getHome_other_item1();
    TextView getHome_other_item2();
    TextView getHome_other_item3();
    TextView getHome_other_item4();
    ImageView getHome_Exit();
}
