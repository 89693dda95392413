/*
 * Contract the presenter works through: getters for the bind screen's widgets, a slot for the
 * image-captcha answer and the openid, so the presenter reads input and sets listeners without
 * depending on the activity class.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.BindWeiXin;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface BindWeiXinView extends BaseView {
    ImageView getlogin_code_image();    //手机图形验证码
    String getimageCode();  //获取图形验证码的值
    void setimageCode(String code); //设置图形验证码的值
    TextView getlogin_code_but();    //手机验证码获取按钮
    EditText getlogin_Phone();   //手机号编辑框
    TextView getlogin_Submits(); //登录按钮
    EditText getlogin_code();    //验证码框
    EditText getlogin_code_edit();   //图形验证码框
    ImageView getInclude_Title_Close();   //关闭按钮
    /**
     * Returns null when the launching intent had no "value" extra.
     */
    String getopenid();     //取值微信ID
}
