/*
 * Loads the user's wrong-answer record in one unpaged request and shows it as a list whose rows
 * open follow-up screens. init fills the title bar and starts errorsReucest; only a state-0 reply
 * builds the layout manager, adapter and empty view, and the row click listener then reads from
 * the list built from that reply. Non-zero states and network errors end with a toast and leave
 * the list empty.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.ErrorRecord.ErrorRecordList;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecordLock.ErrorRecordLockActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.UtilRecyclerAdapter;
import com.lanrozo.ruanquestion.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ErrorRecordPresenter extends BasePresenter<ErrorRecordView> {
    private LoginModel loginModel;
    private String Pass;
    private UtilRecyclerAdapter utilRecyclerAdapter;
    @Override
    public void init() {
        // The token from this login model is the only argument the record request sends.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());

        mvpView.getInclude_Title().setText("错题记录");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(v -> {
            mvpView.getThisActivity().finish();
        });
        errorsReucest();
    }

    /**
     * 获取错题记录
     */
    private void errorsReucest() {
        // The loading dialog covers the single request and is dismissed in both onNext and
        // onError.
        final Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .MySTError(loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<ErrorRecordList>>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }
                    @Override
                    public void onNext(PutModel<ErrorRecordList> putModel) {
                        if (putModel.getState() == 0){
                            // The layout manager and adapter are only set on success, so after a
                            // failed load the RecyclerView has no adapter and no empty view.
                            mvpView.getErrorRecord_RecyclerView().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
                            List<PutModel<ErrorRecordList.DataListBean>> list = new ArrayList<>();
                            for (int i=0;i<putModel.getData().getDataList().size();i++) {
                                list.add(new PutModel<ErrorRecordList.DataListBean>(putModel.getData().getDataList().get(i),1));
                            }
                            // Unlike the favorites list, this adapter is built without a row
                            // callback; all row actions come through the child click listener
                            // below.
                            utilRecyclerAdapter = new UtilRecyclerAdapter(mvpView.getActivityContext(),ErrorRecordList.DataListBean.class,list);
                            mvpView.getErrorRecord_RecyclerView().setAdapter(utilRecyclerAdapter);
                            // 设置空布局
                            View emptyView = LayoutInflater.from(mvpView.getActivityContext()).inflate(R.layout.z_recycler_nodata_item, null);
                            ((UtilRecyclerAdapter) mvpView.getErrorRecord_RecyclerView().getAdapter()).setEmptyView(emptyView);

                            utilRecyclerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                                // ErrorRecord_Ten opens ChooseActivity as chapter practice, with
                                // did sent as a string (12 becomes "12"); every other child view
                                // the adapter reports opens ErrorRecordLockActivity with did as an
                                // int under "key", so "key" holds 3 for one target and the row's
                                // did for the other.
                                if (view.getId() == R.id.ErrorRecord_Ten){
                                    //章节练习 key 为 3，categoryId 为章节的id
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("key",3);
                                    bundle.putString("categoryId","" + list.get(position).getData().getDid());
                                    bundle.putString("cc","章节练习");
                                    ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("key",list.get(position).getData().getDid());
                                    ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ErrorRecordLockActivity.class, bundle);
                                }
                            });

                        } else {
                            // A non-zero state shows the server message and the list is not built.
                            Toast.makeText(mvpView.getActivityContext(),putModel.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        dialog.dismiss();
                        // A network failure likewise leaves the screen without an adapter or empty
                        // view.
                        Toast.makeText(mvpView.getActivityContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
