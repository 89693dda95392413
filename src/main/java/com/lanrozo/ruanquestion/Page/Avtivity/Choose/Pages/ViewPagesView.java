/*
 * Sets out what the question page presenter needs from its screen: the question data, the saved
 * answers, the page index, and the views it fills and toggles.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Choose.Pages;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrozo.ruanquestion.Base.BaseView;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAM;
import com.lanrozo.ruanquestion.ThisCustomView.WanTextView;

public interface ViewPagesView extends BaseView {
    TextView getChoose_ViewPages_TextView();

    TextView getChoose_ViewPages_Content();

    WanTextView getChoose_ViewPages_DaAn();

    LinearLayout getChoose_ViewPage_layout();


    /**
     * Saved letters "A" to "D", one per part in order; the presenter reads index 0 for a one-part
     * question and treats an empty array as nothing saved.
     */
    String[] getuserckb();

    void setuserckb(String[] userckb);

    ExamMAM.DataListBean getDataListBean();

    void setDataListBean(ExamMAM.DataListBean dataListBean);

    boolean getISKT();

    void setISKT(boolean b);

    TextView getChoose_ViewPages_JieXi();
    LinearLayout getChoose_ViewPage_layout2();
    TextView getChoose_ViewPages_JieXiText();

    //获取当前fragment是在第几个界面
    int getmypageindex();
    //设置fragment 是在第几个页面上的
    void setmypageindex(int index);
}
