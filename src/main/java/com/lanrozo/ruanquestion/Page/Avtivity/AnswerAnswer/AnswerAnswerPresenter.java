/*
 * Loads a paper's case-analysis questions and hands them to the list. init reads the stored login
 * model and pass, sets the header title, makes the header image finish the activity, and calls
 * ExamMALResult with the paper id from the bundle. ExamMALResult shows a loading dialog, requests
 * the questions with the login token, wraps each result for the adapter, and installs a
 * LinearLayoutManager and an AAReyclerAdapter on the view's list. GetShitiExplainRequest renders a
 * question's explanation into a given TextView and sends payment links to PayActivity.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.AnswerAnswer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMALResult;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AnswerAnswerPresenter extends BasePresenter<AnswerAnswerView> {

    /**
     * Set in init; its token goes with every request, and it is passed on to the adapter.
     */
    private LoginModel loginModel;
    /**
     * Read in init and handed to the adapter unchanged.
     */
    private String Pass;
    @Override
    public void init() {
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());

        mvpView.getInclude_Title().setText("软题库案例分析练习");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(view -> mvpView.getThisActivity().finish());

        // Bundle.getInt returns 0 when key is absent, so the request would then be sent for id 0.
        ExamMALResult(mvpView.getBundle().getInt("key"));
    }
    /**
     * 查询试卷中案例分析的解答题
     * @param id final int 试卷对应的ID
     */
    private void ExamMALResult(int id) {
        // Dismissed at the end of onNext or in onError.
        Dialog loadingDialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        loadingDialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .ExamMALResult(loginModel.getToken(),""+id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<ExamMALResult>>>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onNext(PutModel<List<ExamMALResult>> putModel) {
                        // State 0 means success; any other state shows the server's message and
                        // builds no list.
                        if (putModel.getState() == 0){
                            try {
                                List<PutModel> putModels = new ArrayList<>();
                                // A null data list makes this loop throw, and the catch turns that
                                // into a 网络异常 toast.
                                for (ExamMALResult result:putModel.getData()){
                                    // The 1 matches the only item type AAReyclerAdapter registers,
                                    // R.layout.answeranswer_recycler_item.
                                    putModels.add(new PutModel<>(result,1));
                                }
                                // The layout manager is set before the adapter, because a
                                // RecyclerView without one lays out no rows.
                                mvpView.getAnswerAnswer_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
                                mvpView.getAnswerAnswer_Recycler().setAdapter(new AAReyclerAdapter(mvpView.getActivityContext(),
                                        ExamMALResult.class,putModels,loginModel,Pass,mvpView.getAnswerAnswer_Recycler()));
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(mvpView.getActivityContext(),"网络异常",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(mvpView.getActivityContext(),putModel.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.dismiss();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors only dispose, close the dialog and log; no message is shown.
                        disposable.dispose();
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
    /**
     * 获取当前题目的解析
     * @param textView 展示解析的View
     * @param id 题目的ID
     * @param random 题目的random参数
     */
    private void GetShitiExplainRequest(TextView textView,int id,String random) {
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .GetShitiExplain(loginModel.getToken(), "" + id, random)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onNext(PutModel putModel) {
                        String meassge = "暂无解析";
                        try {
                            // The 暂无解析 fallback stays when data is null and toString throws.
                            meassge = putModel.getData().toString();
                        } catch (Exception e){}
                        RichText.fromHtml(meassge)
                                .autoPlay(true)
                                .noImage(false)
                                .urlClick(url -> {
                                    // Any link containing the payment path matches here, and the
                                    // activity is started from the view's activity; unmatched
                                    // links return false to RichText.
                                    if (url.indexOf("m.quizbank.example/pay/") != -1) {
                                        Intent intent = new Intent(mvpView.getActivityContext(), PayActivity.class);
                                        mvpView.getThisActivity().startActivity(intent);
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }).into(textView);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On failure the TextView is left as it was.
                        disposable.dispose();
                    }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
