/*
 * Contract through which ComprehensivePresenter reaches the fragment's title, the two statistics
 * text views, the menu RecyclerView and the three record buttons it wires to clicks.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Comprehensive;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface ComprehensiveView extends BaseView {
    TextView getInclude_Title();
    TextView getComprehensive_Sum();
    TextView getComprehensive_Chance();
    RecyclerView getComprehensive_RecyclerView();
    TextView getPracticeRecords_Button();
    TextView getErrorRecord_Button();
    TextView getCollection_Button();
}
