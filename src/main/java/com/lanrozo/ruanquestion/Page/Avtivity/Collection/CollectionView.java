/*
 * Widgets the favorites presenter needs from its screen, alongside the context and activity
 * getters the activity also implements.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Collection;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface CollectionView extends BaseView {
    TextView getInclude_Title();
    ImageView getInclude_Image();
    RecyclerView getCollection_RecyclerView();
}
