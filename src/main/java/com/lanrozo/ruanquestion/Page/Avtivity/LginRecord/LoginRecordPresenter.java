/*
 * Loads the signed-in user's login history and shows it in the activity's RecyclerView. init reads
 * the stored login model, sets the title bar with a back image that finishes the activity, gives
 * the list a LinearLayoutManager and then fires the request. The request runs on an IO thread
 * while a loading dialog shows. Back on the main thread, each record is wrapped in a PutModel and
 * the list goes to a new UtilRecyclerAdapter.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.LginRecord;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.LoginRecord.LoginRecordList;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.UtilRecyclerAdapter;
import com.lanrozo.ruanquestion.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LoginRecordPresenter extends BasePresenter<LoginRecordView> {

    private LoginModel loginModel;
    private String Pass;
    private UtilRecyclerAdapter utilRecyclerAdapter;

    @Override
    public void init() {
        // loginModel has to be assigned here, before myloginRequest, because the request sends its
        // token.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("登录记录");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(view -> mvpView.getThisActivity().finish());
        // A RecyclerView with no layout manager lays out no rows, so this is set before any
        // adapter arrives.
        mvpView.getLoginRecord_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
        myloginRequest();
    }

    private void myloginRequest() {
        // The dialog is local to this call and is dismissed in onNext after the adapter is set, or
        // in onError; onComplete leaves it alone.
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).mylogin(loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<LoginRecordList>>>() {
                    private Disposable dispose;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        dispose = d;
                    }

                    @Override
                    public void onNext(@NonNull PutModel<List<LoginRecordList>> LoginPutModel) {
                        // Each record is wrapped as PutModel(data, 1). For example, three records
                        // give three wrapped items, and an empty data list gives an adapter with
                        // no rows.
                        List<PutModel> putModels = new ArrayList<>();
                        for (LoginRecordList data : LoginPutModel.getData())
                            putModels.add(new PutModel(data, 1));
                        // Each response builds a new adapter that replaces any earlier one, so the
                        // list shows only the latest data.
                        utilRecyclerAdapter = new UtilRecyclerAdapter(mvpView.getActivityContext(), LoginRecordList.class, putModels);
                        mvpView.getLoginRecord_Recycler().setAdapter(utilRecyclerAdapter);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The handle saved in onSubscribe is disposed on both terminal events.
                        dispose.dispose();
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        dispose.dispose();
                    }
                });
    }
}
