/*
 * Drives the comprehensive knowledge menu page. init loads the login model, starts the statistics
 * request, then builds a six-entry menu and wires entry taps and three record buttons to activity
 * jumps through BaseActivity. Each jump carries a Bundle whose "key" entry, and for ChooseActivity
 * also a "cc" label, tells the target which mode to open. The statistics reply is styled with
 * setTextSpan so the leading number stands out. Its Disposable is kept in statsDisposable, so the
 * fragment's onDestroy can cancel the request through dispose().
 */
package com.lanrozo.ruanquestion.Page.Fragment.Comprehensive;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Comprehensive.ComprehensiveList;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.Stats;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Chapter.ChapterActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Collection.CollectionActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord.ErrorRecordActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords.PracticeRecordsActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Simulation.SimulationActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.UtilRecyclerAdapter;
import com.lanrozo.ruanquestion.Util.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ComprehensivePresenter extends BasePresenter<ComprehensiveView> implements View.OnClickListener {
    private LoginModel loginModel;//登陆用户信息
    private String Pass;//是否通过考试
    /**
     * Replaced on each subscribe, so after repeated init calls only the newest statistics request
     * can be cancelled.
     */
    private Disposable statsDisposable;//题库统计请求，页面销毁时取消

    @Override
    public void init() {
        //得到用户信息
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());//得到考试状态，通过还是没通过

        // The reply is observed on the main thread, where init itself runs, so setView always
        // finishes building the page before onNext can touch the views.
        StatsRequest();

        setView();
    }

    private void setView() {
        mvpView.getInclude_Title().setText("软题库综合知识");

        //网格布局，每个条目占满一行
        GridLayoutManager manager = new GridLayoutManager(mvpView.getActivityContext(),2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        mvpView.getComprehensive_RecyclerView().setLayoutManager(manager);

        // The order of these six entries must match the position cases in the item click switch
        // below; reordering one without the other opens the wrong page.
        List<PutModel<ComprehensiveList>> list = new ArrayList<PutModel<ComprehensiveList>>();
        list.add(new PutModel<ComprehensiveList>(new ComprehensiveList("每日一练","每天精选10题"),1));
        list.add(new PutModel<ComprehensiveList>(new ComprehensiveList("智能练习","强化练习10题"),1));
        list.add(new PutModel<ComprehensiveList>(new ComprehensiveList("分类练习","知识分类10题"),1));
        list.add(new PutModel<ComprehensiveList>(new ComprehensiveList("历年真题模考","历年真题模考"),1));
        //当前月份
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M");
        Date date = new Date();
        list.add(new PutModel<ComprehensiveList>(new ComprehensiveList(simpleDateFormat.format(date)+"月摸底考试","月底摸底考试"),1));
        list.add(new PutModel<ComprehensiveList>(new ComprehensiveList("继续上次练习","继续上次练习"),1));

        UtilRecyclerAdapter adapter = new UtilRecyclerAdapter(mvpView.getActivityContext(),ComprehensiveList.class,list);
        mvpView.getComprehensive_RecyclerView().setAdapter(adapter);

        //条目的点击事件
        ((UtilRecyclerAdapter)mvpView.getComprehensive_RecyclerView().getAdapter()).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The same "key" name carries an int for ChooseActivity, PracticeRecords and
                // SimulationActivity but a boolean for ChapterActivity, so each target must read
                // it with the matching type.
                switch (position){
                    case 0:
                        //每日一练
                        bundle.putInt("key",1);
                        bundle.putString("cc","每日一练");
                        ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class,bundle);
                        break;
                    case 1:
                        //智能练习
                        bundle.putInt("key",2);
                        bundle.putString("cc","智能练习");
                        ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class,bundle);
                        break;
                    case 2:
                        //分类练习
                        bundle.putBoolean("key",true);
                        ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChapterActivity.class,bundle);
                        break;
                    case 3:
                        //历年真题模考
                        bundle.putInt("key",1);
                        ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), SimulationActivity.class,bundle);
                        break;
                    case 4:
                        //月底摸底考试
                        bundle.putInt("key",11);
                        bundle.putString("cc","月底摸底考试");
                        ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class,bundle);
                        break;
                    case 5:
                        //继续上次练习
                        bundle.putInt("key",5);
                        bundle.putString("cc","继续上次练习");
                        ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class,bundle);
                        break;
                    default:break;
                }
            }
        });


        // The three record buttons are wired last, once the menu is built.
        setClick();
    }

    /********************************************************************
     * SpannableString setForegroundColorSpan RelativeSizeSpan
     * 设置局部文字颜色和大小
     * text：显示的文字内容
     * number：从开头起设置样式的字符数
     * nColor：html颜色表示：#....
     * size：文字大小
     ********************************************************************/
    private SpannableString setTextSpan(String text,int number,String nColor,float size){
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(nColor));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(size);
        // Both spans cover indexes 0 up to number, so text "120道" with number 3 gives a colored
        // "120" at 3.2 times size and a plain "道"; a number larger than the text length makes
        // setSpan throw.
        spannableString.setSpan(foregroundColorSpan,0,number, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(relativeSizeSpan,0,number,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /********************************************************************
     * 按钮点击事件
     * 练习记录
     * 出错记录
     * 我的收藏
     ********************************************************************/
    private void setClick() {
        // The presenter itself is the listener, so onClick must tell the three buttons apart by
        // view id.
        mvpView.getPracticeRecords_Button().setOnClickListener(this);
        mvpView.getErrorRecord_Button().setOnClickListener(this);
        mvpView.getCollection_Button().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the practice records jump needs extras; the other two use JumpActivity with no
        // Bundle.
        Bundle bundle = null;
        switch (v.getId()){
            case R.id.PracticeRecords_Button:
                //练习记录
                bundle = new Bundle();
                bundle.putInt("key",0);
                ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), PracticeRecordsActivity.class,bundle);
                break;
            case R.id.ErrorRecord_Button:
                //出错记录
                ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), ErrorRecordActivity.class);
                break;
            case R.id.Collection_Button:
                //收藏记录
                ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), CollectionActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Ends a stats request still running, so that no late reply reaches a destroyed page.
     */
    public void dispose(){
        // statsDisposable stays null until onSubscribe runs, hence the check.
        if (statsDisposable != null) statsDisposable.dispose();
    }

    /********************************************************************
     * 题库统计接口
     ********************************************************************/
    private void StatsRequest(){
        // The dialog is dismissed in onNext and onError; onComplete only disposes.
        final Dialog dialog = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();

        RetrofitServiceManager
                .getInstance()
                .create(RetrofitRequestService.class)
                .stats(loginModel.getToken(),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<Stats>>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                        // Kept outside the observer so dispose() can reach it from the fragment's
                        // onDestroy.
                        statsDisposable = d;
                    }

                    @Override
                    public void onNext(PutModel<Stats> value) {
                        // Any exception from missing data is swallowed; if the first setText
                        // throws, the second is skipped, and the dialog is still dismissed below.
                        try {
                            // The span length equals the count's own length, so dtcnt "1500"
                            // styles the four digits of "1500道" and leaves 道 plain.
                            mvpView.getComprehensive_Sum().setText(setTextSpan(value.getData().getDtcnt()+"道",value.getData().getDtcnt().length(),"#1890FF",3.2f));
                            mvpView.getComprehensive_Chance().setText(setTextSpan(value.getData().getHgl()+"%",value.getData().getHgl().length(),"#52C41A",3.2f));
                        }catch (Exception e){
                            //数据为空时忽略
                        }
                        // Dismissal and the message toast follow every reply, whether or not the
                        // fields were filled.
                        dialog.dismiss();
                        Toast.makeText(mvpView.getThisActivity(),""+value.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                            // Frees the subscription, closes the dialog and reports a network
                            // failure.
                            disposable.dispose();
                            dialog.dismiss();
                            Toast.makeText(mvpView.getThisActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });

    }


}
