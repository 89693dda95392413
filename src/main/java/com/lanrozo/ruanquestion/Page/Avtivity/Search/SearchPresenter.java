/*
 * Drives the search screen. init sets up the header with its back action, the input field,
 * keyboard focus and a vertical list. Pressing Enter with non-blank text calls setRecycler, which
 * sends the logged-in token and the trimmed text to the search service off the main thread. On the
 * main thread it shows the results through a new adapter whose row clicks open WebPageActivity. A
 * loading dialog covers each request.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.Search.SearchList;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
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

public class SearchPresenter extends BasePresenter<SearchView> {

    @Override
    public void init() {
        mvpView.getInclude_Title().setText("搜索");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        // The header image acts as a back button: it closes the activity.
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());

        mvpView.getSearch_EditText().setTypeface(Utils.getTypeFace(mvpView.getActivityContext()));
        // The hint is drawn with the typeface set on the line above, which applies to hint text as
        // well as typed text.
        mvpView.getSearch_EditText().setHint("\uECB3 请输入要查询的信息");
        // Tapping the field's right-side picture clears the input.
        mvpView.getSearch_EditText().setRightPicOnclickListener(editText -> editText.setText(""));
        // Only the Enter key triggers a search; other editor actions are not consumed
        mvpView.getSearch_EditText().setOnEditorActionListener((v, actionId, event) -> {
            // Editor actions that arrive without a KeyEvent fall through to return false and start
            // no search.
            if (event != null) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // One press comes as key-down and key-up: only the key-down searches.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // Input is trimmed first, so "   " counts as empty and only shows the Toast,
                    // with no request sent.
                    if (mvpView.getSearch_EditText().getText().toString().trim().equals("")) {
                        Toast.makeText(mvpView.getActivityContext(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        setRecycler(mvpView.getSearch_EditText().getText().toString().trim());
                    }
                    // Returning true consumes the Enter key-down so the editor does no default
                    // handling.
                    return true;
                }
            }
            return false;
        });


        mvpView.getSearch_EditText().setFocusable(true);
        mvpView.getSearch_EditText().setFocusableInTouchMode(true);
        mvpView.getSearch_EditText().requestFocus();
        // The soft keyboard is forced visible so the user can type as soon as the screen opens.
        mvpView.getThisActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        mvpView.getSearch_RecyclerView().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));


    }

    /**
     * Each call builds its own row list and its own dialog, so a new search replaces the previous
     * results rather than adding to them.
     */
    private void setRecycler(String Input) {
        List<PutModel<SearchList>> putModels = new ArrayList<>();
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        LoginModel loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        RetrofitServiceManager
                .getInstance()
                .create(RetrofitRequestService.class)
                .search(loginModel.getToken(),Input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<SearchList>>>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }

                    @Override
                    public void onNext(PutModel<List<SearchList>> putModel) {
                        // Only state 0 fills the list. Any other state shows the server's message
                        // instead.
                        if (putModel.getState()==0){
                            // If copying fails, for example when getData() is null, the exception
                            // is swallowed and the list keeps whatever was added, possibly
                            // nothing. The adapter is still set, and an empty list shows the empty
                            // view.
                            try {
                                for (SearchList t:putModel.getData()) {
                                    // Each result is wrapped with the same second argument, 1, for
                                    // every row.
                                    putModels.add(new PutModel<SearchList>(t,1));
                                }
                            }catch (Exception e){
                            }
                            mvpView.getSearch_RecyclerView().setAdapter(new UtilRecyclerAdapter<>(mvpView.getActivityContext(),SearchList.class,putModels));

                            View emptyView = LayoutInflater.from(mvpView.getActivityContext()).inflate(R.layout.z_recycler_nodata_item,null);
                            ((UtilRecyclerAdapter<SearchList>)mvpView.getSearch_RecyclerView().getAdapter()).setEmptyView(emptyView);
                            ((UtilRecyclerAdapter<SearchList>)mvpView.getSearch_RecyclerView().getAdapter()).setOnItemChildClickListener((adapter, view, position) -> {
                                Bundle bundle=new Bundle();
                                bundle.putString("key",putModel.getData().get(position).getTid());
                                ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class,bundle);

                            });

                        }else {
                            Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed on both the success and the error-state branches
                        // of onNext.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the dialog is closed but no message is shown to the
                        // user.
                        disposable.dispose();
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // onComplete does not touch the dialog, because onNext has already
                        // dismissed it.
                        disposable.dispose();
                    }
                });


    }

}
