/*
 * Loads the chapter list for one of two exam sections and turns each entry into a launch of the
 * next screen. init loads the stored login model, makes the back image finish the activity, and
 * picks a request from the bundle's boolean "key". Each request shows a loading dialog and fetches
 * a list of Special records with the login token on an IO thread. On the main thread it then fills
 * the RecyclerView through UtilRecyclerAdapter. Tapping a row builds a bundle from that row and
 * opens ChooseActivity for the first section or AnswerActivity for the second.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Chapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.KaoShi.Special;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Answer.AnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.UtilRecyclerAdapter;
import com.lanrozo.ruanquestion.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChapterPresenter extends BasePresenter<ChapterView> {
    /**
     * Replaced with a fresh adapter each time a successful response arrives.
     */
    private UtilRecyclerAdapter utilRecyclerAdapter;
    private LoginModel loginModel;
    private String Pass;

    @Override
    public void init() {
        // The token from this login model is sent with both requests, so it must be loaded before
        // either one starts.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());
        mvpView.getChapter_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
        // true selects the SpecialRequest path and its title; false, or an absent key since
        // Bundle.getBoolean then yields false, selects Special_alRequest.
        if (mvpView.getBundle().getBoolean("key")){
            SpecialRequest();
            mvpView.getInclude_Title().setText("综合知识章节练习");
        }else {
            Special_alRequest();
            mvpView.getInclude_Title().setText("案例分析章节练习");
        }

    }

    private void SpecialRequest(){
        final Dialog dialog = LoadingDialogView.getDialogView(mvpView.getActivityContext());
        dialog.show();
        // The call runs on the IO scheduler and its results are delivered on the main thread,
        // which the dialog, adapter and toasts all require.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .Special(loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<Special>>>() {
                    // Kept from onSubscribe so the terminal callbacks can dispose the
                    // subscription.
                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<List<Special>> model) {
                        // State 0 is treated as success; any other state shows the server's
                        // message instead of a list.
                        if (model.getState()==0){
                            // Each Special is wrapped in a PutModel with type 1, one wrapper per
                            // record in response order, so an adapter position maps straight back
                            // to model.getData().
                            List<PutModel> models = new ArrayList<>();
                            for (Special special :model.getData()){
                                models.add(new PutModel(special,1));
                            }
                            utilRecyclerAdapter =new UtilRecyclerAdapter(mvpView.getActivityContext(),Special.class,models);
                            mvpView.getChapter_Recycler().setAdapter(utilRecyclerAdapter);
                            // position indexes the same list the wrappers came from. For a row
                            // with did 12 and dname X, the bundle holds key 3, categoryId "12",
                            // title "X" and cc "章节练习(X)"; the string concatenation turns the id
                            // into text.
                            utilRecyclerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                                Bundle bundle =new Bundle();
                                bundle.putInt("key",3);
                                bundle.putString("categoryId",""+model.getData().get(position).getDid());
                                bundle.putString("title",""+model.getData().get(position).getDname());
                                bundle.putString("cc","章节练习("+model.getData().get(position).getDname()+")");
                                ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class,bundle);

                            });
                        }else {
                            Toast.makeText(mvpView.getActivityContext(),model.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed on both the success branch and the error-state branch.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request disposes the subscription, closes the dialog and shows
                        // a fixed network-error toast.
                        disposable.dispose();
                        dialog.dismiss();
                        Toast.makeText(mvpView.getActivityContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // Completion only disposes; dialog dismissal happens in onNext.
                        disposable.dispose();
                    }
                });
    }

    /**
     * Same flow as SpecialRequest, but it calls the Special_al endpoint and sends rows to
     * AnswerActivity.
     */
    private void Special_alRequest(){
        final Dialog dialog = LoadingDialogView.getDialogView(mvpView.getActivityContext());
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .Special_al(loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<Special>>>() {
                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<List<Special>> model) {
                        if (model.getState()==0){
                            List<PutModel> models = new ArrayList<>();
                            for (Special special :model.getData()){
                                models.add(new PutModel(special,1));
                            }
                            utilRecyclerAdapter =new UtilRecyclerAdapter(mvpView.getActivityContext(),Special.class,models);
                            mvpView.getChapter_Recycler().setAdapter(utilRecyclerAdapter);
                            utilRecyclerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                                Bundle bundle =new Bundle();
                                // Differs from the other path: key 14, no title entry, and the
                                // target is AnswerActivity. With did 7 and dname Y it sends
                                // categoryId "7" and cc "章节练习(Y)".
                                bundle.putInt("key",14);
                                bundle.putString("categoryId",""+model.getData().get(position).getDid());
                                bundle.putString("cc","章节练习("+model.getData().get(position).getDname()+")");
                                ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), AnswerActivity.class,bundle);

                            });
                        }else {
                            Toast.makeText(mvpView.getActivityContext(),model.getMessage(),Toast.LENGTH_SHORT).show();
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
    }
}
