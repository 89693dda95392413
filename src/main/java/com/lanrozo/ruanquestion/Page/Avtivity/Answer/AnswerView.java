/*
 * Lists the widgets and launch extras of the answer screen, so AnswerPresenter can label, fill and
 * attach listeners to them.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Answer;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface AnswerView extends BaseView {
    public TextView getInclude_Title();
    public ImageView getInclude_Image();
    public TextView getChoose_Title();
    public TextView getChoose_Prompt();
    public RelativeLayout getChoose_NoLayout();
    public NestedScrollView getAnswer_NestedScrollView();
    public TextView getAnswer_Back();
    public TextView getAnswer_Next();
    public TextView getAnswer_TextView();
    public EditText getAnswer_EditText();
    public TextView getAnswer_Submit();
    /**
     * Supplies the launch extras the presenter reads: "cc", "key", "sid", "title" and
     * "categoryId".
     */
    public Bundle getBundle();
}
