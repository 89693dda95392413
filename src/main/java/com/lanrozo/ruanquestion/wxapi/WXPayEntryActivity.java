/*
 * WeChat payment callback. Any pay response, whatever its error code, triggers a server query for
 * the order number stored under "key" in the "WX" preferences, using the logged-in user's token.
 * State 0 opens the success page with the order number. Any other state shows a non-cancelable
 * dialog that closes the page on confirm. A network error closes the page with no message.
 */
package com.lanrozo.ruanquestion.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.pay.Pay_return;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.Pay_successful;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 微信支付回调：微信把支付结果交到这里，按下单时存的订单号（WX/key）向服务器查询是否已支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // resp.errCode is not checked, so a cancel or failure also queries the server, and the
        // server's answer decides the outcome.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 与支付宝一样，是否支付成功以服务器查询结果为准
            String TradeNo = new SharedPreferencesHelper(this, "WX").getSharedPreference("key", "") + "";
            request(TradeNo);
        } else {
            finish();
        }
    }

    private void request(String TradeNo) {
        // The token is read synchronously on the calling thread before the request is subscribed.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .return_url(Utils.getLoginModel(this).getToken(), TradeNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<Pay_return>>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<Pay_return> data) {
                        if (data.getState() == 0) {
                            Bundle KEY = new Bundle();
                            // The order number is passed as a nested Bundle: the success page
                            // reads the extra "KEY", then "key" inside it.
                            KEY.putString("key", TradeNo);
                            Intent intent = new Intent(WXPayEntryActivity.this, Pay_successful.class);
                            intent.putExtra("KEY", KEY);
                            startActivity(intent);
                            finish();
                        } else {
                            // Because the dialog is not cancelable, it can only close through its
                            // button, which finishes the page.
                            new AlertDialog.Builder(WXPayEntryActivity.this)
                                    .setMessage("提示：\n支付失败!" + "如有疑问请联系客服，全国统一服务QQ：12345678")
                                    .setPositiveButton("确定", (dialog, which) -> finish())
                                    .setCancelable(false).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the page closes without showing a message.
                        disposable.dispose();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
