/*
 * Drives a one-question-at-a-time case practice screen: it labels the view, asks the server to
 * open an exam, then fetches each question by zero-based number and renders its HTML into the
 * view. Back, Next and Submit move index and, before the asynchronous fetch returns, copy the text
 * box into answerList and the question's tid into tidList at slot tno-1. When the last question is
 * submitted, every stored answer is posted with InsertExamMAL, and the call flagged as last opens
 * AnswerAnswerActivity. examMAL, index, sid and the two lists are shared by the click handlers and
 * the network callbacks, which all run on the main thread.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Answer;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAL;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Net.TestRxJavaRequestDome;
import com.lanrozo.ruanquestion.Page.Avtivity.AnswerAnswer.AnswerAnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AnswerPresenter extends BasePresenter<AnswerView> {
    private int[] visited;
    private LoginModel loginModel;
    private String Pass;
    /**
     * Zero-based number of the question to request; the click handlers change it before each
     * fetch.
     */
    private int index = 0;
    private ExamMAL examMAL;
    int curentIndex;
    boolean isZuihou;
    private ArrayList<String> answerList = new ArrayList<>();
    private ArrayList<Integer> tidList = new ArrayList<>();
    /**
     * Exam id from the CreatExam callback, used as ID for every fetch and as pid when answers are
     * posted.
     */
    private int sid;

    @Override
    public void init() {
        // Must run before CreatExam, because every later request reads the token from loginModel.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass=Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("软题库案例练习");
        // A "cc" value containing the marker text is shown as is; any other value is wrapped in
        // the case-book title format.
        if (mvpView.getBundle().getString("cc").indexOf("模拟考试") != -1) {
            mvpView.getChoose_Title().setText(mvpView.getBundle().getString("cc") + "");
        } else {
            mvpView.getChoose_Title().setText("《软题库案例" + mvpView.getBundle().getString("cc") + "》");
        }
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        //返回
        mvpView.getInclude_Image().setOnClickListener(view -> {
            mvpView.getThisActivity().finish();
        });
        //设置句子字体
        mvpView.getAnswer_Back().setTypeface(Utils.getTypeFace(mvpView.getActivityContext()));
        mvpView.getAnswer_Back().setText("\ueac8 上一题");
        //设置句子字体
        mvpView.getAnswer_Next().setTypeface(Utils.getTypeFace(mvpView.getActivityContext()));
        mvpView.getAnswer_Next().setText("下一题 \ueac9");
        // The "key" extra decides which bundle values CreatExam forwards; the first question loads
        // only once its callback supplies a usable sid.
        CreatExam(mvpView.getBundle().getInt("key"));
        // On a question that is not the last, Submit acts like Next without its bounds check or
        // visited flag; on the last it saves the current answer and posts one InsertExamMAL per
        // slot.
        mvpView.getAnswer_Submit().setOnClickListener(view -> {
            index = index + 1;
            if (!isZuihou) {
                // The fetch is asynchronous and its result arrives later on the main thread, so
                // examMAL below still refers to the question on screen and that question's answer
                // is the one saved.
                ExamMALRequest(sid, index, false);
                answerList.set(examMAL.getTno() - 1, mvpView.getAnswer_EditText().getText().toString());
                tidList.set(examMAL.getTno() - 1, examMAL.getTid());
                mvpView.getAnswer_EditText().setText(answerList.get(examMAL.getTno() - 1));
            } else {
                answerList.set(examMAL.getTno() - 1, mvpView.getAnswer_EditText().getText().toString());
                tidList.set(examMAL.getTno() - 1, examMAL.getTid());
                mvpView.getAnswer_EditText().setText(answerList.get(examMAL.getTno() - 1));
                for (int i = 0; i < answerList.size(); i++) {
                    // i + 1 == size is true only for the final slot, e.g. with 5 questions only
                    // the call for i = 4 sends ifend true; every call uses the type and title of
                    // the question currently held in examMAL.
                    InsertExamMAL(i + 1 == answerList.size(), sid, tidList.get(i), answerList.get(i), "20", "" + examMAL.getSjtype(), examMAL.getExamtitle());
                }
            }
        });
        mvpView.getAnswer_Back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From index 0 the value becomes -1, is reset to 0 and no request is sent.
                index = index - 1;
                if (index < 0) {
                    index = 0;
                    Toast.makeText(mvpView.getActivityContext(), "已经是第一题", Toast.LENGTH_SHORT).show();
                } else {
                    ExamMALRequest(sid, index, false);
                    answerList.set(examMAL.getTno() - 1, mvpView.getAnswer_EditText().getText().toString());
                    tidList.set(examMAL.getTno() - 1, examMAL.getTid());
                    mvpView.getAnswer_EditText().setText(answerList.get(examMAL.getTno() - 1));
                }
            }
        });
        mvpView.getAnswer_Next().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = index + 1;
                // With 5 questions and index 4 shown, index becomes 5, fails 5 > 5, and is put
                // back to 4 with a toast.
                if (examMAL.getTcount() > index) {
                    //如果没有被访问，设置已访问
                    if (visited[index - 1] == 0) {
                        visited[index - 1] = 1;
                    }
                    // The answer is saved before the fetch starts, but either order stores it
                    // under the current question, since examMAL changes only in the callback.
                    answerList.set(examMAL.getTno() - 1, mvpView.getAnswer_EditText().getText().toString());
                    tidList.set(examMAL.getTno() - 1, examMAL.getTid());
                    mvpView.getAnswer_EditText().setText(answerList.get(examMAL.getTno() - 1));
                    ExamMALRequest(sid, index, false);
                } else {
                    index = examMAL.getTcount() - 1;
                    Toast.makeText(mvpView.getActivityContext(), "已经是最后一题", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * For Type 4 or 6 it forwards sid and title, for 3 or 14 categoryId, and for any other Type
     * all three stay null.
     */
    private void CreatExam(int Type) {
        String categoryId = null;
        String SID = null;
        String Title = null;
        switch (Type) {
            case 4:
            case 6:
                SID = mvpView.getBundle().getString("sid");
                Title = mvpView.getBundle().getString("title");
                break;
            case 3:
            case 14:
                categoryId = mvpView.getBundle().getString("categoryId");
                break;
        }
        TestRxJavaRequestDome.request6(Type, mvpView.getActivityContext(), categoryId, SID, Title, (sid, html) -> {
            // A sid below 10 hides the question area and shows the returned HTML as a prompt whose
            // links open PayActivity; otherwise sid is kept and question index (0 here) is fetched
            // with isFirst set.
            if (sid < 10) {
                mvpView.getAnswer_NestedScrollView().setVisibility(View.GONE);
                mvpView.getChoose_NoLayout().setVisibility(View.VISIBLE);
                RichText.fromHtml(html).urlClick(url -> {
                    ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), PayActivity.class);
                    return true;
                }).into(mvpView.getChoose_Prompt());
            } else {
                AnswerPresenter.this.sid=sid;
                ExamMALRequest(sid, index, true);
            }
        });
    }

    /**
     * A non-zero state ends the screen and opens AnswerAnswerActivity with ID; state 0 replaces
     * examMAL and refreshes the heading, text, Submit label and text box.
     */
    public void ExamMALRequest(int ID,int Number,boolean isFirst){
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .ExamMAL(loginModel.getToken(), ID + "", Number + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<ExamMAL>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<ExamMAL> value) {
                        if (value.getState() != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key", ID);
                            ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), AnswerAnswerActivity.class, bundle);
                            mvpView.getThisActivity().finish();
                        } else {
                            examMAL = value.getData();
                            curentIndex = examMAL.getTno();
                            // The heading shows Number + 1, so index 0 is displayed as question 1.
                            RichText.fromHtml("第&nbsp;&nbsp;<font color='#ff0000'>" + (Number + 1) + "</font>&nbsp;&nbsp;题</br>" + value.getData().getTcontent()).autoPlay(true).noImage(false).into(mvpView.getAnswer_TextView());
                            // With tcount 5, Number 4 gives 5, which is not below 5, so isZuihou
                            // is set and Submit is relabelled to submit the paper.
                            if ((Number + 1) < examMAL.getTcount()) {
                                isZuihou = false;
                                mvpView.getAnswer_Submit().setText("查看下一题");
                            } else {
                                isZuihou = true;
                                mvpView.getAnswer_Submit().setText("提交试卷");
                            }
                            // Allocated once, sized by the first response's tcount.
                            if (visited == null) {
                                visited = new int[examMAL.getTcount()];
                            }
                            // Only the first load fills the lists: with tcount 5, answerList
                            // becomes five empty strings and tidList [tid, 1, 2, 3, 4], each
                            // placeholder replaced as its question is left.
                            if (isFirst){
                                for (int i = 0; i < examMAL.getTcount(); i++) {
                                    answerList.add("");
                                    tidList.add(i);
                                }
                                tidList.set(0,examMAL.getTid());
                            }
                            // Restores any answer already typed for this question, looked up by
                            // its one-based tno.
                            mvpView.getAnswer_EditText().setText(answerList.get(examMAL.getTno() - 1));
                            mvpView.getAnswer_NestedScrollView().fullScroll(View.FOCUS_UP);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The subscription is released on either terminal event. index goes back
                        // to the question still shown.
                        disposable.dispose();
                        e.printStackTrace();
                        // For example, with tno 3 on screen, a failed Next that moved index to 3
                        // returns it to 2.
                        if (examMAL != null) index = examMAL.getTno() - 1;
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
    /**
     * Posts one answer with the flag and numbers converted to strings; only a successful reply to
     * the call with ifend true navigates, passing pid as key, a non-zero state shows the server
     * message and a failure shows a network toast.
     */
    private void InsertExamMAL(boolean ifend,int pid,int tid,String Answer, String used, String type, String ebid){
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .InsertExamMAL(loginModel.getToken(), ifend + "", pid + "", tid + "", Answer + "", used, type, ebid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(PutModel value) {
                        if (value.getState() == 0) {
                            if (ifend) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("key", pid);
                                ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), AnswerAnswerActivity.class, bundle);
                                mvpView.getThisActivity().finish();
                            }
                        }else {
                            Toast.makeText(mvpView.getActivityContext(),value.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        e.printStackTrace();
                        Toast.makeText(mvpView.getActivityContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
