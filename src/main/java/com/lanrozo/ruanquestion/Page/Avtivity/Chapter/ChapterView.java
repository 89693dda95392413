/*
 * Contract ChapterPresenter uses to reach the chapter screen's title, back image, list and launch
 * bundle.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Chapter;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface ChapterView extends BaseView {
    TextView getInclude_Title();
    ImageView getInclude_Image();
    Bundle getBundle();
    RecyclerView getChapter_Recycler();
}
