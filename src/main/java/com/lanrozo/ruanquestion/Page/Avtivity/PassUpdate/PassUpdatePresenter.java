/*
 * Checks a password change and sends it to the server. init sets the header and back button and
 * attaches a submit handler that reads the three fields and checks them in turn. If they pass, it
 * runs both passwords through Utils.getResult and hands them to MyPassWordRequest. That request
 * sends the stored token on an I/O thread and handles the reply on the main thread. State 0 clears
 * the saved user and restarts at the login screen; another state, or an error, shows a toast.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.PassUpdate;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Login.LoginActivity;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PassUpdatePresenter extends BasePresenter<PassUpdateView> {
    private LoginModel loginModel;
    private String Pass;

    @Override
    public void init() {
        // MyPassWordRequest reads the token in loginModel later, so it has to be loaded here
        // first.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());

        mvpView.getInclude_Title().setText("修改密码");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(v -> {
            mvpView.getThisActivity().finish();
        });

        mvpView.getPassUpdate_Submit().setOnClickListener(v -> {
            // Values are trimmed, so " abc " and "abc" count as the same password.
            // getText().toString() always yields a string, so the empty-string checks below are
            // what actually decide.
            String OldPass = mvpView.getPassUpdate1().getText().toString().trim();
            String NewPass = mvpView.getPassUpdate2().getText().toString().trim();
            String ConfirmPass = mvpView.getPassUpdate3().getText().toString().trim();

            // The checks run in order: old password first, then both new fields, then whether they
            // match. For example, old "a", new "b" and confirm "c" pass the first two checks and
            // stop at the mismatch toast.
            if (OldPass != null && !OldPass.equals("")) {
                if (NewPass != null && !NewPass.equals("") && ConfirmPass != null && !ConfirmPass.equals("")) {
                    if (NewPass.equals(ConfirmPass)) {
                        // The server receives only the values returned by Utils.getResult, not the
                        // raw text the user typed.
                        MyPassWordRequest(Utils.getResult(OldPass), Utils.getResult(NewPass));
                    } else {
                        Toast.makeText(mvpView.getActivityContext(), "新密码不一致！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mvpView.getActivityContext(), "请输入新密码！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mvpView.getActivityContext(), "请输入旧密码！", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void MyPassWordRequest(String OldPass,String NewPass){
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .MyPassWord(loginModel.getToken(),"" + OldPass,NewPass)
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
                        if (putModel.getState() == 0) {
                            // On success, the saved "user" entry is removed from the "User"
                            // preferences before moving to the login screen.
                            SharedPreferencesHelper helper = new SharedPreferencesHelper(mvpView.getActivityContext(), "User");
                            helper.remove("user");

                            Intent intent = new Intent(mvpView.getActivityContext(), LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so
                            // LoginActivity becomes the only screen and back navigation cannot
                            // return to the old session.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mvpView.getActivityContext().startActivity(intent);
                            mvpView.getThisActivity().finish();
                            Toast.makeText(mvpView.getActivityContext(), "修改密码成功请重新登录", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed for both outcomes; on success the activity is
                        // already finishing by this point.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors release the subscription, close the dialog and show a generic
                        // network-error toast.
                        disposable.dispose();
                        dialog.dismiss();
                        Toast.makeText(mvpView.getActivityContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

}
