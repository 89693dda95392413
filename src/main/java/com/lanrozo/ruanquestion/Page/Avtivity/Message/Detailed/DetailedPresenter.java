/*
 * Loads and shows the body of one member message. init reads the saved login, sets the shared
 * header with a back image that finishes the activity, then requests the message whose id came in
 * the view's bundle under "key". The response is handled on the main thread: a state of 0 fills
 * the title and renders the HTML content, while any other state shows the server's message as a
 * toast. A loading dialog covers the request, and its callbacks close it.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Message.Detailed;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.Message.MessageContent;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息内容
 */
class DetailedPresenter extends BasePresenter<DetailedView> {
    private LoginModel loginModel;
    private String Pass;

    @Override
    public void init() {
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("会员消息");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        // The header image acts as back: tapping it finishes the hosting activity.
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());
        //获取上一个页面数据 并做出相应数据请求
        msginfoRequest(mvpView.getBundle().getInt("key"));
    }

    /**
     * 请求数据 Retrofit + RxJava
     * @param msid 消息id
     */
    private void msginfoRequest(int msid) {
        // A new dialog is made for each request; onNext dismisses it on either branch, and onError
        // dismisses it too.
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        // The id is sent as text with the login token, e.g. msid 42 becomes "42". The call runs on
        // the IO scheduler, and results arrive on the main thread because the callbacks change
        // views.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .msginfo(loginModel.getToken(), msid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<MessageContent>>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<MessageContent> putModel) {
                        if (putModel.getState() == 0) {
                            mvpView.getMessage_Content_Title().setText(putModel.getData().getTitle());
                            // Renders the HTML body into the content TextView, with images shown
                            // and animated images playing.
                            RichText.fromHtml(putModel.getData().getContent())
                                    .autoPlay(true)
                                    .noImage(false)
                                    .into(mvpView.getMessage_Content_Message());
                        } else {
                            Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The disposable kept in onSubscribe is released here and in onComplete.
                        disposable.dispose();
                        dialog.dismiss();
                        Toast.makeText(mvpView.getActivityContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
