/*
 * Loads the user's review notes page by page and handles each row's explanation and delete
 * controls. init sets the header and calls notesRequest(1). On a state of 0, setReyclerView builds
 * the adapter for page 1 or appends rows for later pages, then registers a load-more listener that
 * requests page + 1 until the total page count is reached. Tapping a row's parsing control toggles
 * an explanation text that GetShitiExplainRequest fills with rendered HTML. Tapping its delete
 * control asks the server to remove the note, and the row is removed only when the server reports
 * success. Requests run on the IO scheduler and report on the main thread.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Notes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.Notes.NotesList;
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

/**
 * 笔记
 */
public class NotesPresenter extends BasePresenter<NotesView> {
    private LoginModel loginModel;
    private String Pass;
    /**
     * Created once, in the page 1 branch. Later pages, load-more state and row removals all go
     * through this same instance.
     */
    UtilRecyclerAdapter utilRecyclerAdapter;
    /**
     * Holds the rows of page 1 that are handed to the adapter; the child click handler looks rows
     * up here by adapter position.
     */
    private List<PutModel> putModels = new ArrayList<>();

    @Override
    public void init() {
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("复习笔记");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());
        //初始化RecyclerView
        mvpView.getNotes_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
        //复习笔记
        notesRequest(1);
    }

    /**
     * 复习笔记
     */
    private void notesRequest(int page) {
        // Each page request, including load-more pages, shows a loading dialog; onNext and onError
        // dismiss it.
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        // The page number is sent as text with the login token, e.g. page 2 becomes "2".
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .notes(loginModel.getToken(), page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<NotesList>>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<NotesList> putModel) {
                        if (putModel.getState() == 0) {
                            // The page number is passed on so setReyclerView knows whether to
                            // build the list or append to it.
                            setReyclerView(putModel.getData(), page);
                        } else {
                            Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                            // A later page's footer offers a retry.
                            if (page > 1) utilRecyclerAdapter.loadMoreFail();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        dialog.dismiss();
                        Toast.makeText(mvpView.getActivityContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        // The page > 1 guard also keeps this call off a first-page failure, when
                        // the adapter has not been created yet.
                        if (page > 1) utilRecyclerAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

    /**
     * 适配器
     */
    private void setReyclerView(NotesList notesList, int page){
        // Page 1 builds the adapter and its click handling; any later page only appends rows to
        // the existing adapter.
        if (page == 1){
            //初始化Recyclerview
            mvpView.getNotes_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
            for (NotesList.DatalistBean datalistBean : notesList.getDatalist()) {
                // Each note is wrapped in a PutModel with 1, the same wrapping later pages use
                // with addData.
                putModels.add(new PutModel(datalistBean, 1));
            }
            //适配器
            utilRecyclerAdapter = new UtilRecyclerAdapter(mvpView.getActivityContext(), NotesList.DatalistBean.class, putModels);
            mvpView.getNotes_Recycler().setAdapter(utilRecyclerAdapter);
            //子点击监听
            utilRecyclerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.Notes_Parsing) {
                    Drawable mDrawable;
                    // The explanation text is found in the tapped row by position; a GONE view
                    // means the row is collapsed.
                    TextView textView = (TextView) adapter.getViewByPosition(position, R.id.Notes_Parsing_Text);
                    if (textView.getVisibility() == View.GONE) {
                        // Expanding shows the text and requests the explanation again each time,
                        // using the note's tid and random value. Collapsing only hides the text.
                        textView.setVisibility(View.VISIBLE);
                        //请求数据
                        GetShitiExplainRequest(textView, ((NotesList.DatalistBean) putModels.get(position).getData()).getTid(), ((NotesList.DatalistBean) putModels.get(position).getData()).getRandom());
                        // The arrow icon is swapped to match the state: xia1 while expanded, xia
                        // while collapsed.
                        mDrawable = mvpView.getActivityContext().getResources().getDrawable(R.mipmap.xia1);
                    } else {
                        textView.setVisibility(View.GONE);
                        mDrawable = mvpView.getActivityContext().getResources().getDrawable(R.mipmap.xia);
                    }
                    // setCompoundDrawables draws nothing without bounds, so the drawable is first
                    // sized to its minimum width and height.
                    mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, mDrawable, null);
                } else if (view.getId() == R.id.Collection_Delete) {
                    //请求数据
                    RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                            .DelUserNotes(loginModel.getToken(), ((NotesList.DatalistBean) putModels.get(position).getData()).getId() + "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<PutModel>() {
                                Disposable disposable;

                                @Override
                                public void onSubscribe(Disposable d) {
                                    disposable = d;
                                }

                                @Override
                                public void onNext(PutModel putModel) {
                                    // A state of 0 means the server deleted the note; otherwise
                                    // the server's message is shown and the row stays.
                                    if (putModel.getState() == 0) {
                                        // Removes the row at the position captured when the delete
                                        // control was tapped.
                                        utilRecyclerAdapter.remove(position);
                                        Toast.makeText(mvpView.getActivityContext(), "移除成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    disposable.dispose();
                                    Toast.makeText(mvpView.getActivityContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {
                                    disposable.dispose();
                                }
                            });
                }
            });
        }else {
            // Later pages use addData, so the new rows are appended after those already shown.
            for (NotesList.DatalistBean datalistBean : notesList.getDatalist()) {
                utilRecyclerAdapter.addData(new PutModel(datalistBean, 1));
            }
        }
        // Re-registered after every page so the lambda sees the current page. With getTotalPage()
        // of 3, a load-more after page 1 requests page 2, one after page 2 requests page 3, and
        // one at page 3 tells the adapter that loading has ended. With one total page, the first
        // load-more call ends loading at once.
        utilRecyclerAdapter.setOnLoadMoreListener(() -> {
            if (page == notesList.getTotalPage()) {
                utilRecyclerAdapter.loadMoreEnd();
            } else {
                notesRequest(page + 1);
            }
        }, mvpView.getNotes_Recycler());
        // Asks the adapter to turn load-more off when the rows loaded so far do not fill the list.
        utilRecyclerAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * 获取试题解析
     */
    private void GetShitiExplainRequest(TextView textView, int topicid, String randomStr) {
        // topicid is sent as text, together with the random string and the login token. The answer
        // is rendered into the text view of the tapped row.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .GetShitiExplain(loginModel.getToken(), topicid + "", randomStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel putModel) {
                        // This default is kept when getData() is null, because toString() then
                        // throws and the catch leaves the value unchanged. Any other data is
                        // rendered through its toString().
                        String data = "暂无解析";
                        try {
                            data = putModel.getData().toString();
                        } catch (Exception e) {
                            //无解析数据时保留默认文字
                        }
                        // A fixed heading and a line break go before the explanation, which is
                        // rendered as HTML with images shown.
                        RichText.fromHtml("【解析】<br/>" + data)
                                .autoPlay(true)
                                .noImage(false)
                                .urlClick(url -> {
                                    //支付链接跳转到支付页面
                                    if (url.indexOf("m.quizbank.example/pay/") != -1) {
                                        // Links whose address contains the payment path open
                                        // PayActivity, and returning true marks the click as
                                        // handled. Other links return false and are left to
                                        // RichText's default handling.
                                        Intent intent1 = new Intent(mvpView.getActivityContext(), PayActivity.class);
                                        mvpView.getActivityContext().startActivity(intent1);
                                        return true;
                                    }
                                    return false;
                                })
                                .into(textView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The text view stays expanded with whatever text it already had.
                        disposable.dispose();
                        Toast.makeText(mvpView.getActivityContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
