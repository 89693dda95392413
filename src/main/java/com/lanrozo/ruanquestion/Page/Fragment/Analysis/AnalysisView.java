/*
 * Contract AnalysiseFragment implements so AnalysisPresenter can reach the title, count label,
 * list and three record buttons without depending on the fragment class.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Analysis;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface AnalysisView extends BaseView {

    TextView getInclude_Title();

    TextView getCAnalysis_Chance();


    RecyclerView getAnalysis_RecyclerView();

    TextView getPracticeRecords_Button();

    TextView getErrorRecord_Button();

    TextView getCollection_Button();
}
