package com.lanrozo.ruanquestion.Page.Avtivity.Search;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;
import com.lanrozo.ruanquestion.ThisCustomView.WanEditText;

/**
 * Contract the search presenter uses to reach the screen's widgets and its activity.
 */
public interface SearchView extends BaseView{

    TextView getInclude_Title();
    ImageView getInclude_Image();
    WanEditText getSearch_EditText();
    RecyclerView getSearch_RecyclerView();
}
