/*
 * Loads the signed-in user's orders and lists them. init reads the stored login model, sets the
 * header and back button, gives the list a vertical layout and then calls mypayRequest. That
 * method sends the token, runs the call on an I/O thread and handles the reply on the main thread.
 * A state of 0 turns the orders into a fresh adapter; any other state, or a network error, shows a
 * toast.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Order;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.OrderList.OrderList;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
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

public class OrderPresenter extends BasePresenter<OrderView> {
    private LoginModel loginModel;
    private String Pass;

    private UtilRecyclerAdapter utilRecyclerAdapter;

    @Override
    public void init() {
        // loginModel has to be set here before mypayRequest runs, because the request reads its
        // token.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());

        mvpView.getInclude_Title().setText("订单记录");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        // The header image acts as a back button that closes the activity.
        mvpView.getInclude_Image().setOnClickListener(v -> {
            mvpView.getThisActivity().finish();
        });

        // Without a layout manager the RecyclerView shows no rows; this one stacks them
        // vertically.
        mvpView.getOrder_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
        mypayRequest();
    }

    private void mypayRequest(){
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .mypay(loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<OrderList>>>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<List<OrderList>> listPutModel) {
                        // State 0 marks success. Each OrderList is wrapped in a PutModel with 1 as
                        // its second argument, then handed to the adapter together with
                        // OrderList.class. For example, a reply with three orders gives three
                        // wrapped items.
                        if (listPutModel.getState() == 0) {
                            List<PutModel> putModels = new ArrayList<>();
                            for(OrderList orderList:listPutModel.getData()) {
                                putModels.add(new PutModel(orderList, 1));
                            }

                            utilRecyclerAdapter = new UtilRecyclerAdapter(mvpView.getActivityContext(),
                                    OrderList.class, putModels);
                            // Each successful reply builds a new adapter and replaces whatever
                            // adapter was there before.
                            mvpView.getOrder_Recycler().setAdapter(utilRecyclerAdapter);

                            // The no-data layout is set as the adapter's empty view, for the case
                            // where the reply carries no orders.
                            View emptyView = LayoutInflater.from(mvpView.getActivityContext())
                                    .inflate(R.layout.z_recycler_nodata_item,null);
                            ((UtilRecyclerAdapter) mvpView.getOrder_Recycler().getAdapter()).setEmptyView(emptyView);

                        } else {
                            Toast.makeText(mvpView.getActivityContext(), listPutModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // This sits after both branches, so the loading dialog closes whether the
                        // state was 0 or not.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the subscription is released, the dialog is closed and a
                        // generic network-error toast is shown, since no server message is
                        // available here.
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
