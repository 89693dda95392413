/*
 * Hosts the login screen. It inflates the tab-and-pager layout, attaches a LoginPresenter, binds
 * the @ViewBind fields and then lets the presenter decide which login pages appear. The presenter
 * reaches the header image, tab strip and pager, and the activity itself, through the LoginView
 * getters.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;
import com.google.android.material.tabs.TabLayout;

public class LoginActivity extends MvpActivity<LoginPresenter> implements LoginView {

    @ViewBind(R.id.Login_Image)
    private ImageView Login_Image;
    @ViewBind(R.id.Login_TabLayout)
    private TabLayout Login_TbLayout;
    @ViewBind(R.id.Login_ViewPage)
    private ViewPager Login_ViewPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        mvpPresenter.attachView(this);
        // injectViews comes before init because init reads the tab layout and view pager through
        // the getters, which return these fields.
        injectViews();
        mvpPresenter.init();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public ImageView getLogin_Image() {
        return Login_Image;
    }

    @Override
    public TabLayout getLogin_TbLayout() {
        return Login_TbLayout;
    }

    @Override
    public ViewPager getLogin_ViewPage() {
        return Login_ViewPage;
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
