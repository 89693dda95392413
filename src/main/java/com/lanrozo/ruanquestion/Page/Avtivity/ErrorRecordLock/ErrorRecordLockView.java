/*
 * Contract the presenter uses to reach this screen's title, header image, list and launch bundle,
 * all through these getters.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecordLock;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface ErrorRecordLockView extends BaseView {
    TextView getInclude_Title();
    ImageView getInclude_Image();
    RecyclerView getErrorRecordLock_RecyclerView();
    Bundle getBundle();
}
