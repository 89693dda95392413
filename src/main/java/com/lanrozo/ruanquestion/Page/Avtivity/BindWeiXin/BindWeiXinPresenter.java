/*
 * Runs the bind flow for BindWeiXinView. init wires the close button, loads an image captcha and
 * registers click handling. The fetched image is shown and its "randomcode" header is stored in
 * the view as the expected answer. An SMS request needs a valid phone number and a matching image
 * code; success starts a 60 second countdown, and the send button's label doubles as the lock
 * against repeat requests. Submit checks the image code again, then binds phone, SMS code and
 * openid; on success it stores the user, opens MainActivity, loads the video SDK settings and
 * closes the screen.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.BindWeiXin;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PolyvConfigB;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.ConvertersFractory.OutPutJsonConverterFactory;
import com.lanrozo.ruanquestion.Net.ConvertersFractory.StringConverterFactory;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.GlideUtil;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.Utils;
import com.lanrozo.ruanquestion.polyvapp.PolyvCloudClassApp;
import com.easefun.polyvsdk.PolyvSDKClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BindWeiXinPresenter extends BasePresenter<BindWeiXinView> implements View.OnClickListener{


    /**
     * 初始化
     */
    @Override
    public void init() {
        setView();
    }

    public void setView(){
        // The close button simply finishes the activity, which also ends any countdown through its
        // onStop.
        mvpView.getInclude_Title_Close().setOnClickListener(v -> mvpView.getThisActivity().finish());
        getCodeImage();
        click();
    }
    /**
     * 获取图形验证码
     */
    private void getCodeImage(){
        //1.创建Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.IP) //设置Retrofit请求根路径
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(OutPutJsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //2.创建Retrofit对应请求接口
        RetrofitRequestService service = retrofit.create(RetrofitRequestService.class);
        //3.调用获取指定图片接口
        Call<ResponseBody> call = service
                .downloadPicFromNet(Utils.IP + "appcode/IdentifyingCode.aspx");
        // On Android, Retrofit runs these callbacks on the main thread, so they can touch the
        // views and show toasts.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(mvpView.getActivityContext(),"图形验证码获取错误,点击刷新",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-success response has a null body, so the resulting
                    // NullPointerException lands in the catch below with the same toast; bytes()
                    // reads the whole image into memory.
                    GlideUtil.ObjectGlide(mvpView.getThisActivity(),response.body().bytes(),mvpView.getlogin_code_image());
                    // A missing header leaves the stored answer null, so every check fails until
                    // the user taps the image to refresh it.
                    mvpView.setimageCode(response.headers().get("randomcode"));
                }catch (Exception e){
                    Toast.makeText(mvpView.getActivityContext(),"图形验证码获取错误,点击刷新",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * 给控座设置相关事件
     */
    public void click(){
        mvpView.getlogin_code_but().setOnClickListener(this);
        mvpView.getlogin_Submits().setOnClickListener(this);
        mvpView.getlogin_code_image().setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only these three ids are registered in click(); any other id falls through with no
        // action.
        switch (v.getId()){
            case R.id.login_code_image://刷新验证码
                getCodeImage();
                break;
            case R.id.login_code_but:       //获取手机验证码
                // The idle label is the only state that allows a request; while the countdown runs
                // the label holds the seconds left, for example "42", so the comparison fails.
                if( mvpView.getlogin_code_but().getText().equals("获取验证码")){
                    sendsms(7,mvpView.getlogin_Phone().getText().toString().trim());
                }
                else{
                    Toast.makeText(mvpView.getActivityContext(),"请勿频繁请求验证码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_Submits:    //登录
                // Exact, case-sensitive match against the header value; for example, a typed
                // "ab12" passes only if the header was "ab12".
                if(mvpView.getlogin_code_edit().getText().toString().trim().equals(mvpView.getimageCode())){
                    LoginRequest(mvpView.getlogin_Phone().getText().toString().trim(),
                            mvpView.getlogin_code().getText().toString().trim());
                }
                else{
                    Toast.makeText(mvpView.getActivityContext(),"图形验证码错误",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * 绑定手机号码
     * @param tel 手机号
     * @param code 手机验证码
     */
    private void LoginRequest(String tel,String code) {
        // The dialog is shown before validation, so the empty-input branch below must dismiss it
        // immediately.
        Dialog dialog=LoadingDialogView.getDialogView(mvpView.getActivityContext());
        dialog.show();
        if(tel==null||tel.equals("")||code==null||code.equals("")){
            dialog.dismiss();
            Toast.makeText(mvpView.getThisActivity(),"用户名或密码为空",Toast.LENGTH_SHORT).show();
        }
        else{
            Log.d("BindWeiXin","bind_tel request");
            // Subscribes on the io scheduler and observes on the main thread so the callbacks can
            // change the UI; the arguments are the phone, the SMS code, the stored openid and
            // Utils.code.
            RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).bind_tel(tel,code,mvpView.getopenid(), Utils.code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PutModel<LoginModel>>() {
                        private Disposable disposable;      //解注册
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable=d;
                        }

                        @Override
                        public void onNext(PutModel<LoginModel> login) {
                            // State 0 is success; any other state shows the server's message and
                            // leaves the user on this screen.
                            if(login.getState()==0){
                                SharedPreferencesHelper sharedPreferencesHelper=new SharedPreferencesHelper(mvpView.getActivityContext(),"User");
                                // Saves the returned login data under key "user" in the "User"
                                // preferences before getPolyvConfig runs below, which looks up the
                                // login model for its token.
                                sharedPreferencesHelper.putBase64("user",login.getData());
                                ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), MainActivity.class);
                                getPolyvConfig();
                                mvpView.getThisActivity().finish();
                            }
                            else{
                                Toast.makeText(mvpView.getThisActivity(),login.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                            // Runs on both branches, so the loading dialog always closes after a
                            // reply.
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // On error, onComplete is not called, so the subscription is disposed
                            // and the dialog closed here as well.
                            disposable.dispose();     //解注册
                            dialog.dismiss();
                            Toast.makeText(mvpView.getThisActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                            disposable.dispose();     //解注册
                            dialog.dismiss();
                        }
                    });
        }
    }
    /**
     * 发送短信验证码
     * @param Type  短信类型
     * @param Tel 手机号
     */
    private void sendsms(int Type, String Tel) {
        // Phone format is checked first, then the image code, so a bad number is reported even
        // when the captcha is also wrong.
        if(!Utils.IsPhone(Tel)){
            Toast.makeText(mvpView.getActivityContext(),"手机号为空或错误",Toast.LENGTH_SHORT).show();
        }
        else if(!mvpView.getlogin_code_edit().getText().toString().trim().equals(mvpView.getimageCode())){
            Toast.makeText(mvpView.getActivityContext(),"图形验证码错误",Toast.LENGTH_SHORT).show();
        }
        else{
            // The type is sent as text, so 7 becomes "7"; the first argument is passed as null.
            RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).sendsms(null,""+Type,""+Tel, Utils.code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PutModel>() {
                        private Disposable disposable;      //解注册
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable=d;
                        }

                        @Override
                        public void onNext(PutModel verification_code) {
                            // Only a state of 0 starts the countdown, so a rejected request leaves
                            // the button free for another try.
                            if(verification_code.getState()==0){
                                Toast.makeText(mvpView.getActivityContext(),"验证码已发送"+verification_code.getMessage(),Toast.LENGTH_SHORT).show();
                                CountDownTimerStart();
                            }
                            else{
                                Toast.makeText(mvpView.getActivityContext(),verification_code.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposable.dispose();//解注册
                            Toast.makeText(mvpView.getActivityContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                            disposable.dispose();//解注册
                        }
                    });
        }
    }
    /**
     *60秒倒计时
     */
    public CountDownTimer countDownTimer =  new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, for example 42750 ms left shows "42".
            String ShowTime = String.valueOf((int) (millisUntilFinished / 1000));//转换成秒
            mvpView.getlogin_code_but().setText(ShowTime);
        }

        @Override
        public void onFinish() {
            // 恢复获取验证码按钮文字
            mvpView.getlogin_code_but().setText("获取验证码");
        }
    };
    /**
     * 开始计时
     */
    public void CountDownTimerStart(){
        // Called only after the server accepts an SMS request.
        countDownTimer.start();
    }
    /**
     * 获取保利威视频配置
     */
    private void getPolyvConfig(){
        // With no saved login model the token sent is an empty string.
        LoginModel loginModel= Utils.getLoginModel(mvpView.getActivityContext());
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).polyv_config(loginModel==null?"":loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PolyvConfigB>() {
                    private Disposable disposable;      //解注册
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }

                    @Override
                    public void onNext(PolyvConfigB polyvConfigB) {
                        // Copies the returned settings into static fields on Utils, which the SDK
                        // setup calls below read back.
                        Utils.aeskey=polyvConfigB.getData().getSDKSecret();
                        Utils.iv=polyvConfigB.getData().getSDKSecret();
                        Utils.AppSecret=polyvConfigB.getData().getAppSecret();
                        Utils.zb_userid=polyvConfigB.getData().getUserid();
                        Utils.userid=polyvConfigB.getData().getZb_userid();
                        Utils.appid=polyvConfigB.getData().getAppid();
                        Utils.secretkey=polyvConfigB.getData().getSecretkey();
                        Utils.writetoken=polyvConfigB.getData().getWritetoken();
                        Utils.readtoken=polyvConfigB.getData().getReadtoken();
                        Utils.zb_username=polyvConfigB.getData().getZb_username();
                        // Setup runs in this order: the cloud-class app init with the key, iv and
                        // config from Utils, then the SDK client's account settings, then its
                        // initSetting with the context.
                        PolyvCloudClassApp.init(mvpView.getThisActivity().getApplication(), Utils.aeskey, Utils.iv, Utils.config);
                        PolyvSDKClient client = PolyvSDKClient.getInstance();
                        client.settingsWithUserid(polyvConfigB.getData().getUserid(),polyvConfigB.getData().getSecretkey(),polyvConfigB.getData().getReadtoken(),polyvConfigB.getData().getWritetoken());
                        client.initSetting(mvpView.getActivityContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();     //解注册
                        // Uses the application context for the toast.
                        Toast.makeText(mvpView.getThisActivity().getApplication(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();     //解注册
                    }
                });
    }
}
