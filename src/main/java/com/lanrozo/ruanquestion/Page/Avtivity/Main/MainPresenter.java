/*
 * Builds the main screen's navigation on the attached MainView. It adds five text-and-icon tabs
 * and a listener that swaps each tab between its plain and highlighted icon and moves the pager to
 * the same index. It also sets a pager adapter over five page fragments. Tab position and fragment
 * list index are matched only by order, so adding or reordering a page means changing the addTab
 * calls, both switch blocks and the fragments list together. init also loads the stored login
 * model and pass into static fields and sets up RichText's cache directory.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Page.Fragment.Analysis.AnalysiseFragment;
import com.lanrozo.ruanquestion.Page.Fragment.Assessment.AssessmentFragment;
import com.lanrozo.ruanquestion.Page.Fragment.Comprehensive.ComprehensiveFragment;
import com.lanrozo.ruanquestion.Page.Fragment.Home.HomeFragment;
import com.lanrozo.ruanquestion.Page.Fragment.Me.MeFragment;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.MSGDialogView;
import com.lanrozo.ruanquestion.Util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenter<MainView> {

    /**
     * Order here is the pager order: index i is the page shown for tab i.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private static String Pass;
    private static LoginModel loginModel;
    private MSGDialogView msgDialogView = new MSGDialogView();

    @Override
    public void init() {

        // These are static fields, so their values are shared by every presenter instance and
        // outlive this one.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        RichText.initCacheDir(mvpView.getActivityContext());
        // The first tab gets its highlighted icon here because the listener is added after tab 0
        // is selected and so gets no callback for it.
        mvpView.getMain_TabLayout().addTab(mvpView.getMain_TabLayout().newTab().setText("首页").setIcon(R.mipmap.home1));
        mvpView.getMain_TabLayout().addTab(mvpView.getMain_TabLayout().newTab().setText("综合知识").setIcon(R.mipmap.comprehensive));
        mvpView.getMain_TabLayout().addTab(mvpView.getMain_TabLayout().newTab().setText("案例分析").setIcon(R.mipmap.analysis));
        mvpView.getMain_TabLayout().addTab(mvpView.getMain_TabLayout().newTab().setText("学习评估").setIcon(R.mipmap.assessment));
        mvpView.getMain_TabLayout().addTab(mvpView.getMain_TabLayout().newTab().setText("我的").setIcon(R.mipmap.me));
        mvpView.getMain_TabLayout().getTabAt(0).select();
        mvpView.getMain_TabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()){
                    // Each case sets the highlighted icon, whose name ends in 1, and shows the
                    // page with the same index.
                    case 0:{tab.setIcon(R.mipmap.home1);mvpView.getMain_ViewPager().setCurrentItem(0);}break;
                    case 1:{tab.setIcon(R.mipmap.comprehensive1);mvpView.getMain_ViewPager().setCurrentItem(1);}break;
                    case 2:{tab.setIcon(R.mipmap.analysis1);mvpView.getMain_ViewPager().setCurrentItem(2);}break;
                    case 3:{tab.setIcon(R.mipmap.assessment1);mvpView.getMain_ViewPager().setCurrentItem(3);}break;
                    case 4:{tab.setIcon(R.mipmap.me1);mvpView.getMain_ViewPager().setCurrentItem(4);}break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the plain icon; only onTabSelected moves the pager.
                switch (tab.getPosition()){
                    case 0:{tab.setIcon(R.mipmap.home);}break;
                    case 1:{tab.setIcon(R.mipmap.comprehensive);}break;
                    case 2:{tab.setIcon(R.mipmap.analysis);}break;
                    case 3:{tab.setIcon(R.mipmap.assessment);}break;
                    case 4:{tab.setIcon(R.mipmap.me);}break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        fragments.add(new HomeFragment());
        fragments.add(new ComprehensiveFragment());
        fragments.add(new AnalysiseFragment());
        fragments.add(new AssessmentFragment());
        fragments.add(new MeFragment());

        // The adapter uses the activity's support FragmentManager, so the host activity must be a
        // FragmentActivity.
        mvpView.getMain_ViewPager().setAdapter(new ViewPageAdapter(((FragmentActivity)mvpView.getThisActivity()).getSupportFragmentManager(), fragments));
        // A limit of 4 with five pages keeps every page's fragment alive whichever one is shown,
        // at the cost of holding all five in memory.
        mvpView.getMain_ViewPager().setOffscreenPageLimit(4);

    }

}
