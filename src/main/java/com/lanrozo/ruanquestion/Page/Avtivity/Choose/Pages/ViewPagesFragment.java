/*
 * Shows one question page as the view half of an MVP pair. The fragment inflates its layout,
 * attaches itself to the presenter, binds the @ViewBind fields through injectViews, and then calls
 * init on the presenter. The presenter drives the page through this class's getters and setters:
 * it reaches the widgets, and it reads and writes the page state it keeps here. That state is the
 * question data bean, the string array, the page index and the answerable flag, and the fragment
 * holds these values only for the presenter.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Choose.Pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrozo.ruanquestion.Base.MvpFragment;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAM;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.WanTextView;

public class ViewPagesFragment extends MvpFragment<ViewPagesPresenter> implements ViewPagesView {
    @ViewBind(R.id.Choose_ViewPages_Content)
    private TextView Choose_ViewPages_Content;
    @ViewBind(R.id.Choose_ViewPages_TextView)
    private TextView Choose_ViewPages_TextView;
    @ViewBind(R.id.Choose_ViewPages_JieXi)
    private TextView Choose_ViewPages_JieXi;
    @ViewBind(R.id.Choose_ViewPages_JieXiText)
    private TextView Choose_ViewPages_JieXiText;
    @ViewBind(R.id.Choose_ViewPages_DaAn)
    private WanTextView Choose_ViewPages_DaAn;

    @ViewBind(R.id.Choose_ViewPage_layout)
    private LinearLayout Choose_ViewPage_layout;
    @ViewBind(R.id.Choose_ViewPage_layout2)
    private LinearLayout Choose_ViewPage_layout2;
    /**
     * Stays null until setuserckb runs. The array is stored by reference, so later changes made by
     * the caller show up here.
     */
    private String[] userckb;
    private ExamMAM.DataListBean dataListBean;
    /**
     * Page position; it stays 0 until the presenter sets it.
     */
    private int mypageindex = 0;
    private boolean isKT = true;//是否是可答模式

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the returned root is not attached here, because the fragment manager
        // adds it. The root's layout_ attributes are not applied against any container.
        return inflater.inflate(R.layout.choose_viewpages_layout, null, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. Attaching first and binding views before init lets the presenter
        // reach every widget through the getters below, instead of finding null fields.
        mvpPresenter.attachView(this);
        injectViews(view);
        mvpPresenter.init();
    }

    @Override
    public Context getActivityContext() {
        // Both context getters return the same inherited activity reference.
        return activity;
    }

    @Override
    public Activity getThisActivity() {
        return activity;
    }

    @Override
    protected ViewPagesPresenter createPresenter() {
        return new ViewPagesPresenter();
    }

    @Override
    public LinearLayout getChoose_ViewPage_layout() {
        return Choose_ViewPage_layout;
    }

    @Override
    public TextView getChoose_ViewPages_TextView() {
        return Choose_ViewPages_TextView;
    }

    @Override
    public TextView getChoose_ViewPages_Content() {
        return Choose_ViewPages_Content;
    }

    @Override
    public WanTextView getChoose_ViewPages_DaAn() {
        return Choose_ViewPages_DaAn;
    }

    @Override
    public TextView getChoose_ViewPages_JieXi() {
        return Choose_ViewPages_JieXi;
    }

    @Override
    public TextView getChoose_ViewPages_JieXiText() {
        return Choose_ViewPages_JieXiText;
    }

    @Override
    public LinearLayout getChoose_ViewPage_layout2() {
        return Choose_ViewPage_layout2;
    }

    @Override
    public void setDataListBean(ExamMAM.DataListBean dataListBean) {
        this.dataListBean = dataListBean;
    }

    @Override
    public ExamMAM.DataListBean getDataListBean() {
        return dataListBean;
    }

    @Override
    public void setuserckb(String[] userckb) {
        this.userckb = userckb;
    }

    @Override
    public String[] getuserckb() {
        return this.userckb;
    }

    @Override
    public void setmypageindex(int index) {
        this.mypageindex = index;
    }

    @Override
    public int getmypageindex() {
        return this.mypageindex;
    }

    @Override
    public boolean getISKT() {
        return isKT;
    }

    @Override
    public void setISKT(boolean isKT) {
        this.isKT = isKT;
    }
}
