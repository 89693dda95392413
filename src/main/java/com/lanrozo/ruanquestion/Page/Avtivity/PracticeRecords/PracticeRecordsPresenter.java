/*
 * Loads the user's answer records page by page from the myanswerrecord endpoint and shows them in
 * the screen's RecyclerView. init reads the stored login and wires the title, the back image and
 * swipe-to-refresh, then initData requests page 1. Each successful response goes to
 * setReyclerView, which either builds a fresh adapter over the shared putModels list or appends
 * rows. It then re-registers the load-more and item-click listeners. A tap opens one of three
 * screens, chosen by the record's sttype and isover values.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PracticeRecords.PracticeRecordsList;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.AnswerAnswer.AnswerAnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.ChooseAnswer.ChooseAnswerActivity;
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

public class PracticeRecordsPresenter extends BasePresenter<PracticeRecordsView> {
    /**
     * Cached by init; its token is sent with every records request, so init must run before any
     * request is made.
     */
    private LoginModel loginModel;
    private String Pass;
    /**
     * Rows built for page 1, each wrapping one record with type 1. The list is cleared on refresh
     * and read by position when an item is tapped.
     */
    private List<PutModel>  putModels =new ArrayList<>();
    private UtilRecyclerAdapter utilRecyclerAdapter;

    @Override
    public void init() {
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("练习记录");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());
        initData();
        mvpView.getSrlRecords().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list and notifying first leaves the current adapter with no rows
                // while page 1 is fetched again.
                putModels.clear();
                if (utilRecyclerAdapter != null) {
                    utilRecyclerAdapter.notifyDataSetChanged();
                }
                initData();
                // The request is asynchronous, so the refresh spinner stops here straight away,
                // and the loading dialog covers the wait.
                mvpView.getSrlRecords().setRefreshing(false);
            }
        });
    }
    private void initData(){
        // A key of 0 sends "0"; any other value sends its decimal text, so 5 becomes "5". Both
        // branches start at page 1.
        if(mvpView.getBundle().getInt("key")==0){
            MyanswerrecordRequest(1,"0");
        }else{
            MyanswerrecordRequest(1,mvpView.getBundle().getInt("key")+"");
        }
    }
    private void MyanswerrecordRequest(int page,String key) {
        // A new dialog is created for each request and is dismissed in onNext or onError.
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        // The network call runs on the io scheduler and results are delivered on the main thread,
        // which the view and Toast calls below need.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).myanswerrecord(loginModel.getToken(),key , page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutModel<PracticeRecordsList>>() {
            private Disposable disposable;
            @Override
            public void onSubscribe(Disposable d) {
                disposable=d;
            }

            @Override
            public void onNext(PutModel<PracticeRecordsList> putModel) {
                // State 0 means success. Any other state shows the server's message and leaves the
                // list untouched.
                if(putModel.getState()==0){
                 setReyclerView(putModel.getData(),page);

                }else {
                    Toast.makeText(mvpView.getActivityContext(),putModel.getMessage(),Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                disposable.dispose();
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                // The dialog is not dismissed here; onNext has already dismissed it.
                disposable.dispose();
            }
        });
    }

    private void setReyclerView(PracticeRecordsList data,int pages) {
        /*设置列表、整合数据*/
        if(pages==1){
            // Page 1 resets the list: a new layout manager and a new adapter built over putModels,
            // with an inflated no-data layout set as its empty view.
            mvpView.getPracticeRecords_RecyclerView().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
            for (PracticeRecordsList.DataListBean subJectListBean:data.getDataList()){
                putModels.add(new PutModel(subJectListBean,1));
            }
            utilRecyclerAdapter = new UtilRecyclerAdapter(mvpView.getActivityContext(), PracticeRecordsList.DataListBean.class,putModels);
            mvpView.getPracticeRecords_RecyclerView().setAdapter(utilRecyclerAdapter);
            View emptyView = LayoutInflater.from(mvpView.getActivityContext()).inflate(R.layout.z_recycler_nodata_item,null);
            ((UtilRecyclerAdapter) mvpView.getPracticeRecords_RecyclerView().getAdapter()).setEmptyView(emptyView);
        }else {
            //追加数据
                for (PracticeRecordsList.DataListBean subJectListBean:data.getDataList()){
                    // Later pages go through the adapter built for page 1 rather than rebuilding
                    // it.
                    utilRecyclerAdapter.addData(new PutModel(subJectListBean,1));
                }
            }

        /*加载更多*/
        utilRecyclerAdapter.setOnLoadMoreListener(() -> {
            // The listener is re-registered after every page and captures that page's number. With
            // totalPage 3, a load after page 2 requests page 3, and a load after page 3 calls
            // loadMoreEnd.
            if(pages==data.getTotalPage()){
                utilRecyclerAdapter.loadMoreEnd();
            }else{
                if(mvpView.getBundle().getInt("key")==0){
                    MyanswerrecordRequest(pages+1,"0");
                }else{
                    MyanswerrecordRequest(pages+1,mvpView.getBundle().getInt("key")+"");
                }
            }
        }, mvpView.getPracticeRecords_RecyclerView());
        utilRecyclerAdapter.disableLoadMoreIfNotFullPage();
        //item点击
        utilRecyclerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Type 1 records go to the choice screens, split by isover. Every other type opens
            // AnswerAnswerActivity with the record's sid under "key".
            if(((PracticeRecordsList.DataListBean) putModels.get(position).getData()).getSttype()==1){
                if(((PracticeRecordsList.DataListBean) putModels.get(position).getData()).getIsover()==0){
                    //0为未完成 1已完成
                    //继续答题
                    Bundle bundle =new Bundle();
                    bundle.putString("cc","继续练习");
                    // ChooseActivity receives the sid under "sid", plus the label in "cc". The
                    // other two targets take the sid under "key".
                    bundle.putInt("sid",((PracticeRecordsList.DataListBean) putModels.get(position).getData()).getSid());
                    ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class,bundle);
                }else {
                    //看答案
                    Bundle bundle =new Bundle();
                    bundle.putInt("key",((PracticeRecordsList.DataListBean) putModels.get(position).getData()).getSid());
                    ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseAnswerActivity.class,bundle);
                }
            }else {
                Bundle bundle =new Bundle();//答解析
                bundle.putInt("key",((PracticeRecordsList.DataListBean) putModels.get(position).getData()).getSid());
                ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), AnswerAnswerActivity.class,bundle);
            }
        });
    }
}
