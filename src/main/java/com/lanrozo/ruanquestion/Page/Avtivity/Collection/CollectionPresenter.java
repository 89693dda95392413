/*
 * Drives the favorites screen: it loads favorited questions page by page into one shared adapter,
 * lets a row be unfavorited, and expands a row's explanation on demand. init prepares the screen
 * and requests page 1; each successful page goes to setReyclerView, which builds the adapter on
 * page 1, appends on later pages, and re-arms load-more for the next page until totalPage is
 * reached. Every request runs on the io scheduler, is observed on the main thread, and reports
 * failure with a toast. init must run first, since it reads the login model whose token every
 * request sends.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Collection;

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
import com.lanrozo.ruanquestion.Model.Collection.CollectionList;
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

public class CollectionPresenter extends BasePresenter<CollectionView> {
    private LoginModel loginModel;
    private String Pass;
    /**
     * Null until page 1 loads; later pages, load-more state and row removal all act on this one
     * instance, which is why the failure paths touch it only when the page index is above 1.
     */
    UtilRecyclerAdapter utilRecyclerAdapter;
    @Override
    public void init() {
        // Keeps the keyboard closed on entry and resizes the window rather than covering it if the
        // keyboard opens.
        mvpView.getThisActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());

        mvpView.getInclude_Title().setText("试题收藏");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(v -> {
            mvpView.getThisActivity().finish();
        });
        // Set once here, before data arrives, so setReyclerView only attaches or extends the
        // adapter.
        mvpView.getCollection_RecyclerView().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));

        MyExamFavoriteReucest(1);
    }

    /**
     * 获取收藏试题列表
     */
    private void MyExamFavoriteReucest(int PageIndex) {
        // A new loading dialog for each page request, dismissed in onNext or onError; the page
        // number goes out as a string, e.g. 2 as "2".
        final Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .MyExamFavorite(loginModel.getToken(),"" + PageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<CollectionList>>() {
                    // Each observer here keeps the disposable from onSubscribe and disposes it
                    // when the stream ends in onError or onComplete.
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }
                    @Override
                    public void onNext(PutModel<CollectionList> putModel) {
                        // State 0 means success. Any other state shows the server message and
                        // leaves the list as it is; a later page's footer offers a retry.
                        if (putModel.getState() == 0){
                            setReyclerView(putModel.getData(),PageIndex);
                        } else {
                            Toast.makeText(mvpView.getActivityContext(),putModel.getMessage(),Toast.LENGTH_SHORT).show();
                            // On page 1 the adapter does not exist yet, so a failed first load
                            // shows only the toast.
                            if (PageIndex > 1) utilRecyclerAdapter.loadMoreFail();
                        }
                        dialog.dismiss();
                    }
                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        dialog.dismiss();
                        Toast.makeText(mvpView.getActivityContext(),"网络异常",Toast.LENGTH_SHORT).show();
                        if (PageIndex > 1) utilRecyclerAdapter.loadMoreFail();
                    }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

    /**
     * Page 1 wraps the items, creates the adapter with an unfavorite callback, attaches it and
     * wires the explanation toggle and empty view; any later page appends to the existing adapter.
     * Either way the load-more listener is then re-registered with this page's number.
     */
    private void setReyclerView(CollectionList data,int PageIndex){
        if (PageIndex == 1) {
            List<PutModel<CollectionList.DataListBean>> list = new ArrayList<>();
            for (int i=0;i<data.getDataList().size();i++) {
                list.add(new PutModel<CollectionList.DataListBean>(data.getDataList().get(i),1));
            }

            // The callback gets a row's server id and position: it calls DelUserFavorite and
            // removes that position only on state 0; any other state or a network error leaves the
            // row in place and shows a toast.
            utilRecyclerAdapter = new UtilRecyclerAdapter(mvpView.getActivityContext(),CollectionList.DataListBean.class,list, (id, position) -> {
                final Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
                dialog.show();
                RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                        .DelUserFavorite(loginModel.getToken(),"" + id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PutModel>() {
                            private Disposable disposable;
                            @Override
                            public void onSubscribe(Disposable d) {
                                this.disposable = d;
                            }
                            @Override
                            public void onNext(PutModel putModel) {
                                if (putModel.getState() == 0){
                                    utilRecyclerAdapter.remove(position);
                                    Toast.makeText(mvpView.getActivityContext(),"取消收藏成功",Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(mvpView.getActivityContext(),putModel.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                disposable.dispose();
                                dialog.dismiss();
                                Toast.makeText(mvpView.getActivityContext(),"网络异常",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {
                                disposable.dispose();
                            }
                        });
            });
            mvpView.getCollection_RecyclerView().setAdapter(utilRecyclerAdapter);
            //子条目 监听器
            utilRecyclerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Tapping Collection_Parsing toggles the row's explanation: opening fetches it
                // again every time, closing only hides it, and the label's right-hand arrow
                // switches to match.
                if (view.getId() == R.id.Collection_Parsing){        //如果点了 view.getId() == R.id.  这里面写的是子控件Id
                    //获取当前点击的view
                    TextView Note_Parsing_Text =  (TextView) adapter.getViewByPosition(position, R.id.Collection_Parsing_Text); //获取子条目 控件
                    Drawable drawable;
                    if(Note_Parsing_Text.getVisibility() == View.GONE){
                        // tid and random are read at the tapped position from the page-1 list this
                        // listener captured.
                        Note_Parsing_Text.setVisibility(View.VISIBLE);
                        //加载 或者 刷新解析
                        GetShitiExplainRequest(Note_Parsing_Text,list.get(position).getData().getTid(),list.get(position).getData().getRandom());
                        drawable = mvpView.getActivityContext().getResources().getDrawable(R.mipmap.xia1);
                    } else {
                        Note_Parsing_Text.setVisibility(View.GONE);
                        drawable = mvpView.getActivityContext().getResources().getDrawable(R.mipmap.xia);
                    }
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set from its minimum size first; left at their empty default the arrow would
                    // have no size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }
            });
            // 设置空布局
            View emptyView = LayoutInflater.from(mvpView.getActivityContext()).inflate(R.layout.z_recycler_nodata_item, null);
            ((UtilRecyclerAdapter) mvpView.getCollection_RecyclerView().getAdapter()).setEmptyView(emptyView);
        } else {
            // Later pages are added one item at a time, wrapped the same way as page 1.
            for (CollectionList.DataListBean dataListBean : data.getDataList()) {
                utilRecyclerAdapter.addData(new PutModel<CollectionList.DataListBean>(dataListBean,1));
            }
        }

        // Replaced after every page so the lambda captures that page's number and totalPage. With
        // totalPage 3: after page 1 it requests 2, after page 2 it requests 3, after page 3 it
        // calls loadMoreEnd. Only an exact match with totalPage stops loading.
        utilRecyclerAdapter.setOnLoadMoreListener(() -> {
            if (PageIndex == data.getTotalPage()){
                utilRecyclerAdapter.loadMoreEnd();
            } else {
                MyExamFavoriteReucest(PageIndex + 1);
            }
        }, mvpView.getCollection_RecyclerView());

        utilRecyclerAdapter.disableLoadMoreIfNotFullPage();                 //当数据条数不满页时隐藏加载更多按钮
    }


    /**
     * 刷新 或者 加载 试题解析
     */
    private void GetShitiExplainRequest(TextView Note_Parsing_Text, int tid,String random) {
        // Fetches one question's explanation by tid and random and renders it as HTML into the
        // given view, with no loading dialog; the reply's state is not checked, so any reply shows
        // whatever getData holds.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .GetShitiExplain(loginModel.getToken(),"" + tid,random)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }
                    @Override
                    public void onNext(PutModel putModel) {
                        String Text = "暂无解析";
                        try {
                            // With no data in the reply, toString throws, the catch keeps the
                            // fallback text, and that fallback is what gets rendered.
                            Text = "【解析】<br/>" + putModel.getData().toString();
                        } catch (Exception e){                      //解析可能为空
                        }

                        RichText.fromHtml(Text)
                                .autoPlay(true)
                                .noImage(false)
                                .urlClick(url -> {
                                    // Links containing the pay path open PayActivity and return
                                    // true to mark the click handled; any other link returns false
                                    // and is left to RichText.
                                    if (url.indexOf("m.quizbank.example/pay/") != -1){
                                        //跳转支付页面
                                        Intent intent = new Intent(mvpView.getActivityContext(),PayActivity.class);
                                        mvpView.getThisActivity().startActivity(intent);
                                        return true;
                                    } else {
                                        return false;
                                    }
                                })
                                .into(Note_Parsing_Text);
                        // Shown on every reply, including when the fallback text was rendered.
                        Toast.makeText(mvpView.getActivityContext(),"解析加载成功",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        Toast.makeText(mvpView.getActivityContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
