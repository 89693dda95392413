/*
 * Hosts a single WebView page whose address arrives with the launching intent. The bundle extra
 * stored under "KEY" is kept and handed to WebPagePresenter through getBundle(). The presenter
 * reads the URL from it, configures the WebView and wires the header. The widgets are marked with
 * @ViewBind layout ids for injectViews().
 */
package com.lanrozo.ruanquestion.Page.Avtivity.WebPage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class WebPageActivity extends MvpActivity<WebPagePresenter> implements WebPageView{
    @ViewBind(R.id.WebPage_WebView)
    private WebView WebPage_WebView;
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    private Bundle bundle;
    @Override
    protected WebPagePresenter createPresenter() { return new WebPagePresenter(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpage_layout);
        bundle = this.getIntent().getBundleExtra("KEY");
        // The view must be attached and the widgets injected before init(), because init() reads
        // the bundle and all three widgets in one pass.
        mvpPresenter.attachView(this);
        injectViews();
        mvpPresenter.init();
    }

    @Override
    public void onBackPressed() {
        // Back closes the page outright rather than stepping back through the WebView's history.
        finish();
    }

    @Override
    public WebView getWebPage_WebView() { return WebPage_WebView; }

    @Override
    public Bundle getBundle() { return bundle; }

    @Override
    public TextView getInclude_Title() { return Include_Title; }

    @Override
    public ImageView getInclude_Image() { return Include_Image; }

    @Override
    public Context getActivityContext() { return this; }

    @Override
    public Activity getThisActivity() { return this; }
}
