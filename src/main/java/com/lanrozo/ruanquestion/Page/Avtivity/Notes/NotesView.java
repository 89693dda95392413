package com.lanrozo.ruanquestion.Page.Avtivity.Notes;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

/**
 * Exposes the notes RecyclerView and the shared header widgets to NotesPresenter; NotesActivity
 * returns its bound fields.
 */
public interface NotesView extends BaseView {
    //笔记Recycler
    RecyclerView getNotes_Recycler();
    //顶部
    TextView getInclude_Title();

    ImageView getInclude_Image();
}
