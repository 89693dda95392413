/*
 * Sets up the web page screen in one pass of init(). It fills the shared header with a fixed title
 * and a visible back image that finishes the activity. It then loads the URL stored under "key" in
 * the view's bundle and configures the WebView's settings and clients. JavaScript and
 * script-opened windows are enabled, file access is disabled, and links the page follows are
 * loaded in the same WebView.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.WebPage;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrozo.ruanquestion.Base.BasePresenter;

public class WebPagePresenter extends BasePresenter <WebPageView> {
    @Override
    public void init() {
        mvpView.getInclude_Title().setText("软题库");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());

        // The bundle must be non-null and hold a "key" string, since both are dereferenced here
        // with no check.
        mvpView.getWebPage_WebView().loadUrl(mvpView.getBundle().getString("key"));
        WebSettings webSettings = mvpView.getWebPage_WebView().getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from API 21, hence the version check; compatibility
            // mode lets an HTTPS page load some HTTP content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mvpView.getWebPage_WebView().getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
        mvpView.getWebPage_WebView().setWebChromeClient(new WebChromeClient());
        mvpView.getWebPage_WebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the URL to another app.
                mvpView.getWebPage_WebView().loadUrl(url);//使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }
        });
    }
}
