/*
 * The view contract of the exam report screen: the bundle with the exam id, plus each widget the
 * presenter fills, shows, hides or wires to a listener.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ChooseAnswer;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseView;

/**
 * 考试报告页面
 */

public interface ChooseAnswerView extends BaseView {

    /**
     * Carries the exam id as an int under "key".
     */
    Bundle getBundle();

    ImageView getInclude_Image();

    TextView getInclude_Title();

    TextView getChooseAnswer_ExamTitle();

    TextView getChooseAnswer_chengji();

    RecyclerView getChooseAnswer_zqanswerlist();

    RecyclerView getChooseAnswer_cwanswerlist();

    RecyclerView getChooseAnswer_Recycler();

    RecyclerView getChooseAnswer_Recycler1();

    TextView getChooseAnswer_text1();

    TextView getChooseAnswer_text3();

    TextView getLearningSuggestions();

    TextView getChooseAnswer_AllParsing();

    TextView getChooseAnswer_FalseParsing();

    /**
     * Overlay panels for the all-questions and wrong-questions lists; the presenter toggles them
     * between VISIBLE and GONE.
     */
    NestedScrollView getChooseAnswer_Recycler_scroll();

    NestedScrollView getChooseAnswer_Recycler_scroll1();

    /**
     * The outer scroll view that MoveToPosition scrolls to bring a question row into view.
     */
    NestedScrollView getChooseAnswer_NestedScrollView();

    //分享截屏

    RelativeLayout getRlShard();
    /**
     * Tapping saves a screenshot of the screen to storage and the gallery.
     */
    RelativeLayout getRlDownLoad();
    /**
     * Shows the image whose address is stored under "WeChat_img".
     */
    ImageView getWeChatImg();

    //排名网页

    TextView getTv_ranking();

    // 跳转

    TextView getLearning_rate();
}
