/*
 * Shows the study assessment report page. The fragment inflates its layout, attaches the presenter
 * and injects the annotated text views, in that order. Each time the page becomes visible, it
 * calls the presenter's init, which fetches the report again. The presenter reads and writes those
 * views through the AssessmentView getters.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Assessment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrozo.ruanquestion.Base.MvpFragment;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

/**
 * Fragment:评估报告
 */

public class AssessmentFragment extends MvpFragment<AssessmentPresenter>
        implements AssessmentView{
    @ViewBind(R.id.Assessment_Time)
    private TextView Assessment_Time;

    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;

    @ViewBind(R.id.Assessment_kemu)
    private TextView Assessment_kemu;

    /**
     * The presenter writes the report's yuce value here, followed by 分; Assessment_2 receives
     * lxcnt with 次 and Assessment_3 receives dtcnt with 个.
     */
    @ViewBind(R.id.Assessment_1)
    private TextView Assessment_1;
    @ViewBind(R.id.Assessment_2)
    private TextView Assessment_2;
    @ViewBind(R.id.Assessment_3)
    private TextView Assessment_3;
    /**
     * Shows the study time in minutes.
     */
    @ViewBind(R.id.Assessment_4)
    private TextView Assessment_4;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent and attachToRoot false, the root is inflated on its own; the fragment
        // framework attaches the returned view.
        return inflater.inflate(R.layout.assessment_layout,null,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before the views are injected, so mvpView is set even while
        // the bound fields are still null.
        mvpPresenter.attachView(this);
        injectViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every switch to visible, not only the first one, so each return to this
        // page shows the loading dialog and requests the report again.
        if (isVisibleToUser){
            mvpPresenter.init();
        }
    }

    @Override
    public Context getActivityContext() {
        // Both context getters return the same activity field held by MvpFragment.
        return activity;
    }

    @Override
    public Activity getThisActivity() {
        return activity;
    }

    @Override
    protected AssessmentPresenter createPresenter() {
        return new AssessmentPresenter();
    }

    @Override
    public TextView getInclude_Title() {
        return Include_Title;
    }

    @Override
    public TextView getAssessment_1() {
        return Assessment_1;
    }

    @Override
    public TextView getAssessment_2() {
        return Assessment_2;
    }

    @Override
    public TextView getAssessment_3() {
        return Assessment_3;
    }

    @Override
    public TextView getAssessment_4() {
        return Assessment_4;
    }

    @Override
    public TextView getAssessment_kemu() {
        return Assessment_kemu;
    }

    @Override
    public TextView getAssessment_Time() {
        return Assessment_Time;
    }
}
