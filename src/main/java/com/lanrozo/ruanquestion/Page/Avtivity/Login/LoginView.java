/*
 * Gives the login presenter the activity's header image, tab strip and view pager, alongside
 * BaseView's context and activity access.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Login;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lanrozo.ruanquestion.Base.BaseView;
import com.google.android.material.tabs.TabLayout;

public interface LoginView extends BaseView {
    ImageView getLogin_Image();

    TabLayout getLogin_TbLayout();

    ViewPager getLogin_ViewPage();
}
