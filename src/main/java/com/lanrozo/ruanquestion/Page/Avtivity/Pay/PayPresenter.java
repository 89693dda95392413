/*
 * Runs the payment screen. init reads the login data, sets up the title, notice text and the
 * exclusive weixin/zhifubao choice, and starts getInform. getInform loads the price options on the
 * io scheduler, then fills the Spinner and its selection listener on the main thread. The
 * selection listener and the month buttons share the fields month and isMonth, and onClick reads
 * these when paying. It computes the amount and starts either PayUtil.pay for zhifubao or the
 * weixin order request, whose result goes to WX_Pay.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Pay;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.pay.Pay;
import com.lanrozo.ruanquestion.Model.pay.WeiPay;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.Z_PayUtil.PayUtil;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.wxapi.WX_Pay;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for the pay button and both month buttons, and tells them
 * apart by view id in onClick.
 */
class PayPresenter extends BasePresenter<PayView> implements View.OnClickListener {
    /**
     * Is filled in init, and onClick reads the username and token from it.
     */
    private LoginModel loginModel;
    private String Pass;
    private boolean isjc_bg=true;
    /**
     * Stays null until getInform succeeds; pay and month clicks index into it.
     */
    private  List<Pay.PayItem> pays;//价格选项
    /**
     * Kept parallel to pays: entry i is the display label built from item i.
     */
    private  List<String> paycontent;
    /**
     * Counts months for the monthly option and starts at 1. Each spinner selection resets it to 1.
     */
    private int month=1;//月份
    /**
     * Is true only while spinner position 2 is selected; it decides whether the pay amount is
     * multiplied by month.
     */
    private boolean isMonth=false;
    @Override
    public void init() {
        // Loads the stored login model first, because the subject line below and later payments
        // read it.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("在线支付");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getPay_Kemu().setText("目标考试："+loginModel.getKemu());
        // The back image ends the screen by finishing the activity.
        mvpView.getInclude_Image().setOnClickListener(
               v->mvpView.getThisActivity().finish()
        );
        RichText.fromHtml("(请先阅读服务说明，付款后不再退款)<br/>注：付款后如果没有自动开通，请联系客服<font color='#ff0000'>QQ:123456789</font>")
                .into(mvpView.getpay_Relative1_message());
        mvpView.getpay_Relative1_message().setText("");
        // Returns at once; the spinner, price and service text are filled later, when the response
        // arrives on the main thread.
        getInform();

        // The two RadioButtons are not grouped, so every click unchecks the other one by hand.
        // Clicking the row layout behaves the same as clicking its button.
        mvpView.getPay_weixin().setOnClickListener(v->{
            mvpView.getPay_zhifubao().setChecked(false);
            mvpView.getPay_weixin().setChecked(true);
        });
        mvpView.getPay_weixins().setOnClickListener(v->{
            mvpView.getPay_zhifubao().setChecked(false);
            mvpView.getPay_weixin().setChecked(true);
        });
        mvpView.getPay_zhifubao().setOnClickListener(v->{
            mvpView.getPay_weixin().setChecked(false);
            mvpView.getPay_zhifubao().setChecked(true);
        });
        mvpView.getPay_zhifubaos().setOnClickListener(v->{
            mvpView.getPay_weixin().setChecked(false);
            mvpView.getPay_zhifubao().setChecked(true);
        });
        // The pay and month buttons share this presenter as listener; onClick routes them by id.
        mvpView.getPay_Determine().setOnClickListener(this);
        mvpView.getPay_Month_Add().setOnClickListener(this);
        mvpView.getPay_Month_Subtract().setOnClickListener(this);

    }

    /**
     * 获取价格数据
     * */
    private  void getInform(){

        RetrofitRequestService retrofitRequestService = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class);
        LoginModel loginModel=Utils.getLoginModel(mvpView.getActivityContext());
        Utils.getPass(mvpView.getActivityContext());
        // The request sends the stored token together with Utils.code.
        Observable<PutModel<Pay>> payCall=retrofitRequestService.pay_inform(loginModel.getToken(),Utils.code);

        // Network work runs on the io scheduler, and results are delivered on the Android main
        // thread so the handlers can touch views.
        payCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<Pay>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription so that onError and onComplete can dispose it.
                        this.disposable=d;
                    }

                    @Override
                    public void onNext(PutModel<Pay> payPutModel) {

                        // A state of 0 marks success; any other state only shows the server
                        // message as a Toast and leaves the spinner unset.
                        if (payPutModel.getState()==0){

                            pays=payPutModel.getData().getPayinfo();
                            paycontent=new ArrayList<>();
                            // Builds each label in the exact layout that PayArrayAdapter's span
                            // offsets expect: paydes, then price, then "元", then remarks.
                            for (Pay.PayItem payItem:pays){
                                paycontent.add(payItem.getPaydes()+
                                        payItem.getPrice()+
                                        "元"+
                                        payItem.getRemarks());
                            }

                            PayArrayAdapter adapter = new PayArrayAdapter(mvpView.getActivityContext(),paycontent,pays);
                            mvpView.getpay_Spinner().setAdapter(adapter);
                            mvpView.getpay_Spinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Any new selection resets the month count to 1 and shows the
                                    // price of the selected item as it is.
                                    month=1;
                                    mvpView.getPay_Month_Sum().setText(month+"");

                                    RichText.fromHtml("共计：<font color='#ff0000'>"+pays.get(position).getPrice()+"元</font>").
                                            into(mvpView.getPay_Price());

                                    // Only index 2 opens the month stepper and switches onClick to
                                    // per-month pricing; every other index hides the stepper.
                                    if (position==2) {
                                        mvpView.getPay_Month_layout().setVisibility(View.VISIBLE);
                                        isMonth=true;
                                    }else {
                                        mvpView.getPay_Month_layout().setVisibility(View.GONE);
                                        isMonth=false;
                                    }
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                            // The service description from the server is rendered as HTML below a
                            // fixed heading.
                            RichText.fromHtml("服务说明：<br>"+payPutModel.getData().getServicedesc()).
                                    into(mvpView.getPay_Instructions());

                        }else {

                            Toast.makeText(mvpView.getActivityContext(),
                                    payPutModel.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the subscription is only disposed; the screen stays without
                        // options and nothing is shown to the user.
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });

    }

    /**
     * 创建微信预付订单
     */
    private void weixin(String usename,String token,String money,String body){

        RetrofitRequestService  retrofitRequestService= RetrofitServiceManager.getInstance().create(RetrofitRequestService.class);
        // Asks the server to create a prepay order for the given amount and description.
        Observable<PutModel<WeiPay>> weiPayCall = retrofitRequestService.WxPay(usename, usename, "", token, money, body);

        weiPayCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<WeiPay>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable=d;
                    }

                    @Override
                    public void onNext(PutModel<WeiPay> weiPayPutModel) {

                        // Saves the returned trade number under "key" in the "WX" preferences file
                        // before payment starts, so it is kept apart from this presenter.
                        SharedPreferencesHelper sharedPreferencesActivity2 =
                                new SharedPreferencesHelper(mvpView.getActivityContext(), "WX");
                        sharedPreferencesActivity2.put("key", weiPayPutModel.getData().getTradeNo()+"");
                        WX_Pay wx_pay=new WX_Pay(mvpView.getActivityContext());
                        // Passes the server-signed fields from the order response unchanged to
                        // WX_Pay.pay.
                        wx_pay.pay(
                              weiPayPutModel.getData().getAppid(),
                              weiPayPutModel.getData().getMchid(),
                              weiPayPutModel.getData().getPrepayid(),
                              weiPayPutModel.getData().getNoncestr(),
                              weiPayPutModel.getData().getTimeStamp(),
                              weiPayPutModel.getData().getSign()
                        );
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Prints the failure to the log and disposes; the user sees no message.
                        e.printStackTrace();
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                       disposable.dispose();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Pay_Determine://支付
                // Only a checked zhifubao button chooses PayUtil; in every other case, including
                // when neither button is checked, the weixin branch runs.
                if (mvpView.getPay_zhifubao().isChecked()){//支付宝

                    // The monthly amount is the price of item 2 times month, turned into a double
                    // string. For example "30" and 3 months give "90.0". Other options send the
                    // server price string unchanged.
                    String  price=isMonth?(Double.parseDouble(pays.get(2).getPrice())*month)+"":pays.get(mvpView.
                            getpay_Spinner().getSelectedItemPosition()).getPrice();
                    PayUtil.pay(
                            mvpView.getThisActivity(),
                            loginModel.getUsername(),
                            loginModel.getToken()+"",
                            price,
                            pays.get(mvpView.getpay_Spinner().getSelectedItemPosition()).getPaydes());

                }else {//微信
                    WX_Pay wx_pay=new WX_Pay(mvpView.getActivityContext());
                    // Checks that the weixin client is installed before any order is created; if
                    // it is missing, only a Toast is shown.
                    if (wx_pay.isWeChatAppInstalled(mvpView.getActivityContext())){

                        String  price=isMonth?(Double.parseDouble(pays.get(2).getPrice())*month)+"":pays.get(mvpView.
                                getpay_Spinner().getSelectedItemPosition()).getPrice();
                        // The description sent is the paydes of the selected spinner item.
                        weixin(loginModel.getUsername(),//微信预付订单
                                loginModel.getToken()+"",
                                price,
                                pays.get(mvpView.getpay_Spinner().getSelectedItemPosition()).getPaydes()
                        );
                    }else {
                        Toast.makeText(mvpView.getActivityContext(),"未安装微信客户端",Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.Pay_Month_Add://加
                // The count has no upper limit; after each step the total is recomputed from item
                // 2's price.
                month=month+1;
                mvpView.getPay_Month_Sum().setText(month+"");
                RichText.fromHtml("共计：<font color='#ff0000'>"+
                        (Double.parseDouble(pays.get(2).getPrice())*month)+"元</font>")
                        .into(mvpView.getPay_Price());
                break;
            case R.id.Pay_Month_Subtract://减
               // The count never goes below 1; a press at 1 only shows a warning Toast.
               if (month==1){
                   Toast.makeText(mvpView.getActivityContext(),"按月开通时长不能短于1月",Toast.LENGTH_SHORT).show();
               }else {
                   month=month-1;
                   mvpView.getPay_Month_Sum().setText(month+"");
                   // The total is recomputed the same way as for Pay_Month_Add, for example "30"
                   // at 2 months shows "60.0元".
                   RichText.fromHtml("共计：<font color='#ff0000'>"+
                           (Double.parseDouble(pays.get(2).getPrice())*month)+"元</font>")
                           .into(mvpView.getPay_Price());
               }
                break;
        }
    }
}
