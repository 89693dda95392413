/*
 * Loads the member's message list and opens a message when a row is tapped. init sets the header
 * and back image, gives the RecyclerView a vertical LinearLayoutManager and requests the list with
 * the login token. On a state of 0, each entry is wrapped in a PutModel and shown through
 * UtilRecyclerAdapter. Tapping a row puts that row's id under "key" in a Bundle and opens
 * DetailedActivity, where DetailedPresenter reads the same key. Any other state shows the server's
 * message.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Message;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.Message.MessageList;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Message.Detailed.DetailedActivity;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.UtilRecyclerAdapter;
import com.lanrozo.ruanquestion.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
class MessagePresenter extends BasePresenter<MessageView> {
    private LoginModel loginModel;
    private String Pass;
    /**
     * Made in the success branch of the list request and set as the RecyclerView's adapter.
     */
    private UtilRecyclerAdapter utilRecyclerAdapter;

    @Override
    public void init() {
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("会员消息");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        // The header image acts as back: tapping it finishes the activity.
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());
        //初始化RecyclerView
        mvpView.getMessage_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
        //我的消息
        MymsgRequest();
    }

    /**
     * 我的消息  Retrofit+RxJava
     */
    private void MymsgRequest() {
        // Shown before the request; onNext dismisses it on either branch, and onError dismisses it
        // too.
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        // Requests on the IO scheduler and delivers on the main thread, since onNext changes the
        // RecyclerView.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .Mymsg(loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<MessageList>>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<MessageList> putModel) {
                        if (putModel.getState() == 0) {
                            List<PutModel> putModels = new ArrayList<>();
                            for (MessageList.DataListBean dataBean : putModel.getData().getDataList()) {
                                // Rows keep the response's order, so adapter position n matches
                                // entry n of the data list. Every row is wrapped with the same
                                // second argument, 1.
                                putModels.add(new PutModel(dataBean, 1));
                            }
                            //适配器
                            utilRecyclerAdapter = new UtilRecyclerAdapter(mvpView.getActivityContext(), MessageList.DataListBean.class, putModels);
                            mvpView.getMessage_Recycler().setAdapter(utilRecyclerAdapter);
                            // The listener reads the id from the captured response by position,
                            // e.g. tapping the third row sends the id of getDataList().get(2).
                            utilRecyclerAdapter.setOnItemClickListener((adapter, view, position) -> {
                                //跳转
                                Bundle bundle = new Bundle();
                                bundle.putInt("key", putModel.getData().getDataList().get(position).getId());
                                ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), DetailedActivity.class, bundle);
                            });
                        } else {
                            Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only releases the subscription and closes the loading
                        // dialog; no adapter is set on the list.
                        disposable.dispose();
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
