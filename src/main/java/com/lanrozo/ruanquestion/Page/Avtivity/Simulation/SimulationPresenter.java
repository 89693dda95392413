/*
 * Loads and lists past exams for a mock test. init reads the login model, sets the header and
 * list, then calls TrueExamRequest with the int under "key" in the launch Bundle. The request runs
 * on an IO thread, and its result fills a new adapter on the main thread. Each row's click handler
 * starts the exam in ChooseActivity or AnswerActivity, or opens PracticeRecordsActivity for the
 * lock view, passing the exam's sid and title.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Simulation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.KaoShi.TrueExam;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Answer.AnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords.PracticeRecordsActivity;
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

public class SimulationPresenter extends BasePresenter<SimulationView> {

    /**
     * Read once in init; its token authenticates the exam request.
     */
    private LoginModel loginModel;
    private String Pass;
    /**
     * Kept as a field so the click listener can be set on it after it is attached to the
     * RecyclerView.
     */
    private UtilRecyclerAdapter<TrueExam> utilRecyclerAdapter;
    @Override
    public void init() {
        loginModel=Utils.getLoginModel(mvpView.getActivityContext());
        Pass=Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("历年真题模考");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());

        mvpView.getSimulation_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
        // If "key" is missing, getInt returns 0, and that value is sent as the request key.
        TrueExamRequest(mvpView.getBundle().getInt("key"));
    }

    private void TrueExamRequest(int key){

        // The dialog stays up until onNext or onError dismisses it.
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getActivityContext());
        dialog.show();

        RetrofitServiceManager
                .getInstance()
                .create(RetrofitRequestService.class)
                .TrueExam(loginModel.getToken(),key+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<TrueExam>>>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {

                        disposable=d;
                    }


                    @Override
                    public void onNext(PutModel<List<TrueExam>> model) {

                        // State 0 is the only case that builds the list. Any other state shows the
                        // server message.
                        if (model.getState()==0){

                            List<PutModel<TrueExam>> putModels=new ArrayList<>();
                            for (TrueExam exam:model.getData()){
                                // Every exam row is wrapped with the same second argument, 1.
                                putModels.add(new PutModel<TrueExam>(exam,1));
                            }
                            utilRecyclerAdapter=new UtilRecyclerAdapter<>(mvpView.getActivityContext(),TrueExam.class,putModels);
                            mvpView.getSimulation_Recycler().setAdapter(utilRecyclerAdapter);
                            utilRecyclerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                                // Two row views, the ok button and the first text, both start the
                                // exam. The lock view opens the practice records instead.
                                if (view.getId()==R.id.Simulation_Recycler_ok||view.getId()==R.id.Simulation_Recycler_text1){

                                    Bundle bundle=new Bundle();
                                    // The launch key picks where the exam opens. Key 1 goes to
                                    // ChooseActivity with key 4, and any other key, such as 2,
                                    // goes to AnswerActivity with key 6. Both paths pass sid and
                                    // title as strings and cc as "模拟考试《title》".
                                    if (mvpView.getBundle().getInt("key")==1) {
                                        bundle.putInt("key", 4);
                                        bundle.putString("sid", model.getData().get(position).getSid() + "");
                                        bundle.putString("title", model.getData().get(position).getTitle() + "");
                                        bundle.putString("cc","模拟考试《"+model.getData().get(position).getTitle() + "》");

                                        ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class,bundle);


                                    }else {
                                        bundle.putInt("key", 6);
                                        bundle.putString("sid", model.getData().get(position).getSid() + "");
                                        bundle.putString("title", model.getData().get(position).getTitle() + "");
                                        bundle.putString("cc","模拟考试《"+model.getData().get(position).getTitle() + "》");
                                        ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), AnswerActivity.class,bundle);
                                    }

                                }else if (view.getId()==R.id.Simulation_Recycler_lock){
                                    Bundle bundle=new Bundle();
                                    // Here sid is passed as an int under "key", not as a string
                                    // under "sid" as on the exam paths.
                                    bundle.putInt("key",model.getData().get(position).getSid());
                                    ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), PracticeRecordsActivity.class,bundle);
                                }
                            });

                        }else {
                            Toast.makeText(mvpView.getActivityContext(), model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed on both the success and the error-state
                        // branches.
                        dialog.dismiss();


                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        dialog.dismiss();
                        // Network or parsing failures close the dialog and show a fixed
                        // network-error Toast.
                        Toast.makeText(mvpView.getActivityContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                        // onComplete only disposes, because onNext has already dismissed the
                        // dialog.
                        disposable.dispose();
                    }
                });


    }

}
