/*
 * Drives the home screen for a HomeView. init reads the stored login model, requests banner
 * entries from the network, then attaches click handling and fills the two fixed option lists.
 * setBanner only subscribes and returns at once, so setView runs without waiting for the response,
 * which is handled later on the main thread. Every navigation casts the view's activity to
 * BaseActivity and passes a Bundle whose "key" extra is an int or a boolean depending on the
 * target screen. The exit icon opens a confirmation dialog that clears the saved user and returns
 * to the login screen.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Home;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Analysis.AnalysisList;
import com.lanrozo.ruanquestion.Model.Comprehensive.ComprehensiveList;
import com.lanrozo.ruanquestion.Model.Home.BannerList;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Answer.AnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Chapter.ChapterActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Collection.CollectionActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord.ErrorRecordActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Notes.NotesActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords.PracticeRecordsActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Search.SearchActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Simulation.SimulationActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.MSGDialogView;
import com.lanrozo.ruanquestion.Util.GlideUtil;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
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

public class HomePresenter extends BasePresenter<HomeView> implements View.OnClickListener {

    private LoginModel loginModel;

    private BannerList bannerList;

    @Override
    public void init() {
        // mvpView must already be attached before this runs, since every step here reads widgets
        // or context through it.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        setBanner();
        setView();
    }

    /**
     * Registers this presenter as the one click listener for six widgets, then builds both option
     * lists.
     */
    private void setView() {
        mvpView.getHome_Search().setOnClickListener(this);
        mvpView.getHome_other_item1().setOnClickListener(this);
        mvpView.getHome_other_item2().setOnClickListener(this);
        mvpView.getHome_other_item3().setOnClickListener(this);
        mvpView.getHome_other_item4().setOnClickListener(this);
        mvpView.getHome_Exit().setOnClickListener(this);
        Recycler1();
        Recycler2();
    }

    /**
     * Banner赋值
     */
    private void setBanner() {
        // urls and hints grow in step, one entry per banner, and the observer below captures both
        // lists.
        List<String> urls = new ArrayList<>();
        List<String> hints = new ArrayList<>();
        // Requests page "1" for Utils.code. The call runs on an IO thread and its result is
        // delivered on the main thread, where the banner view may be touched.
        RetrofitServiceManager.getInstance()
                .create(RetrofitRequestService.class)
                .HomePage(Utils.code, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<BannerList>>>() {

                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the subscription can be disposed when the stream ends or
                        // fails.
                        disposable = d;
                    }

                    @Override
                    public void onNext(final PutModel<List<BannerList>> homeBannerListPutModel) {
                        // Only state 0 fills the banner. Any other state leaves it untouched, and
                        // an empty data list also sets nothing.
                        if (homeBannerListPutModel.getState() == 0) {
                            for (BannerList bannerList : homeBannerListPutModel.getData()) {
                                urls.add(bannerList.getSrc());
                                // Hints are blank strings, one per URL, so both lists keep the
                                // same length.
                                hints.add("");
                                // The adapter and data are reset on each pass with the lists grown
                                // so far, so the last pass decides what is shown. For three
                                // banners, setData runs with 1, then 2, then all 3 URLs. Each page
                                // loads its URL into the ImageView through GlideUtil.
                                mvpView.getHome_BGABanner().setAdapter((BGABanner.Adapter<ImageView, String>)
                                        (banner, itemView, model, position) -> GlideUtil.OrdinaryGlide(mvpView.getThisActivity(), model, itemView));
                                mvpView.getHome_BGABanner().setData(urls, hints);
                            }
                            // A tapped page's position indexes the same response list the URLs
                            // were built from, in the same order. So the second page opens the
                            // second banner's url in WebPageActivity, passed under "key".
                            mvpView.getHome_BGABanner().setDelegate((banner, itemView, model, position) -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("key", homeBannerListPutModel.getData().get(position).getUrl());
                                ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class, bundle);
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Disposing in both terminal callbacks releases the subscription after
                        // success or failure alike.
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
        // Dispatches by widget id. setView registers exactly these six ids, so the title view
        // never arrives here.
        switch (v.getId()) {
            case R.id.Home_Exit:
                isback();
                break;
            //搜索
            case R.id.Home_Search:
                ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), SearchActivity.class);
                break;
            //练习记录
            case R.id.Home_other_item1:
                Bundle bundle = new Bundle();
                // Practice records opens with int key 0; the other three shortcuts pass no extras.
                bundle.putInt("key", 0);
                ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), PracticeRecordsActivity.class, bundle);
                break;
            //错误记录
            case R.id.Home_other_item2:
                ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), ErrorRecordActivity.class);
                break;
            //收藏
            case R.id.Home_other_item3:
                ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), CollectionActivity.class);
                break;
            //笔记
            case R.id.Home_other_item4:
                ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), NotesActivity.class);
                break;
        }
    }

    public void isback() {
        // Builds the dialog from MSGDialogView and fills its title, message and two button labels
        // before showing it.
        MSGDialogView dialogView = new MSGDialogView();
        final Dialog dialog = dialogView.getDialogView(mvpView.getThisActivity());
        dialogView.getDialogView_View_Confirm().setText("确定");
        dialogView.getDialogView_View_Cancel().setText("取消");
        dialogView.getDialogView_View_Message().setText("是否退出登录？");
        dialogView.getDialogView_View_Title().setText("提示");
        // Cancel only dismisses the dialog; nothing is cleared.
        dialogView.getDialogView_View_Cancel().setOnClickListener(v -> dialog.dismiss());
        dialogView.getDialogView_View_Confirm().setOnClickListener(v -> {
            // The dialog is dismissed first. Then the "user" entry is removed from the "User"
            // preferences, the login screen is started, and the host activity is finished so that
            // it leaves the back stack.
            dialog.dismiss();
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(mvpView.getActivityContext(), "User");
            sharedPreferencesHelper.remove("user");
            ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), WeiXinLoginActivity.class);
            mvpView.getThisActivity().finish();
        });
        dialog.show();
    }

    /**
     * 每日一练/智能练习/试题分类练习/历年真题模考
     */
    private void Recycler1() {
        // The grid has two spans, but getSpanSize gives every item both, so items stack one per
        // row. Scrolling is off in both directions, so the list shows at its laid-out size and
        // never scrolls by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mvpView.getActivityContext(),2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        mvpView.getHome_RecyclerView().setLayoutManager(gridLayoutManager);
        List<PutModel> items = new ArrayList<>();
        PutModel model1 = new PutModel(new ComprehensiveList("综合每日一练", ""), 1);
        PutModel model2 = new PutModel(new ComprehensiveList("综合智能练习", ""), 1);
        PutModel model3 = new PutModel(new ComprehensiveList("试题分类练习", ""), 1);
        PutModel model4 = new PutModel(new ComprehensiveList("历年真题模考", ""), 1);
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M");
        // The title is built from the current month with pattern "M", which has no leading zero:
        // in March it reads "3月摸底考试".
        PutModel model5 = new PutModel(new ComprehensiveList(simpleDateFormat.format(date) + "月摸底考试", ""), 1);
        PutModel model6 = new PutModel(new ComprehensiveList("继续上次练习", ""), 1);
        // Insertion order fixes the positions the click handler switches on: positions 0 to 5
        // match model1 to model6.
        items.add(model1);
        items.add(model2);
        items.add(model3);
        items.add(model4);
        items.add(model5);
        items.add(model6);
        // The adapter receives ComprehensiveList.class together with the items. The click listener
        // is then attached by casting the adapter back to UtilRecyclerAdapter, which holds because
        // that adapter was set on the line before.
        mvpView.getHome_RecyclerView().setAdapter(new UtilRecyclerAdapter(mvpView.getActivityContext(), ComprehensiveList.class, items));
        ((UtilRecyclerAdapter) mvpView.getHome_RecyclerView().getAdapter()).setOnItemClickListener((adapter, view, position) -> {
            // A fresh Bundle is made per tap, so extras from an earlier tap never carry over.
            Bundle bundle = new Bundle();
            // Positions 0, 1, 4 and 5 open ChooseActivity with int codes 1, 2, 11 and 5 plus a
            // "cc" label. Position 2 opens ChapterActivity with boolean true, and position 3 opens
            // SimulationActivity with int 1. Any other position does nothing.
            switch (position) {
                //每日一练
                case 0:
                    bundle.putInt("key", 1);
                    bundle.putString("cc", "每日一练");
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class, bundle);
                    break;
                //智能练习
                case 1:
                    bundle.putInt("key", 2);
                    bundle.putString("cc", "智能练习");
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class, bundle);
                    break;
                //试题分类练习
                case 2:
                    bundle.putBoolean("key", true);
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChapterActivity.class, bundle);
                    break;
                //历年真题模考
                case 3:
                    bundle.putInt("key", 1);
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), SimulationActivity.class, bundle);
                    break;
                //月底摸底考试
                case 4:
                    bundle.putInt("key", 11);
                    bundle.putString("cc", "月底摸底考试");
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class, bundle);
                    break;
                //继续上次练习
                case 5:
                    bundle.putInt("key", 5);
                    bundle.putString("cc", "继续上次练习");
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class, bundle);
                    break;
            }
        });
    }

    /**
     * 案例每日一练/智能练习/试题分类练习/历年真题模考
     */
    private void Recycler2() {
        // Uses the same one-item-per-row, non-scrolling grid as Recycler1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mvpView.getActivityContext(),2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        mvpView.getHome_RecyclerView2().setLayoutManager(gridLayoutManager);
        List<PutModel> items = new ArrayList<>();
        PutModel model1 = new PutModel(new AnalysisList("案例每日一练", ""), 1);
        PutModel model2 = new PutModel(new AnalysisList("案例智能练习", ""), 1);
        PutModel model3 = new PutModel(new AnalysisList("案例分类练习", ""), 1);
        PutModel model4 = new PutModel(new AnalysisList("案例真题模考", ""), 1);
        // There are four items, so positions 0 to 3 in the handler below match model1 to model4.
        items.add(model1);
        items.add(model2);
        items.add(model3);
        items.add(model4);
        mvpView.getHome_RecyclerView2().setAdapter(new UtilRecyclerAdapter(mvpView.getActivityContext(), AnalysisList.class, items));
        ((UtilRecyclerAdapter) mvpView.getHome_RecyclerView2().getAdapter()).setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // Mirrors Recycler1 with other codes. Int 7 and 8 go to AnswerActivity,
            // ChapterActivity gets boolean false where Recycler1 passes true, and
            // SimulationActivity gets int 2 instead of 1.
            switch (position) {
                //每日一练
                case 0:
                    bundle.putInt("key", 7);
                    bundle.putString("cc", "每日一练");
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), AnswerActivity.class, bundle);
                    break;
                //智能练习
                case 1:
                    bundle.putInt("key", 8);
                    bundle.putString("cc", "智能练习");
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), AnswerActivity.class, bundle);
                    break;
                //试题分类练习
                case 2:
                    bundle.putBoolean("key", false);
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChapterActivity.class, bundle);
                    break;
                //历年真题模考
                case 3:
                    bundle.putInt("key", 2);
                    ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), SimulationActivity.class, bundle);
                    break;
            }
        });
    }
}
