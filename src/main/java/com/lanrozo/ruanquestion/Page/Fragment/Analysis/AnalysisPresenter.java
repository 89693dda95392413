/*
 * Drives the case-analysis practice tab: it requests the user's practice statistics, fills a list
 * of four fixed practice entries, and routes taps on those entries and on three record buttons to
 * other activities. init needs an attached view because it reads the login model from the view's
 * context and uses its token straight away. StatsRequest shows a loading dialog and writes the
 * returned count into the view through setTextSpan, while setView and setClick wire up navigation
 * synchronously. Every navigation casts the view's activity to BaseActivity and goes through its
 * JumpActivity or JumpBundleActivity.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Analysis;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Analysis.AnalysisList;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.Stats;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Answer.AnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Chapter.ChapterActivity;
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

import java.util.ArrayList;
import java.util.List;

public class AnalysisPresenter extends BasePresenter<AnalysisView> implements View.OnClickListener {

    private LoginModel loginModel;
    private String Pass;

    @Override
    public void init() {
        // init runs each time the fragment is reported visible, so each call refetches the stats
        // and rebuilds the adapter and listeners.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        StatsRequest();
        setView();
    }

    private void setView() {
        mvpView.getInclude_Title().setText("软题库案例分析");
        // The span lookup gives every item both spans, so this two-column grid shows one item per
        // row; for example position 3 gets span 2 of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mvpView.getActivityContext(), 2);//设置分为2列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int postion) {
                return 2;
            }
        });
        mvpView.getAnalysis_RecyclerView().setLayoutManager(gridLayoutManager);
        List<PutModel> putModels = new ArrayList<>();
        // The list order fixes the positions the click switch below relies on: 0 每日一练, 1 智能练习, 2
        // 分类练习, 3 历年真题模考.
        putModels.add(new PutModel(new AnalysisList("每日一练", "每天精选一题"), 1));
        putModels.add(new PutModel(new AnalysisList("智能练习", "强化练习一题"), 1));
        putModels.add(new PutModel(new AnalysisList("分类练习", "案例分类练习"), 1));
        putModels.add(new PutModel(new AnalysisList("历年真题模考", "历年真题模考"), 1));
        mvpView.getAnalysis_RecyclerView().setAdapter(new UtilRecyclerAdapter(mvpView.getActivityContext(), AnalysisList.class, putModels));

        ((UtilRecyclerAdapter) mvpView.getAnalysis_RecyclerView().getAdapter()).setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
             switch (position) {
                 case 0:
                     // Entries 0 and 1 both open AnswerActivity and differ only in the int "key"
                     // (7 or 8) and the "cc" title string.
                     bundle.putInt("key", 7);
                     bundle.putString("cc", "每日一练");
                     ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), AnswerActivity.class, bundle);
                     break;
                 case 1:
                     bundle.putInt("key", 8);
                     bundle.putString("cc", "智能练习");
                     ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), AnswerActivity.class, bundle);
                     break;
                 case 2:
                     // Here "key" holds a boolean rather than the int used by the other entries.
                     bundle.putBoolean("key", false);
                     ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChapterActivity.class, bundle);
                     break;
                 case 3:
                     // The last case needs no break since no case follows it.
                     bundle.putInt("key", 2);
                     ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), SimulationActivity.class, bundle);
             }
        });

        setClick();
    }

    private void setClick() {
        // The presenter itself is the click listener; onClick tells the three buttons apart by
        // view id.
        mvpView.getPracticeRecords_Button().setOnClickListener(this);
        mvpView.getErrorRecord_Button().setOnClickListener(this);
        mvpView.getCollection_Button().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ErrorRecord_Button:
                ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), ErrorRecordActivity.class);
                break;
            case R.id.Collection_Button:
                ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), CollectionActivity.class);
                break;
            case R.id.PracticeRecords_Button:
                Bundle bundle = new Bundle();
                    // Practice records opens with the int key 0.
                    bundle.putInt("key", 0);
                ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), PracticeRecordsActivity.class, bundle);
        }
    }

    /**
     * Colors and scales only the first index characters; for example "12道" with index 2 styles
     * "12" in the given color at 3.2 times size while "道" keeps the normal look. index has to lie
     * within the text length for setSpan, and color has to be a string Color.parseColor accepts.
     */
    private SpannableString setTextSpan(String text, int index, String color, float size) {
        SpannableString textString = new SpannableString(text);
        ForegroundColorSpan colorspan = new ForegroundColorSpan(Color.parseColor(color));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range takes the style while
        // text inserted at its end does not.
        textString.setSpan(colorspan, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textString.setSpan(sizeSpan, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return textString;
    }

    /*练习历史*/
    private void StatsRequest( ) {
        // A new dialog is created and shown per call and closed in onNext or onError, not in
        // onComplete.
        Dialog dialog= LoadingDialogView.getDialogView(mvpView.getThisActivity());
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .stats(loginModel.getToken(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<Stats>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PutModel<Stats> stats) {
                        if (stats.getState() == 0) {
                            try {
                                // The span length is the count string's length, so only the number
                                // is styled; for example Dtcnt "35" gives "35道" styled over
                                // indices 0 to 2.
                                mvpView.getCAnalysis_Chance().setText(setTextSpan(stats.getData().getDtcnt() + "道", stats.getData().getDtcnt().length(), "#1890FF", 3.2f));
                            } catch (Exception e) {
                                // If Dtcnt is null, length() throws and this fallback shows "0道"
                                // with only the "0" styled.
                                mvpView.getCAnalysis_Chance().setText(setTextSpan("0道", 1, "#1890FF", 3.2f));
                            }
                        } else {
                            // The "" + concatenation turns a null message into the text "null"
                            // rather than passing null to Toast.
                            Toast.makeText(mvpView.getThisActivity(), "" + stats.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        dialog.dismiss();
                        // Errors close the dialog and then show a fixed network-error toast.
                        Toast.makeText(mvpView.getThisActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

}
