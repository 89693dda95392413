/*
 * Contract MainActivity fulfils so MainPresenter can reach its bound TabLayout and
 * NoScrollViewPager.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Main;

import com.lanrozo.ruanquestion.Base.BaseView;
import com.lanrozo.ruanquestion.ThisCustomView.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public interface MainView extends BaseView {

    TabLayout getMain_TabLayout();
    NoScrollViewPager getMain_ViewPager();


}
