/*
 * Drives the account registration screen: it reads and fills widgets exposed by the view and sends
 * requests through the shared network service. init sets up the title bar, purpose spinner, click
 * handlers and agreement link, then starts three independent asynchronous loads for the image
 * captcha, the province spinner and the exam-direction spinner. On submit, inputs are checked in a
 * fixed order and spinner positions are mapped to server ids through parallel arrays filled by
 * those loads. The SMS button starts a one-second countdown driven by handler and runnable, and
 * the button's own text shows whether a countdown is running.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Registered;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.Registered.RegisteredModel;
import com.lanrozo.ruanquestion.Model.publicClass;
import com.lanrozo.ruanquestion.Net.ConvertersFractory.OutPutJsonConverterFactory;
import com.lanrozo.ruanquestion.Net.ConvertersFractory.StringConverterFactory;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.GlideUtil;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisteredPresenter extends BasePresenter<RegisteredView> implements View.OnClickListener {
    /**
     * Exam names shown in the direction spinner; mDataid holds the matching ids at the same index,
     * so spinner position i maps to mDataid[i]. Both stay null until getExams receives data.
     */
    private String[] mData;
    private int[] mDataid;
    /**
     * Overwritten by the province names from getpublicclass; provincesid is filled in the same
     * loop, so both arrays share indexes.
     */
    private String[] provinces={"北京市","天津市","上海市","重庆市","河北省","山西省","辽宁省","吉林省","黑龙江省","江苏省","浙江省","安徽省","福建省","江西省","山东省","河南省","湖北省","湖南省","广东省","海南省","四川省","贵州省","云南省","陕西省","甘肃省","青海省","台湾省","内蒙古自治区","广西壮族自治区","西藏自治区","宁夏回族自治区","新疆维吾尔自治区","香港特别行政区","澳门特别行政区"};
    private int[] provincesid;
    /**
     * Purpose spinner entries; zhuce sends the selected entry's text rather than its position.
     */
    private String[] purposes={"评职称","积分入户","公司需要","单纯学习","其他"};
    /**
     * Expected captcha answer, read from the image response's "randomcode" header; null until an
     * image has loaded, and compared with the trimmed user input by exact string equality.
     */
    private String imageCode;
    /**
     * Seconds left in the SMS countdown; it rests at 60 whenever no countdown is running.
     */
    private int countdown=60;
    Handler handler=new Handler();
    /**
     * One countdown tick: starting from 60, the first run shows 59 and reschedules, and so on down
     * to 1; the run that reaches 0 resets countdown and restores the label, so the button reads a
     * number for 59 ticks.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            try{
                countdown=countdown-1;
                if(countdown>0){
                    // Rescheduling happens only while time remains, so the chain ends by itself at
                    // zero.
                    handler.postDelayed(this,1000);
                    mvpView.getregistered_code_but().setText(""+countdown);
                }else{
                    // Restoring the exact label text is what reopens the gate in sendsms.
                    countdown=60;
                    mvpView.getregistered_code_but().setText("获取验证码");
                }
            }catch (Exception e){}
        }
    };

    @Override
    public void init() {
        mvpView.getInclude_Title().setText("账户注册");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        // The header image acts as a back button and closes the activity.
        mvpView.getInclude_Image().setOnClickListener(v -> mvpView.getThisActivity().finish());
        // These calls only start requests; the spinners stay empty until their responses arrive,
        // in no fixed order.
        getCodeImage();
        getpublicclass();
        getExams();
        HomeArrayAdapter adapter=new HomeArrayAdapter(mvpView.getActivityContext(), purposes);
        mvpView.getregistered_purpose().setAdapter(adapter);
        mvpView.getregistered_code_but().setOnClickListener(this);
        mvpView.getregistered_Submit().setOnClickListener(this);
        // The agreement text is rendered from HTML; tapping its link opens WebPageActivity with
        // the clicked URL passed under "key".
        RichText.fromHtml("注册代表您已同意<font color='#FF4E50'><a style='texte-decoration:'none'' href='https://www.app-site.example/news/agreement.html'>《软题库用户协议》</a></font>")
                .urlClick(s -> {
                    Bundle bundle=new Bundle();
                    bundle.putString("key",s);
                    ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getThisActivity(),WebPageActivity.class,bundle);
                    return true;
                }).into(mvpView.getRegistered_Agreement());
    }
    /**
     * Checks fields in order (user name, phone, image captcha, SMS code, spinner choices), shows a
     * toast for the first failure and stops; only if all pass does it call zhuce. It returns false
     * on every path.
     */
    private boolean IsRegistered() {
        if(mvpView.getregistered_User().getText()==null||mvpView.getregistered_User().getText().toString().trim().equals("") ) {
            Toast.makeText(mvpView.getActivityContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
        }else if(!Utils.IsPhone(mvpView.getregistered_Phone().getText().toString())){
            Toast.makeText(mvpView.getActivityContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }else if(imageCode==null||!imageCode.equals(mvpView.getregistered_code_edit().getText().toString().trim())){
            Toast.makeText(mvpView.getActivityContext(), "图形验证码错误", Toast.LENGTH_SHORT).show();
        }else if(mvpView.getregistered_code().getText()==null||mvpView.getregistered_code().getText().toString().trim().equals("") ) {
            Toast.makeText(mvpView.getActivityContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
        }else if(mvpView.getregistered_direction().getSelectedItemPosition()<0||mvpView.getregistered_provinces().getSelectedItemPosition()<0){
            //省份或考试列表未取到
            Toast.makeText(mvpView.getActivityContext(), "请选择省份和报考方向", Toast.LENGTH_SHORT).show();
        }else{
            // Positions are known to be non-negative here; e.g. direction position 2 sends
            // mDataid[2] as the exam id.
            zhuce(mDataid[mvpView.getregistered_direction().getSelectedItemPosition()],provincesid[mvpView.getregistered_provinces().getSelectedItemPosition()]);
        }

        return false;
    }
    /**
     * Requests an SMS code after three local checks; on success it starts the countdown, otherwise
     * it shows the server's message.
     */
    private void sendsms(String username,int Purpose,String phone){
        // Any button text other than the default label means a countdown is running.
        if(!mvpView.getregistered_code_but().getText().toString().equals("获取验证码")){//倒计时中
            Toast.makeText(mvpView.getActivityContext(), "请勿频繁请求验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user name arrives already trimmed from onClick, while the phone is re-read from the
        // field untrimmed.
        if(username.equals("")||!Utils.IsPhone(mvpView.getregistered_Phone().getText().toString())){
            Toast.makeText(mvpView.getActivityContext(), "用户名和手机号为空或错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if(imageCode==null||!imageCode.equals(mvpView.getregistered_code_edit().getText().toString().trim())){
            Toast.makeText(mvpView.getActivityContext(), "图形验证码错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Purpose and phone are sent as strings, together with Utils.code.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .sendsms(username,""+Purpose,""+phone, Utils.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }
                    @Override
                    public void onNext(PutModel model) {
                        // Only state 0 starts the countdown; any other state shows the server
                        // message and leaves the button usable.
                        if(model.getState()==0){
                            // Removing a pending tick before posting keeps a single countdown
                            // chain, so the button never ticks twice per second.
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable,1000);
                        }else{
                            Toast.makeText(mvpView.getActivityContext(), ""+model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors here only release the subscription; no message is shown for a
                        // failed SMS request.
                        disposable.dispose();
                    }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
    /**
     * Sends user name, province id, exam id, purpose text, QQ, phone, SMS code and Utils.code in
     * this order; on state 0 the screen closes, otherwise the server message is shown.
     */
    private void zhuce(int zhuanyeid,int provinceid){
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .RegUser(mvpView.getregistered_User().getText().toString().trim(),""+provinceid,""+zhuanyeid,
                        purposes[mvpView.getregistered_purpose().getSelectedItemPosition()],mvpView.getregistered_QQ().getText().toString().trim(),mvpView.getregistered_Phone().getText().toString().trim(),
                        mvpView.getregistered_code().getText().toString().trim(), Utils.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }
                    @Override
                    public void onNext(PutModel model) {
                       if(model.getState()==0){
                           // Stops the countdown before finishing so no tick touches the closing
                           // screen.
                           countdown=0;
                           handler.removeCallbacks(runnable);
                           Toast.makeText(mvpView.getActivityContext(), "注册成功", Toast.LENGTH_SHORT).show();
                           mvpView.getThisActivity().finish();
                       }else{
                           Toast.makeText(mvpView.getActivityContext(), model.getMessage(), Toast.LENGTH_SHORT).show();
                       }
                    }
                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        // Unlike the other requests, a failed registration tells the user about
                        // the network error.
                        Toast.makeText(mvpView.getActivityContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

    /**
     * Fetches the captcha image with its own Retrofit instance built on Utils.IP and three
     * converter factories, instead of the shared manager.
     */
    private void getCodeImage(){
        new Retrofit.Builder()
                .baseUrl(Utils.IP)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(OutPutJsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitRequestService.class)
                .downloadPicFromNet(Utils.IP + "appcode/IdentifyingCode.aspx")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            GlideUtil.ObjectGlide(mvpView.getActivityContext(),
                                    response.body().bytes(),mvpView.getregistered_code_image());
                            // The header is read only after the image is shown; if reading the
                            // body or displaying fails, imageCode keeps its previous value.
                            imageCode=response.headers().get("randomcode");
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(mvpView.getActivityContext(),"图形验证码获取错误",Toast.LENGTH_SHORT).show();
                        }
                        // The tap-to-reload listener is set on both success and failure, so a
                        // failed load can be retried by tapping the image.
                        mvpView.getregistered_code_image().setOnClickListener(v -> getCodeImage());
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(mvpView.getActivityContext(),"图形验证码获取错误",Toast.LENGTH_SHORT).show();
                        mvpView.getregistered_code_image().setOnClickListener(v -> getCodeImage());
                    }
                });
    }
    /**
     * Both buttons register this presenter in init and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.registered_Submit:
                IsRegistered();
                break;
            case R.id.registered_code_but:
                // The purpose value is fixed at 1 and sent as "1".
                sendsms(mvpView.getregistered_User().getText().toString().trim(),1,mvpView.getregistered_Phone().getText().toString());
                break;
        }
    }
    /**
     * Builds the parallel name and id arrays from the exam list; an empty list leaves an empty
     * spinner, so submission stops at the position check.
     */
    public void getExams(){
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .ExaminationSet( Utils.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<RegisteredModel>>>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }
                    @Override
                    public void onNext(PutModel<List<RegisteredModel>> model) {
                        mData=new String[model.getData().size()];
                        mDataid=new int[model.getData().size()];
                        for(int i=0;i<model.getData().size();i++){
                            mData[i]=model.getData().get(i).getExamname();
                            mDataid[i]=model.getData().get(i).getExamid();
                        }
                        HomeArrayAdapter adapter = new HomeArrayAdapter(mvpView.getActivityContext(), mData);
                        mvpView.getregistered_direction().setAdapter(adapter);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors only release the subscription; the direction spinner stays empty
                        // and no message is shown.
                        disposable.dispose();
                    }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
    /**
     * 公共数据
     */
    public void getpublicclass(){
        // Loads shared data and uses only its province list, filling the province spinner and
        // provincesid.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)

                .publicClass()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<publicClass>>() {

                    private Disposable disposable;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable=d;
                    }

                    @Override

                    public void onNext(PutModel<publicClass> model) {
                        // Both arrays are rebuilt with the server's size, so province positions
                        // match provincesid indexes.
                        provinces=new String[model.getData().getProvince().size()];
                        provincesid=new int[model.getData().getProvince().size()];
                        for(int i=0;i<model.getData().getProvince().size();i++){
                            provinces[i]=model.getData().getProvince().get(i).getProvincename();
                            provincesid[i]=model.getData().getProvince().get(i).getProvinceID();
                        }
                        HomeArrayAdapter adapter = new HomeArrayAdapter(mvpView.getActivityContext(), provinces);
                        mvpView.getregistered_provinces().setAdapter(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
