/*
 * Loads a paged list of wrong-answer records for one ID taken from the launch bundle and shows it
 * in a RecyclerView. Each row can be deleted, and each row has a toggle that fetches its
 * explanation when opened. init sets up the screen and requests page 1. ErrorsReucest fetches a
 * page on the io scheduler and delivers it on the main thread to setReyclerView, which builds the
 * adapter for page 1 and appends rows for later pages. The load-more listener calls ErrorsReucest
 * again with the next page number until the server's total page count is reached. The login model
 * and adapter are shared by all of these calls.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecordLock;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.ErrorRecord.ErrorRecordLockList;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.UtilRecyclerAdapter;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ErrorRecordLockPresenter extends BasePresenter<ErrorRecordLockView> {
    /**
     * Set in init, and its token is sent with every request, so init must run before any request
     * method.
     */
    private LoginModel loginModel;
    private String Pass;
    /**
     * Created when page 1 arrives, then reused to append later pages and to remove deleted rows.
     */
    UtilRecyclerAdapter utilRecyclerAdapter;
    @Override
    public void init() {
        mvpView.getThisActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass= Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("错题记录");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        // The header image acts as a back button that closes the activity.
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());
        mvpView.getErrorRecordLock_RecyclerView().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
        // Paging starts at 1, and the record ID comes from the int "key" in the launch bundle.
        ErrorsReucest(1,mvpView.getBundle().getInt("key"));
    }

    /**
     * Requests one page of records for KID, with both numbers sent as strings. A loading dialog is
     * shown until onNext or onError dismisses it.
     */
    public void ErrorsReucest(int Page, int KID){
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        RetrofitServiceManager.getInstance()
                .create(RetrofitRequestService.class)
                .errors(loginModel.getToken(),KID+"",Page+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<ErrorRecordLockList>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }

                    @Override
                    public void onNext(PutModel<ErrorRecordLockList> putModel) {
                        // State 0 means success. Any other state only shows the server message as
                        // a toast and leaves the list as it is.
                        if(putModel.getState()==0){
                            setReyclerView(putModel.getData(),Page);
                        }else{
                            Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        disposable.dispose();
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
    /**
     * For page 1 this builds a new adapter, wires the delete and explanation handlers and sets an
     * empty view. For later pages it only appends rows. In both cases it reinstalls the load-more
     * listener bound to this page number.
     */
    private void setReyclerView(ErrorRecordLockList errorRecordLockList,int Page){
        if(Page==1) {
            List<PutModel<ErrorRecordLockList.DataListBean>> ListData=new ArrayList<>();
            for (int i = 0; i <errorRecordLockList.getDataList().size(); i++) {
                // Each record is wrapped in a PutModel with a fixed second argument of 1, the same
                // wrapping used when later pages are appended.
                ListData.add(new PutModel<ErrorRecordLockList.DataListBean>(errorRecordLockList.getDataList().get(i),1));
            }
            // Delete callback: removes the error record on the server, then from the list
            utilRecyclerAdapter=new UtilRecyclerAdapter(mvpView.getActivityContext(), ErrorRecordLockList.DataListBean.class, ListData,(id,position)->{
                Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
                dialog.show();
                RetrofitServiceManager.getInstance()
                        .create(RetrofitRequestService.class)
                        .DelExamErrors(loginModel.getToken(),id+"",ListData.get(position).getData().getTid()+"")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PutModel>() {
                            private Disposable disposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable=d;
                            }

                            @Override
                            public void onNext(PutModel putModel) {
                                if(putModel.getState()==0){
                                    // On success the row is removed from the adapter locally, so
                                    // the list updates without a reload.
                                    utilRecyclerAdapter.remove(position);
                                    Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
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
                                disposable.dispose();
                            }
                        });
            });
            mvpView.getErrorRecordLock_RecyclerView().setAdapter(utilRecyclerAdapter);
            // Only the explanation control is handled. Clicks on any other child view fall through
            // the switch.
            utilRecyclerAdapter.setOnItemChildClickListener((adapter, view, position) -> {

                switch (view.getId()){
                    case R.id.ErrorRecordLock_Parsing:
                        TextView ErrorRecordLock_Parsing_Text=(TextView) adapter.getViewByPosition(position,R.id.ErrorRecordLock_Parsing_Text);
                        Drawable drawable;
                        // Acts as a toggle. Opening a hidden explanation fetches it from the
                        // server again on every expand, and the arrow icon swaps between the two
                        // arrow images.
                        if(ErrorRecordLock_Parsing_Text.getVisibility() == View.GONE){
                            ErrorRecordLock_Parsing_Text.setVisibility(View.VISIBLE);
                            GetShitiExplainRequest(ErrorRecordLock_Parsing_Text,ListData.get(position).getData().getTid(),ListData.get(position).getData().getRandom());
                            drawable=mvpView.getActivityContext().getResources().getDrawable(R.mipmap.xia1);
                        }else{
                            ErrorRecordLock_Parsing_Text.setVisibility(View.GONE);
                            drawable=mvpView.getActivityContext().getResources().getDrawable(R.mipmap.xia);
                        }
                        // Compound drawables need explicit bounds; a drawable with empty bounds
                        // draws nothing.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        TextView ErrorRecord_Parsing=(TextView)view;
                        ErrorRecord_Parsing.setCompoundDrawables(null,null, drawable,null);
                        break;
                }
            });
            // Inflated with no parent; the adapter shows it when the list has no rows.
            View view = LayoutInflater.from(mvpView.getActivityContext()).inflate(R.layout.z_recycler_nodata_item, null);
            ((UtilRecyclerAdapter) mvpView.getErrorRecordLock_RecyclerView().getAdapter()).setEmptyView(view);
        }else{
            for (ErrorRecordLockList.DataListBean dataListBean:errorRecordLockList.getDataList()){
                utilRecyclerAdapter.addData(new PutModel<ErrorRecordLockList.DataListBean>(dataListBean,1));
            }
        }
        // Example: with a TotalPage of 3, reaching the end of page 1 requests page 2, and page 2
        // requests page 3. At page 3, loadMoreEnd marks the list as finished.
        utilRecyclerAdapter.setOnLoadMoreListener(()->{
            if (Page==errorRecordLockList.getTotalPage()){
                utilRecyclerAdapter.loadMoreEnd();
            }else{
                ErrorsReucest(Page+1,mvpView.getBundle().getInt("key"));
            }
        },mvpView.getErrorRecordLock_RecyclerView());
        // Keeps load-more from firing when the first page does not fill the screen.
        utilRecyclerAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * Fetches the explanation for one question by Tid and random, then renders the returned HTML
     * into the given TextView.
     */
    private void GetShitiExplainRequest(final TextView ErrorRecord_Parsing_Text, int Tid, String random){
        RetrofitServiceManager.getInstance()
                .create(RetrofitRequestService.class)
                .GetShitiExplain(loginModel.getToken(), Tid+"", random)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }

                    @Override
                    public void onNext(PutModel putModel) {
                        String Text="";
                        try{
                            // If getData() returns null, the toString call throws and the fallback
                            // text is shown instead.
                            Text=putModel.getData().toString();
                        }catch (Exception ex){
                            Text="暂无解析";
                        }
                        // Link clicks whose address contains the payment path open PayActivity and
                        // are consumed by returning true. Other links return false and are left to
                        // RichText's default handling.
                        RichText.fromHtml(Text).autoPlay(true).noImage(false).urlClick(url -> {
                            if(url.indexOf("m.quizbank.example/pay/") != -1) {
                                Intent intent=new Intent(mvpView.getActivityContext(), PayActivity.class);
                                mvpView.getActivityContext().startActivity(intent);
                                return  true;
                            }
                            return false;
                        }).into(ErrorRecord_Parsing_Text);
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
}
