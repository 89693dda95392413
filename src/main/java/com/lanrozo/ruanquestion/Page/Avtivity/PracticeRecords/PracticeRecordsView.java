/*
 * Contract through which PracticeRecordsPresenter reaches the screen's views and its launch
 * Bundle; PracticeRecordsActivity implements it by returning its injected fields.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface PracticeRecordsView extends BaseView {
    TextView getInclude_Title();
    ImageView getInclude_Image();
    Bundle getBundle();
    SwipeRefreshLayout getSrlRecords();
    RecyclerView getPracticeRecords_RecyclerView();
}
