/*
 * Contract through which AssessmentPresenter reaches the fragment's title, report time, kemu and
 * four assessment text views.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Assessment;

import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface AssessmentView extends BaseView {
    TextView getInclude_Title();
    TextView getAssessment_Time();
    TextView getAssessment_kemu();
    TextView getAssessment_1();
    TextView getAssessment_2();
    TextView getAssessment_3();
    TextView getAssessment_4();

}
