/*
 * Contract the web page presenter relies on: the WebView to configure, the launch bundle carrying
 * the URL, and the header widgets.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.WebPage;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface WebPageView extends BaseView {
    WebView getWebPage_WebView();
    Bundle getBundle();
    TextView getInclude_Title();
    ImageView getInclude_Image();
}
