/*
 * Contract through which the choose screen's widgets and launch bundle are exposed; ChooseActivity
 * implements it. The getters cover the title and back image, the ViewPager, text labels and
 * RecyclerView. They also cover the Choose_Relative panel with its close, submit and continue
 * views, and the Choose_YesLayout and Choose_NoLayout layouts.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Choose;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface ChooseView extends BaseView {
    TextView getInclude_Title();
    ImageView getInclude_Image();
    ViewPager getChoose_ViewPage();
    TextView getChoose_Back();
    TextView getChoose_Next();
    TextView getChoose_Sum();
    TextView getChoose_Title();
    RecyclerView getChoose_Recycler();
    RelativeLayout getChoose_Relative();
    ImageView getChoose_Relative_CloseImage();
    TextView getChoose_Relative_Submit();
    TextView getChoose_Relative_Continue();
    RelativeLayout getChoose_YesLayout();
    RelativeLayout getChoose_NoLayout();
    TextView getChoose_Prompt();
    Bundle getBundle();
    TextView getChoose_DaTi();
    TextView getChoose_KaTi();

}
