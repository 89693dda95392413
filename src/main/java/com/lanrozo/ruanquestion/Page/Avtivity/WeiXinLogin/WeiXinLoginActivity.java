/*
 * Shows the login choice screen and leaves all behaviour to WeiXinLoginPresenter. onCreate
 * attaches the view and looks up both widgets with findViewById before calling init(). This order
 * matters because the presenter sets click listeners on the widgets right away. The RichText cache
 * directory is set up afterwards.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.R;
import com.zzhoujay.richtext.RichText;

/**
 * 授权码微信登录
 */
public class WeiXinLoginActivity extends MvpActivity<WeiXinLoginPresenter> implements WeiXinLoginView{
    private TextView WeiXinLogin_Login;
    private ImageView WeiXinLogin_Image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixinlogin_layout);
        mvpPresenter.attachView(this);
        getViews();
        mvpPresenter.init();
        RichText.initCacheDir(getActivityContext());
    }
    @Override
    public void onBackPressed() {
        // Back is passed to OnTwoBack() from the base activity instead of closing the screen
        // directly.
        OnTwoBack();
    }

    @Override
    protected WeiXinLoginPresenter createPresenter() {
        return new WeiXinLoginPresenter();
    }

    /**
     * Must run before the presenter's init(), because both getters return null until it does.
     */
    public void getViews() {
        WeiXinLogin_Image = findViewById(R.id.WeiXinLogin_Image);
        WeiXinLogin_Login = findViewById(R.id.WeiXinLogin_Login);
    }

    @Override
    public ImageView getWeiXinLogin_Image() {
        return WeiXinLogin_Image;
    }

    @Override
    public TextView getWeiXinLogin_Login() {
        return WeiXinLogin_Login;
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
