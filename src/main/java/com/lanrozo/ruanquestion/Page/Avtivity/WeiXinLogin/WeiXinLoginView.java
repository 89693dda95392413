/*
 * Contract for the login choice screen: the presenter gets the text and the image it makes
 * clickable.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.BaseView;

/**
 * 授权码微信登录
 */
public interface WeiXinLoginView extends BaseView {
    TextView getWeiXinLogin_Login();
    ImageView getWeiXinLogin_Image();
}
