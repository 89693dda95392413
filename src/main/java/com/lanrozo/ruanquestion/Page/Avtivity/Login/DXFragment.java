/*
 * Runs the SMS-code login page. It loads a captcha image together with its answer, sends an SMS
 * code once the phone number and captcha check out, and logs in with the phone number and SMS
 * code. The captcha answer comes from the randomcode response header into imageCode, and both the
 * submit path and the send path compare the user's entry against it. After a send succeeds, a
 * Handler counts down once a second on the code button. The button's idle label doubles as the
 * "may send again" flag. A successful login stores the user, loads the Polyv configuration into
 * Utils statics and opens MainActivity.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Login;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrozo.ruanquestion.Base.BaseFragment;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PolyvConfigB;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.ConvertersFractory.OutPutJsonConverterFactory;
import com.lanrozo.ruanquestion.Net.ConvertersFractory.StringConverterFactory;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Registered.RegisteredActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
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

public class DXFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(R.id.login_Phone)
    private EditText login_Phone;
    @ViewBind(R.id.login_code)
    private EditText login_code;
    @ViewBind(R.id.login_code_but)
    private TextView login_code_but;
    @ViewBind(R.id.login_code_edit)
    private EditText login_code_edit;
    @ViewBind(R.id.login_code_image)
    private ImageView login_code_image;
    @ViewBind(R.id.login_Submits)
    private TextView login_Submits;
    @ViewBind(R.id.Login_Weixin)
    private ImageView Login_Weixin;
    @ViewBind(R.id.Login_zhuce)
    private TextView Login_zhuce;
    //验证码倒计时秒数
    private int countdown = 60;
    /**
     * Null until a captcha response is read, and replaced on each successful load. While it is
     * null, String.equals on the trimmed entry returns false, so both submit and send are refused.
     */
    private String imageCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_layout_dx, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound before the first captcha load because its callback writes into
        // login_code_image.
        injectViews(view);
        getCodeImage();
        login_code_image.setOnClickListener(this);
        login_code_but.setOnClickListener(this);
        login_Submits.setOnClickListener(this);
        Login_Weixin.setOnClickListener(this);
        Login_zhuce.setOnClickListener(v -> JumpActivity(getActivity(), RegisteredActivity.class));
    }

    //获取保利威视动态参数
    private void getPolyvConfig() {
        LoginModel loginModel = Utils.getLoginModel(getContext());
        //登录页在回复前已关闭,先记下应用
        Application application = getActivity().getApplication();
        // An empty token is sent when no login model is stored.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .polyv_config(loginModel == null ? "" : loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PolyvConfigB>() {
                    private Disposable dispose;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        dispose = d;
                    }

                    @Override
                    public void onNext(@NonNull PolyvConfigB polyvConfigB) {
                        // The response is copied into Utils statics first; PolyvCloudClassApp.init
                        // reads aeskey, iv and config back from Utils, while the client settings
                        // take their values straight from the response.
                        Utils.aeskey = polyvConfigB.getData().getSDKSecret();
                        Utils.iv = polyvConfigB.getData().getSDKSecret();
                        Utils.AppSecret = polyvConfigB.getData().getAppSecret();
                        Utils.zb_userid = polyvConfigB.getData().getUserid();
                        Utils.userid = polyvConfigB.getData().getZb_userid();
                        Utils.appid = polyvConfigB.getData().getAppid();
                        Utils.secretkey = polyvConfigB.getData().getSecretkey();
                        Utils.writetoken = polyvConfigB.getData().getWritetoken();
                        Utils.readtoken = polyvConfigB.getData().getReadtoken();
                        Utils.zb_username = polyvConfigB.getData().getZb_username();
                        PolyvCloudClassApp.init(application, Utils.aeskey, Utils.iv, Utils.config);
                        PolyvSDKClient client = PolyvSDKClient.getInstance();
                        client.settingsWithUserid(polyvConfigB.getData().getUserid(), polyvConfigB.getData().getSecretkey(), polyvConfigB.getData().getReadtoken(), polyvConfigB.getData().getWritetoken());
                        client.initSetting(application);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dispose.dispose();
                        Toast.makeText(application, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        dispose.dispose();
                    }
                });
    }

    /**
     * Sends the phone number, SMS code and Utils.code. On state 0 it saves the returned LoginModel
     * Base64-encoded under "user" in the "User" preferences, loads the Polyv config, opens
     * MainActivity and finishes the login activity. Any other state shows the server's message.
     */
    private void LoginRequest(String name, String password) {
        Dialog dialog = LoadingDialogView.getDialogView(getActivity());
        dialog.show();
        // The dialog is already showing before this check, so the else branch has to dismiss it as
        // well.
        if (name != null && !name.equals("") && password != null && !password.equals("")) {

            RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).Login_MessCode(name, password, Utils.code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PutModel<LoginModel>>() {
                        private Disposable dispose;

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            dispose = d;
                        }

                        @Override
                        public void onNext(@NonNull PutModel<LoginModel> LoginPutModel) {
                            if (LoginPutModel.getState() == 0) {
                                new SharedPreferencesHelper(getContext(), "User").putBase64("user", LoginPutModel.getData());
                                // The user is stored before getPolyvConfig runs; that call gets
                                // its token through Utils.getLoginModel.
                                getPolyvConfig();
                                JumpActivity(getContext(), MainActivity.class);
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(), LoginPutModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // This dismiss runs on both branches; on success the activity is
                            // already finishing by this point.
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            dispose.dispose();
                            dialog.dismiss();
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                            dispose.dispose();
                        }
                    });
        } else {
            dialog.dismiss();
            Toast.makeText(getActivity(), "用户名或密码为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a separate Retrofit on Utils.IP and fetches the raw ResponseBody of the captcha page,
     * so that both the image bytes and the response headers can be read.
     */
    private void getCodeImage() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.IP)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(OutPutJsonConverterFactory.create())//添加自定义
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //为下载接口定制的Retrofit
        Call<ResponseBody> call = retrofit.create(RetrofitRequestService.class).downloadPicFromNet(Utils.IP + "appcode/IdentifyingCode.aspx");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The image and the answer come from the same response. If reading the body
                    // throws, imageCode keeps its earlier value and a toast asks the user to tap
                    // the image to refresh.
                    GlideUtil.ObjectGlide(activity, response.body().bytes(), login_code_image);
                    imageCode = response.headers().get("randomcode");
                } catch (Exception e) {
                    Toast.makeText(activity, "图形验证码获取错误,点击刷新", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(activity, "图形验证码获取错误,点击刷新", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_Submits://短信登录
                // The trimmed captcha entry must equal imageCode exactly, case included. For
                // example, an entry of "aB3k " passes only if the header gave "aB3k".
                if (login_code_edit.getText().toString().trim().equals(imageCode))//验证是否正确
                    LoginRequest(login_Phone.getText().toString().trim(), login_code.getText().toString().trim());
                else
                    Toast.makeText(activity, "图形验证码错误", Toast.LENGTH_SHORT).show();
                break;
            case R.id.Login_Weixin://微信登录
                JumpActivity(getContext(), WeiXinLoginActivity.class);
                break;
            case R.id.login_code_image://图形验证码
                getCodeImage();
                break;
            case R.id.login_code_but://短信验证码
                // Passes an empty name and type 6. The phone text goes through untrimmed here,
                // while the login request trims it.
                sendsms("", 6, login_Phone.getText().toString());
                break;
            default:
                break;
        }
    }

    private void sendsms(String name, int type, String phone) {
        // The button shows its idle label only when no countdown is running, so any other text,
        // which is a remaining-seconds number, means a send is still cooling down.
        if (!login_code_but.getText().toString().equals("获取验证码")) {//倒计时中
            Toast.makeText(activity, "请勿频繁请求验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.IsPhone(phone)) {//验证手机号
            Toast.makeText(activity, "手机号为空或错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!login_code_edit.getText().toString().trim().equals(imageCode)) {
            Toast.makeText(activity, "图形验证码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).sendsms(name, type + "", phone + "", Utils.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {

                    private Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PutModel putModel) {
                        Toast.makeText(activity, "验证码已发送" + putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        // Removing any pending tick before posting keeps the countdown to a single
                        // chain, so a repeated success restarts the timing instead of adding a
                        // second, faster countdown.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 1000);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed send starts no countdown and shows nothing, so the button keeps
                        // its idle label and the user can try again.
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown ends with the page.
        handler.removeCallbacks(runnable);
    }

    /**
     * Handler() binds to the Looper of the thread that builds the fragment, so each tick runs
     * there and updates login_code_but.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Worked example: countdown starts at 60, and the first tick, one second after the
                // send, makes it 59, reschedules and shows "59". Later ticks show 58 down to 1.
                // The tick that brings it to 0 resets it to 60 and restores the idle label, about
                // 60 seconds after the send.
                if (--countdown > 0) {
                    handler.postDelayed(this, 1000);
                    login_code_but.setText("" + countdown);
                } else {
                    countdown = 60;
                    login_code_but.setText("获取验证码");
                }
            } catch (Exception e) {
            }
        }
    };
}
