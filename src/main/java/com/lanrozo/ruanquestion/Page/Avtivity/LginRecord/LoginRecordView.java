/*
 * Lets the login-record presenter reach the activity's title text, back image and record list
 * without depending on the activity class.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.LginRecord;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface LoginRecordView extends BaseView {

    TextView getInclude_Title();

    ImageView getInclude_Image();

    RecyclerView getLoginRecord_Recycler();

}
