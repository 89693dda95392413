/*
 * Login screen fragment for username-and-password sign-in. On submit it sends the trimmed username
 * and an MD5 of the trimmed password to the Login endpoint. A reply with state 0 stores the
 * returned user record under "user" in the "User" preferences. It then starts a second request
 * that copies video-platform settings into static fields of Utils and initialises the Polyv SDKs,
 * and finally opens MainActivity and finishes the host activity. The settings request keeps
 * running after that activity is gone, so it works from the Application rather than the fragment.
 * The register and WeChat buttons only open their activities.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Login;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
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
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Registered.RegisteredActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.Utils;
import com.lanrozo.ruanquestion.polyvapp.PolyvCloudClassApp;
import com.easefun.polyvsdk.PolyvSDKClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ZHFragment extends BaseFragment {

    @ViewBind(R.id.Login_User)
    private EditText Login_User;
    @ViewBind(R.id.Login_Pass)
    private EditText Login_Pass;
    @ViewBind(R.id.Login_Submit)
    private TextView Login_Submit;

    @ViewBind(R.id.Login_zhuce)
    private TextView Login_zhuce;
    @ViewBind(R.id.Login_Weixin)
    private ImageView Login_Weixin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent and attachToRoot false means the root's layout params are
        // not resolved against the container.
        return inflater.inflate(R.layout.login_layout_zh,null,false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the listeners below are set, because the bound fields are null until
        // they are injected.
        injectViews(view);
        Login_Submit.setOnClickListener(v -> {
            // The password reaches LoginRequest already passed through Utils.toMD5, while the
            // username is only trimmed.
            LoginRequest(Login_User.getText().toString().trim(),Utils.toMD5(Login_Pass.getText().toString().trim()));
        });
        Login_zhuce.setOnClickListener(v -> {
            JumpActivity(getActivity(), RegisteredActivity.class);
        });
        Login_Weixin.setOnClickListener(v -> {
            JumpActivity(getContext(), WeiXinLoginActivity.class);
        });
    }

    /**
     * Fetches the Polyv account settings using the stored token, or an empty string when no login
     * model is saved. It copies them into Utils' static fields and configures both the cloud-class
     * app and the PolyvSDKClient. An error only shows a toast and nothing is retried.
     */
    private void getPolyvConfig() {

        LoginModel model = Utils.getLoginModel(getContext());
        //登录页在回复前已关闭,先记下应用
        Application application = getActivity().getApplication();

        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).polyv_config(model == null ? "" : model.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PolyvConfigB>() {

                    // Kept from onSubscribe so the terminal callbacks can dispose the
                    // subscription.
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PolyvConfigB polyvConfigB) {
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
                        // PolyvCloudClassApp.init reads the Utils values assigned just above, so
                        // those assignments must come first.
                        PolyvCloudClassApp.init(application,Utils.aeskey,Utils.iv,Utils.config);

                        PolyvSDKClient client = PolyvSDKClient.getInstance();
                        //设置点播账号的参数
                        client.settingsWithUserid(
                                polyvConfigB.getData().getUserid(),//保利威后台视频点播账号的ID
                                polyvConfigB.getData().getSecretkey(),//保利威后台视频点播账号的密钥
                                polyvConfigB.getData().getReadtoken(),//保利威后台视频点播账号的Read Token
                                polyvConfigB.getData().getWritetoken() //保利威后台视频点播账号的Write Token
                        );
                        // 初始化环境
                        client.initSetting(application);

                    }

                    @Override
                    public void onError(Throwable e) {

                        disposable.dispose();
                        Toast.makeText(application, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                        disposable.dispose();
                    }
                });

    }

    /**
     * Shows a loading dialog and checks that both arguments are non-null and non-empty before
     * calling the Login endpoint with Utils.code as the third parameter. Every path that ends the
     * request dismisses the dialog: empty input, a reply of either state, or a network error.
     * onComplete only disposes.
     */
    private void LoginRequest(String LoginUser,String LoginPass){
        Dialog dialog = LoadingDialogView.getDialogView(getActivity());
        dialog.show();
        if(LoginUser!=null && !LoginUser.equals("") && LoginPass!=null && !LoginPass.equals("")){
            Observable<PutModel<LoginModel>> observable = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).Login(LoginUser,LoginPass, Utils.code);
            Log.d("devuser123",LoginUser+"--"+Utils.code);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PutModel<LoginModel>>() {

                        private Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(PutModel<LoginModel> LoginB) {
                            // State 0 is the only success value. Any other state shows the
                            // server's message and leaves the user on this screen.
                            if (LoginB.getState() == 0){
                                SharedPreferencesHelper sph = new SharedPreferencesHelper(getContext(),"User");
                                // The record is saved before getPolyvConfig and the jump to
                                // MainActivity, both of which load the login model through
                                // Utils.getLoginModel.
                                sph.putBase64("user",LoginB.getData());
                                // Fire-and-forget: the navigation below does not wait for the
                                // settings reply.
                                getPolyvConfig();
                                JumpActivity(getContext(), MainActivity.class);
                                // Finishing the host activity removes the login screen from the
                                // back stack, so Back from MainActivity does not return here.
                                getActivity().finish();
                            }else{
                                Toast.makeText(getActivity(),LoginB.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed after either branch; on success the activity is already
                            // finishing.
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposable.dispose();
                            dialog.dismiss();
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                            disposable.dispose();
                        }

                    });
        }else{
            dialog.dismiss();
            Toast.makeText(getActivity(), "用户名或密码为空", Toast.LENGTH_SHORT).show();
        }
    }

}
