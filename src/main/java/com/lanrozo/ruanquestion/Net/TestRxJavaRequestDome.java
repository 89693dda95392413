/*
 * Static request helpers that build a RetrofitRequestService from RetrofitServiceManager, run each
 * call on the RxJava io scheduler and handle results on the Android main thread. request1 and
 * request2 fetch the exam list with a fixed token and only log, request2 also adding one to the
 * state code in a map step. request6, request7, request8 and request9 first reload the saved login
 * model from Utils into a shared static field and send its token. They then create an exam, list a
 * question's comments into a layout, add a note, or post a comment. Results reach callers through
 * CreatExamCallBack, toasts, or views added to a given container.
 */
package com.lanrozo.ruanquestion.Net;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.comments;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TestRxJavaRequestDome {

    /**
     * Shared across all static requests and overwritten at the start of request6 to request9, so
     * it always holds the model loaded by the latest call.
     */
    private static LoginModel loginModel;
    private static String Pass;

    public static void request1() {
        // Same chain as the other requests: subscribeOn(io) moves the network call off the main
        // thread, and observeOn(mainThread) moves the Observer callbacks back to it.
        Observable<PutModel> putObservable = RetrofitServiceManager.getInstance()
                .create(RetrofitRequestService.class)
                .ExamList("YOUR_TOKEN_HERE");
        //在IO线程请求，在UI线程回调
        putObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    // Kept from onSubscribe so that onError and onComplete can dispose the
                    // subscription.
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("RxRequestDemo", "接受请求");
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel putModel) {
                        Log.d("RxRequestDemo", "请求结果：" + putModel.getData().toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("RxRequestDemo", "请求出错");
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        Log.d("RxRequestDemo", "请求结束");
                        disposable.dispose();
                    }
                });
    }

    /**
     * 改变返回码 使用map
     */
    public static void request2() {
        // Unlike request1, a map step sits between the two observeOn calls; since the first
        // observeOn already targets the main thread, apply also runs there.
        Observable<PutModel> putObservable = RetrofitServiceManager.getInstance()
                .create(RetrofitRequestService.class)
                .ExamList("YOUR_TOKEN_HERE");
        //在IO线程请求，在UI线程回调
        putObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<PutModel, PutModel>() {
                    @Override
                    public PutModel apply(PutModel putModel) throws Exception {
                        Log.d("RxRequestDemo", "请求的返回码：" + putModel.getState());
                        // The changed model is what reaches onNext: a server state of 0 is logged
                        // here as 0 and then printed as 1 in onNext.
                        putModel.setState(putModel.getState() + 1);
                        return putModel;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("RxRequestDemo", "接受请求");
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel putModel) {
                        Log.d("RxRequestDemo", "转换的请求码：" + putModel.getState());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("RxRequestDemo", "请求出错");
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        Log.d("RxRequestDemo", "请求结束");
                        disposable.dispose();
                    }
                });
    }


    /**
     * 创建题库 request6
     *
     * @param ExamModel
     * @param context
     * @param examName
     * @param examMsg
     * @param Exampass
     * @param creatExamCallBack
     */
    public static void request6(int ExamModel, final Context context, String examName, String examMsg, String Exampass, final CreatExamCallBack creatExamCallBack) {
        // The token for CreatExam comes from this freshly loaded model, so the user must already
        // have a saved login.
        loginModel = Utils.getLoginModel(context);
        Pass = Utils.getPass(context);
        // The loading dialog is shown before the request and dismissed in onNext or onError;
        // onComplete leaves it alone because it only follows onNext.
        final Dialog dialog = LoadingDialogView.getDialogView(context);

        dialog.show();
        RetrofitServiceManager.getInstance()
                .create(RetrofitRequestService.class)
                .CreatExam(loginModel.getToken(), ExamModel, examName, examMsg, Exampass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<Integer>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<Integer> putModel) {
                        // On success the callback gets the Integer data unboxed to int with an
                        // empty message; if data is null, unboxing throws NullPointerException and
                        // the catch reports the state code and message instead.
                        try {
                            creatExamCallBack.CallBack(putModel.getData(), "");
                        } catch (Exception e) {
                            // Example: a reply with no data, state 1 and a message containing
                            // "VIP会员" makes the callback receive 1 and the fixed HTML text with an
                            // upgrade link, not the server message.
                            if (putModel.getMessage().contains("VIP会员")) {
                                creatExamCallBack.CallBack(putModel.getState(), "该服务仅供VIP会员使用，请先<a href='#'>升级VIP会员</a>");
                            } else {
                                creatExamCallBack.CallBack(putModel.getState(), putModel.getMessage());
                            }
                            int k = putModel.getState();
                        }
                        // Reached on both branches, so the dialog closes whether the callback got
                        // data or an error message.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures end here: no callback is made, and only the
                        // stack trace and dialog dismissal happen.
                        disposable.dispose();
                        e.printStackTrace();
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();

                    }
                });
    }

    /**
     * 题目评论查询
     *
     * @param context
     * @param id
     * @param commentContainer
     */
    public static void request7(final Context context, final String id, final LinearLayout commentContainer) {
        loginModel = Utils.getLoginModel(context);
        Pass = Utils.getPass(context);
        // The same literal "shiti" is sent by request9 when posting a comment, so this query lists
        // comments of that kind.
        RetrofitServiceManager.getInstance()
                .create(RetrofitRequestService.class)
                .GetCommentList(loginModel.getToken(), id + "", "shiti")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<comments>>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<List<comments>> putModel) {
                        // A null list only logs the server message; no views and no toast are
                        // shown.
                        if (putModel.getData() == null) {
                            Log.d("RxRequestDemo", "是空的" + putModel.getMessage());
                        } else {
                            // State 0 means success here, as in request8 and request9; any other
                            // state shows the server message in a short toast.
                            if (putModel.getState() == 0) {
                                // The container is not cleared first, so each call appends the
                                // whole list again; for each comment, three views are added.
                                for (int i = 0; i < putModel.getData().size(); i++) {
                                    LinearLayout linearLayout = new LinearLayout(context);
                                    // Weight 1 on a shared params object gives name and time equal
                                    // halves of the header row.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                    TextView name = new TextView(context);
                                    name.setLayoutParams(params);
                                    //居左显示
                                    name.setGravity(Gravity.LEFT | Gravity.CENTER);
                                    name.setTextColor(Color.parseColor("#007AFF"));
                                    name.setText(putModel.getData().get(i).getUsername());
                                    TextView time = new TextView(context);
                                    time.setLayoutParams(params);
                                    time.setGravity(Gravity.RIGHT | Gravity.CENTER);
                                    time.setTextColor(Color.parseColor("#666666"));
                                    time.setText(putModel.getData().get(i).getIntime());
                                    // Plain setTextSize takes scaled pixels, so the time text is
                                    // 13sp while the other texts keep the default size.
                                    time.setTextSize(13);
                                    linearLayout.addView(name);
                                    linearLayout.addView(time);
                                    TextView content = new TextView(context);
                                    content.setTextColor(Color.parseColor("#2b2b2b"));
                                    content.setText(putModel.getData().get(i).getBcontent());
                                    // Layout-param sizes are raw pixels: the divider is 1px high
                                    // with 15px margins on each side.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                    layoutParams.leftMargin = 15;
                                    layoutParams.rightMargin = 15;
                                    View view = new View(context);
                                    view.setLayoutParams(layoutParams);
                                    view.setBackgroundColor(Color.parseColor("#666666"));
                                    // Per comment, commentContainer receives three children in this order:
                                    // the header row, the content and the divider.
                                    commentContainer.addView(linearLayout);
                                    commentContainer.addView(content);
                                    commentContainer.addView(view);
                                    // One params object with 15px top and bottom margins is
                                    // applied to both the header row and the content after they
                                    // were added, replacing the weighted params they had.
                                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp2.topMargin = 15;
                                    lp2.bottomMargin = 15;
                                    linearLayout.setLayoutParams(lp2);
                                    content.setLayoutParams(lp2);
                                }

                            } else {
                                Toast.makeText(context, putModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }


    /**
     * 笔记添加
     *
     * @param context
     * @param id
     * @param bz
     */
    public static void request8(final Context context, final String id, String bz) {
        // Logs the question id before the note request is sent.
        Log.d("RxRequestDemo", "看看这个：" + id);
        loginModel = Utils.getLoginModel(context);
        Pass = Utils.getPass(context);
        RetrofitServiceManager.getInstance()
                .create(RetrofitRequestService.class)
                .AddNotes(loginModel.getToken(), id, bz)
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
                        // The toast text depends only on the state code: 0 shows the success text,
                        // any other value shows "失败" followed by the server message.
                        if (putModel.getState() == 0) {
                            Toast.makeText(context, "添加笔记成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "失败" + putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });

    }

    /**
     * 题目评论功能
     *
     * @param context
     * @param plnr
     * @param id
     */
    public static void request9(final Context context, final String plnr, String id) {
        loginModel = Utils.getLoginModel(context);
        // The token comes from the login model reloaded on the line above; the third argument is
        // the fixed string "0", built from 0 + "".
        RetrofitServiceManager.getInstance()
                .create(RetrofitRequestService.class)
                .AddComment(loginModel.getToken(), plnr, 0 + "", "shiti", id)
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
                        // Same success rule as request8: state 0 gives the success toast,
                        // otherwise "失败" plus the server message.
                        if (putModel.getState() == 0) {
                            Toast.makeText(context, "添加评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "失败" + putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });

    }

    /**
     * request6 reports its result through this interface: either the returned data with an empty
     * message, or the state code with a message.
     */
    public interface CreatExamCallBack {
        void CallBack(int State, String Msg);
    }


}
