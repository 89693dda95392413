/*
 * View contract for the 'me' page. It hands the presenter the page's widgets themselves, so the
 * presenter fills the list, image, name, labels and the five other-item texts directly.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Me;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

public interface MeView extends BaseView {

    RecyclerView getMe_Recycler();
    ImageView getMe_Image();
    TextView getMe_Name();
    TextView getMe_UserTarget();
    TextView getMe_UserIdentity();
    TextView getMe_other_item0();
    TextView getMe_other_item1();
    TextView getMe_other_item2();
    TextView getMe_other_item3();
    TextView getMe_other_item4();
    TextView getMe_VipUp();

}
