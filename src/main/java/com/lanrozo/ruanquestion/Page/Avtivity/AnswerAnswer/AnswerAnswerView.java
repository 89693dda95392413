/*
 * Declares what the presenter needs from the screen beyond BaseView: the header title and image,
 * the question list and the launching bundle.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.AnswerAnswer;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface AnswerAnswerView extends BaseView {
    TextView getInclude_Title();
    ImageView getInclude_Image();
    RecyclerView getAnswerAnswer_Recycler();
    Bundle getBundle();
}
