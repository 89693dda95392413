/*
 * Contract PassUpdatePresenter uses to reach the change-password screen's header, back image, old,
 * new and confirmation password fields, and submit button, on top of BaseView.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.PassUpdate;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface PassUpdateView extends BaseView {
    TextView getInclude_Title();
    ImageView getInclude_Image();
    EditText getPassUpdate1();
    EditText getPassUpdate2();
    EditText getPassUpdate3();
    TextView getPassUpdate_Submit();
}
