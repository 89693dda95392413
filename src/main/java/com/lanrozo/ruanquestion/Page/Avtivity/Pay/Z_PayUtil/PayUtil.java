/*
 * Starts an Alipay payment and reports its outcome. pay asks the backend for signed order
 * parameters and a trade number, then runs the SDK's blocking payV2 call on a new thread and posts
 * the result map to a Handler. The Handler reads the trade number from that map and calls request,
 * which asks the backend for the order's status using the logged-in user's token. State 0 opens
 * Pay_successful with the trade number and finishes the activity; any other state shows an alert
 * that cannot be cancelled. The static context is set by pay and read later by request, so pay
 * must run first, and a later call replaces the activity used for results.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay.Z_PayUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.pay.Alipay;
import com.lanrozo.ruanquestion.Model.pay.Pay_return;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.Pay_successful;
import com.lanrozo.ruanquestion.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PayUtil {

    /**
     * Static and shared, so with overlapping payments the results of both are shown on whichever
     * activity called pay last.
     */
    private static Activity context;
    /**
     * Written in onNext, but the handler takes the trade number from the result map, not from this
     * field.
     */
    private static  String TradeNo="";
    /**
     * Message codes the handler switches on; only SDK_PAY_FLAG is ever sent in this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String,String> mapmReturn = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(mapmReturn);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both branches call request, so the backend's answer, not the SDK status,
                        // decides which screen the user sees.
                        request(mapmReturn.get("TradeNo"));
                    }else{
                        request(mapmReturn.get("TradeNo"));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String,String> mapmReturn = (Map<String, String>) msg.obj;
                    AuthResult authResult = new AuthResult(mapmReturn, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        request(mapmReturn.get("TradeNo"));
                    } else {
                        request(mapmReturn.get("TradeNo"));
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    public static void pay (Activity activity, String googstoken, String googsid
            , String qty, String payway){
        PayUtil.context=activity;
        // The network call runs on the io scheduler and its result is delivered on the main
        // thread.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).alipay(googstoken,googstoken,googsid,qty,payway).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutModel<Alipay>>() {
            Disposable disposable;
            @Override
            public void onSubscribe(Disposable d) {
                disposable=d;
            }
            @Override
            public void onNext(PutModel<Alipay> putModel) {

                String parms=putModel.getData().getParms();
                TradeNo=putModel.getData().getTradeNo();
                // payV2 blocks until the user finishes or leaves the payment, so it runs on its
                // own thread instead of the main thread that delivers onNext.
                Runnable authRunnable = () -> {
                    PayTask alipay = new PayTask(activity);
                    Map<String,String> result = alipay.payV2(parms,true);
                    // Putting the trade number in the map lets the handler pass it on without
                    // reading the shared static field.
                    result.put("TradeNo",putModel.getData().getTradeNo());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    PayUtil.mHandler.sendMessage(msg);
                };
                Thread payThread = new Thread(authRunnable);
                payThread.start();
            }

            @Override
            public void onError(Throwable e) {
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }
    /**
     * The parameter hides the static TradeNo field, so the value from the result map is what is
     * sent and passed to Pay_successful.
     */
    private static void request(String TradeNo) {
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .return_url(Utils.getLoginModel(context).getToken(),TradeNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<Pay_return>>() {
                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<Pay_return> data) {
                        // State 0 is the only value treated as success; every other state falls
                        // through to the failure alert.
                        if (data.getState() == 0){
                            Bundle KEY = new Bundle();
                            KEY.putString("key",TradeNo);
                            Intent intent = new Intent(context, Pay_successful.class);
                            // Pay_successful gets the trade number inside a Bundle stored under
                            // "KEY", under the inner key "key".
                            intent.putExtra("KEY",KEY);
                            context.startActivity(intent);
                            // Finishing the paying activity keeps it off the back stack once the
                            // success screen opens.
                            context.finish();
                        } else {

                            showAlert(context, "提示：\n支付失败!"+"如有疑问请联系客服，全国统一服务QQ：12345678", "确定");

                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                        disposable.dispose();

                    }
                    @Override
                    public void onComplete() {

                        disposable.dispose();

                    }
                });
    }
    private static void showAlert(Context ctx, String info, String button) {
        // No dismiss listener, so closing the alert only removes it.
        showAlert(ctx, info, button, null);
    }
    private static void showAlert(Context ctx, String info, String button, DialogInterface.OnDismissListener onDismiss) {
        // The button has no click listener and simply closes the dialog; with
        // setCancelable(false), back and outside touches do not close it, so the button is the
        // only way out.
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(button, null).setOnDismissListener(onDismiss).setCancelable(false).show();
    }
}
