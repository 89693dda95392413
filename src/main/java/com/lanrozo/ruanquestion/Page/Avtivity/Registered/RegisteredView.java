/*
 * Lists the registration screen widgets the presenter reads and fills: title bar, agreement text,
 * input fields, captcha image, buttons and spinners.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Registered;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface RegisteredView extends BaseView {
    ImageView getInclude_Image();
    TextView getInclude_Title();
    TextView getRegistered_Agreement();
    /**
     * Its text serves as both the countdown display and the flag the presenter checks before
     * sending another SMS.
     */
    TextView getregistered_code_but();
    TextView getregistered_Submit();
    EditText getregistered_User();
    EditText getregistered_Pass();
    EditText getregistered_Pass1();
    EditText getregistered_Phone();
    EditText getregistered_code();
    EditText getregistered_QQ();
    EditText getregistered_code_edit();
    ImageView getregistered_code_image();
    Spinner getregistered_direction();
    Spinner getregistered_purpose();
    Spinner getregistered_provinces();
}
