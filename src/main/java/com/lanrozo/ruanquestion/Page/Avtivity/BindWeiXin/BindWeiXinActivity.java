/*
 * Screen that binds the openid from the launching intent to a phone number. The activity only
 * finds its widgets and hands them out through BindWeiXinView getters. The presenter attaches to
 * it, wires every listener and does all network work. The activity's own state is the
 * image-captcha answer the presenter stores back and the openid read at creation.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.BindWeiXin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.R;
import com.zzhoujay.richtext.RichText;

public class BindWeiXinActivity extends MvpActivity<BindWeiXinPresenter> implements BindWeiXinView {
    private ImageView login_code_image;    //手机图形验证码
    private TextView login_code_but;    //手机验证码获取按钮
    private EditText login_Phone;   //手机号编辑框
    private TextView login_Submits; //登录按钮
    private EditText login_code;    //验证码框
    private EditText login_code_edit;   //图形验证码框

    /**
     * Answer for the current image captcha, set by the presenter from the "randomcode" response
     * header; it stays null until a fetch succeeds, and typed text never equals null, so both
     * submit and SMS requests are refused until then.
     */
    private String imageCode;
    public String openid;
    private ImageView Include_Title_Close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the window background before the layout is set, so only the layout's own
        // background is drawn.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindweixin_layout);
        // Null when the intent carries no "value" extra; it is passed unchanged to the bind
        // request.
        openid=getIntent().getStringExtra("value");

        mvpPresenter.attachView(this);

        // Must run before init, because init reads these widgets through the view getters and
        // would set listeners on null views otherwise.
        getViews();    //初始化控件

        mvpPresenter.init();   //初始化相关配置

        RichText.initCacheDir(getActivityContext());   //初始化Html渲染

    }

    @Override
    protected BindWeiXinPresenter createPresenter() {
        return new BindWeiXinPresenter();
    }


    public void getViews(){
        login_code_image= findViewById(R.id.login_code_image);
        login_code_but= findViewById(R.id.login_code_but);
        login_Phone= findViewById(R.id.login_Phone);
        login_Submits= findViewById(R.id.login_Submits);
        login_code= findViewById(R.id.login_code);
        login_code_edit= findViewById(R.id.login_code_edit);
        Include_Title_Close= findViewById(R.id.Include_Title_Close);
    }
    public ImageView getlogin_code_image(){
        return login_code_image;
    }
    public String getimageCode(){
        return imageCode;
    }
    public void setimageCode(String code){
        this.imageCode=code;
    }
    public TextView getlogin_code_but(){
        return  login_code_but;
    }
    public EditText getlogin_Phone(){return login_Phone;}
    public TextView getlogin_Submits(){return login_Submits;}
    public EditText getlogin_code(){
        return login_code;
    }
    public EditText getlogin_code_edit(){
        return login_code_edit;
    }

    @Override
    public ImageView getInclude_Title_Close() {
        return Include_Title_Close;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }

    /**
     * 暂停
     */
    @Override
    protected void onStop() {
        super.onStop();
        // onFinish is called by hand to put the button label back to its idle text before cancel
        // stops further ticks; without it the label keeps a number such as "37", and the presenter
        // rejects every later SMS click as too frequent.
        mvpPresenter.countDownTimer.onFinish();
        mvpPresenter.countDownTimer.cancel();
    }

    @Override
    public String getopenid() {
        return openid;
    }
}
