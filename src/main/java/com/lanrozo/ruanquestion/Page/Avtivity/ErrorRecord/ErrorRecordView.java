package com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

/**
 * Widgets the wrong-answer record presenter needs from its screen, alongside the context and
 * activity getters the activity also implements.
 */
public interface ErrorRecordView extends BaseView {
    TextView getInclude_Title();
    ImageView getInclude_Image();
    RecyclerView getErrorRecord_RecyclerView();
}
