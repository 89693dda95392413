/*
 * Runs the startup sequence of the welcome screen and ends it by calling the view's JumpWelcome.
 * When the network check returns -1, init sets up the Polyv video SDK from the values already in
 * Utils and jumps at once. Otherwise it starts getUrl, which fetches the public configuration from
 * Utils.IP. A successful getUrl stores parts of that configuration in SharedPreferences and then
 * starts two independent RxJava requests, getPolyvConfig and setBanner, whose results are observed
 * on the main thread. getPolyvConfig overwrites the static Polyv fields in Utils before
 * reinitializing the SDK, and JumpWelcome is reached from setBanner on success or error and from
 * getPolyvConfig on error.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Welcome;

import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Home.BannerList;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PolyvConfigB;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.publicClass;
import com.lanrozo.ruanquestion.Net.ConvertersFractory.OutPutJsonConverterFactory;
import com.lanrozo.ruanquestion.Net.ConvertersFractory.StringConverterFactory;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.GlideUtil;
import com.lanrozo.ruanquestion.Util.NetStateUtil;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.Utils;
import com.lanrozo.ruanquestion.polyvapp.PolyvCloudClassApp;
import com.easefun.polyvsdk.PolyvSDKClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WelcomePresenter extends BasePresenter<WelcomeView> {

    /**
     * Login state read once in init; it stays null when the view has no context, and
     * getPolyvConfig then sends an empty token instead of failing.
     */
    private LoginModel loginModel;

    private int Uid = 0;

    @Override
    public void init() {
        if (mvpView.getActivityContext() != null) {
            loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        }

        // When NetStateUtil reports -1 no request is made: the SDK is set up with whatever
        // credentials Utils currently holds and the screen moves on right away.
        if (NetStateUtil.getNetWrokState(mvpView.getThisActivity())==-1) {
            //保利威视频基础配置
            PolyvCloudClassApp.init(mvpView.getThisActivity().getApplication(), Utils.aeskey, Utils.iv, Utils.config);
            //保利威视频配置
            PolyvSDKClient client = PolyvSDKClient.getInstance();
            client.settingsWithUserid(Utils.userid,Utils.secretkey, Utils.readtoken, Utils.writetoken);
            client.initSetting(mvpView.getActivityContext());//需要设置context
            mvpView.JumpWelcome();
        } else {
            // On this branch the rest of startup, including any JumpWelcome, depends on getUrl's
            // callback.
            getUrl();
        }

    }

    /**
     * Builds its own Retrofit client on the fixed base URL Utils.IP rather than going through
     * RetrofitServiceManager; converter factories are tried in the order added, string first, then
     * OutPutJson, then Gson.
     */
    private void getUrl() {
        Log.d("devlog","看看自打算法");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.IP)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(OutPutJsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        RetrofitRequestService service = retrofit.create(RetrofitRequestService.class);
        Call<PutModel<publicClass>> call = service.publicClass1();
        // enqueue runs the call asynchronously and Retrofit on Android delivers these callbacks on
        // the main thread, so the Toast and preference writes below run there.
        call.enqueue(new Callback<PutModel<publicClass>>() {
            @Override
            public void onResponse(Call<PutModel<publicClass>> call, Response<PutModel<publicClass>> response) {
                Log.i("devlog", response.body().getState() + "");
                // State 0 means success; any other state only shows the server message, so neither
                // follow-up request starts and JumpWelcome is not called from this path.
                if (response.body().getState() == 0) {
                    //声明零时变量
                    Log.i("Passwordlogin", response.body().getData().getPasswordlogin() + "");
                    String mCurrentUrl = response.body().getData().getDomainname();
                    //为传入的URL
                    RetrofitServiceManager retrofitServiceManager = new RetrofitServiceManager(mCurrentUrl);
                    //更新简单数据内容
                    SharedPreferencesHelper weChatImgPrefs = new SharedPreferencesHelper(mvpView.getActivityContext(), "WeChat_img");
                    // The WeChat image value and the whole publicClass object go to two separate
                    // preference files, the latter stored through putBase64.
                    weChatImgPrefs.put("WeChat_img",response.body().getData().getWeChat_Image());
                    SharedPreferencesHelper publicClassPrefs = new SharedPreferencesHelper(mvpView.getActivityContext(), "PublicClass");
                    publicClassPrefs.putBase64("PublicClass",response.body().getData());
                    // Both follow-up requests start together with no ordering between them, so the
                    // banner may finish before the Polyv configuration is applied.
                    getPolyvConfig();
                    setBanner();
                } else {
                    Toast.makeText(mvpView.getActivityContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PutModel<publicClass>> call, Throwable t) {
                // A failed call is only logged; nothing calls JumpWelcome from here.
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches Polyv credentials with the login token and, on state "0", copies them into the
     * static fields of Utils before reinitializing the SDK, so later code reading Utils sees the
     * server values.
     */
    private void getPolyvConfig() {
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .polyv_config(loginModel == null ? "" : loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PolyvConfigB>() {
                    // Kept from onSubscribe so the terminal callbacks can dispose the
                    // subscription.
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PolyvConfigB polyvConfigB) {
                        // The state is compared as a string with "0".equals, which sends a null
                        // state to the else branch instead of throwing.
                        if ("0".equals(polyvConfigB.getState())) {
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
                            //保利威视频基础配置
                            PolyvCloudClassApp.init(mvpView.getThisActivity().getApplication(), Utils.aeskey, Utils.iv, Utils.config);
                            //保利威视频配置
                            PolyvSDKClient client = PolyvSDKClient.getInstance();
                            // These client settings take their values straight from the response
                            // rather than from Utils.
                            client.settingsWithUserid(polyvConfigB.getData().getUserid()
                                , polyvConfigB.getData().getSecretkey()
                                , polyvConfigB.getData().getReadtoken()
                                , polyvConfigB.getData().getWritetoken());
                            client.initSetting(mvpView.getActivityContext());//需要设置context
                        } else {
                            // A rejected config only shows the message and does not call
                            // JumpWelcome; moving on is left to setBanner.
                            Toast.makeText(mvpView.getActivityContext(), polyvConfigB.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors dispose the subscription and still move on, so a failed config
                        // request does not hold the welcome screen.
                        disposable.dispose();
                        mvpView.JumpWelcome();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

    /*设置广告页面*/
    private void setBanner() {
        // The ImageView is looked up once, before the request starts, and then captured by the
        // observer.
        ImageView imageView = mvpView.getThisActivity().findViewById(R.id.textView2);

        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .HomePage(Utils.code, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<BannerList>>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PutModel<List<BannerList>> putModel) {
                        // Only the first banner in the returned list is loaded, and JumpWelcome
                        // follows immediately without waiting for Glide to finish.
                        GlideUtil.OrdinaryGlide111(mvpView.getActivityContext(), putModel.getData().get(0).getSrc(), imageView);
                        mvpView.JumpWelcome();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        disposable.dispose();
                        // A failed banner request still proceeds to JumpWelcome.
                        mvpView.JumpWelcome();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

}
