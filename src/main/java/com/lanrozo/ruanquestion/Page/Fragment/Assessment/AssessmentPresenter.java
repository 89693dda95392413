/*
 * Loads the signed-in user's learning assessment and writes it into the fragment's text views.
 * init reloads the login model from Utils, sets the title, then calls ReportRequest. ReportRequest
 * shows a loading dialog and sends the Report call with the user's token on an IO thread. The
 * reply is delivered on the main thread, where a state of 0 fills the views and stamps the current
 * time, and any other state shows the server message. Errors dismiss the dialog and show a network
 * toast.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Assessment;

import android.app.Dialog;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Assessment.AssessmentModel;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AssessmentPresenter extends BasePresenter<AssessmentView> {
    /**
     * Reloaded on every init; its token is the only argument sent to Report.
     */
    private LoginModel loginModel;//登陆用户信息
    private String Pass;//是否通过考试


    @Override
    public void init() {
        //得到用户信息
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());//得到考试状态，通过还是没通过

        mvpView.getInclude_Title().setText("软题库学习评估");

        ReportRequest();
    }


    /**
     * 评估报表网络请求
     */
    private void ReportRequest(){
            // The dialog is dismissed in onNext and onError but not in onComplete, so a stream
            // that completes without a value leaves it showing.
            final Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
            dialog.show();

            // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread)
            // lets the callbacks call setText directly.
            RetrofitServiceManager
                    .getInstance()
                    .create(RetrofitRequestService.class)
                    .Report(loginModel.getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PutModel<AssessmentModel>>() {
                        private Disposable disposable;
                        @Override
                        public void onSubscribe(Disposable d) {
                            this.disposable = d;
                        }

                        @Override
                        public void onNext(PutModel<AssessmentModel> value) {
                            // Only state 0 fills the views; any other state leaves the previous
                            // texts in place and shows getMessage() as a toast.
                            if (value.getState() == 0){
                                // Both branches append 分; an empty yuce gets a leading dash, so ""
                                // shows "-分", while "85" shows "85分".
                                if(value.getData().getYuce().equals("")){
                                    mvpView.getAssessment_1().setText(value.getData().getYuce() + "-分");
                                }else{
                                    mvpView.getAssessment_1().setText(value.getData().getYuce()+"分");
                                }
                                mvpView.getAssessment_2().setText(value.getData().getLxcnt()+"次");
                                mvpView.getAssessment_3().setText(value.getData().getDtcnt()+"个");
                                mvpView.getAssessment_4().setText(value.getData().getXxtime()+"分钟");
                                mvpView.getAssessment_kemu().setText(value.getData().getKemu());

                                //评估报告的时间
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                                Date date = new Date();
                                mvpView.getAssessment_Time().setText(simpleDateFormat.format(date));

                            }else {
                                Toast.makeText(mvpView.getThisActivity(),""+value.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                            // This dismissal follows both branches, so the dialog closes whether
                            // or not the state was 0.
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Disposing here and in onComplete releases the single subscription
                            // once the request ends either way.
                            disposable.dispose();
                            dialog.dismiss();
                            Toast.makeText(mvpView.getThisActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {disposable.dispose();}
                    });

    }
}
