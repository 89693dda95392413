/*
 * WeChat auth callback. The SDK handle parses the launching intent and calls onResp, and only a
 * successful auth response goes on to login. The auth code is sent to the server on an IO thread
 * and the result is handled on the main thread. State 0 stores the user under "user" in the "User"
 * preferences and opens the main screen as a fresh task. State 2 opens phone binding with the
 * message. Any other state shows the message. A reply, an error or a non-auth response each finish
 * this activity.
 */
package com.lanrozo.ruanquestion.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.BindWeiXin.BindWeiXinActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 微信登录回调：微信把授权码交到这里，向服务器登录；已绑定的账号进入首页，未绑定的带 unionid 去绑定手机号
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent parses the intent and calls onReq or onResp on this object.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused for a new
        // callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancel, a denial or any other response type just closes the page.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast holds because the type check above confirmed a SendAuth response.
            weixinlogin(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void weixinlogin(String code) {
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).weixinlogin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<LoginModel>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the terminal callbacks can dispose the subscription.
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<LoginModel> login) {
                        if (login.getState() == 0) {
                            new SharedPreferencesHelper(WXEntryActivity.this, "User").putBase64("user", login.getData());
                            Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK removes the activities below, so pressing
                            // back from the main screen does not return to them.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else if (login.getState() == 2) {
                            // 未绑定手机号：message 是这个微信的 unionid
                            Intent intent = new Intent(WXEntryActivity.this, BindWeiXinActivity.class);
                            intent.putExtra("value", login.getMessage());
                            startActivity(intent);
                        } else {
                            Toast.makeText(WXEntryActivity.this, login.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after all three branches, so the page closes once the server
                        // replies.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls onSubscribe before onError, so disposable is already set
                        // here.
                        disposable.dispose();
                        Toast.makeText(WXEntryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
