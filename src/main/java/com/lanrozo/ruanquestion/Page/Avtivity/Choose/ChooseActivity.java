/*
 * Hosts the choose screen. It inflates the choose layout, reads the launch bundle, and binds the
 * pager, text and image views, list and relative layouts. These are exposed to a ChoosePresenter
 * through ChooseView. The RadioGroupClick overloads forward radio-group selections to the
 * presenter. The back key first hides the Choose_Relative panel while it is showing, and finishes
 * the activity only when it is not.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Choose;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

/**
 * Each ChooseView getter returns its matching annotated field, and both context accessors return
 * this activity.
 */
public class ChooseActivity extends MvpActivity<ChoosePresenter> implements ChooseView {

    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;
    @ViewBind(R.id.Choose_ViewPage)
    private ViewPager Choose_ViewPage;
    @ViewBind(R.id.Choose_Back)
    private TextView Choose_Back;
    @ViewBind(R.id.Choose_Next)
    private TextView Choose_Next;
    @ViewBind(R.id.Choose_DaTi)
    private TextView Choose_DaTi;
    @ViewBind(R.id.Choose_KaTi)
    private TextView Choose_KaTi;
    @ViewBind(R.id.Choose_Sum)
    private TextView Choose_Sum;
    @ViewBind(R.id.Choose_Title)
    private TextView Choose_Title;
    @ViewBind(R.id.Choose_Recycler)
    private RecyclerView Choose_Recycler;
    @ViewBind(R.id.Choose_Relative)
    private RelativeLayout Choose_Relative;
    @ViewBind(R.id.Choose_Relative_CloseImage)
    private ImageView Choose_Relative_CloseImage;
    @ViewBind(R.id.Choose_Relative_Submit)
    private TextView Choose_Relative_Submit;
    @ViewBind(R.id.Choose_Relative_Continue)
    private TextView Choose_Relative_Continue;
    @ViewBind(R.id.Choose_YesLayout)
    private RelativeLayout Choose_YesLayout;
    @ViewBind(R.id.Choose_NoLayout)
    private RelativeLayout Choose_NoLayout;
    @ViewBind(R.id.Choose_Prompt)
    private TextView Choose_Prompt;
    /**
     * Set from the intent extra "KEY" in onCreate and returned unchanged by getBundle for the
     * presenter to read.
     */
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_layout);
        bundle = this.getIntent().getBundleExtra("KEY");
        mvpPresenter.attachView(this);
        injectViews();
        // init runs last so that the attached view, the injected widgets and the bundle are
        // already available when the presenter reads them.
        mvpPresenter.init();
    }

    @Override
    protected ChoosePresenter createPresenter() {
        return new ChoosePresenter();
    }

    @Override
    public TextView getInclude_Title() {
        return Include_Title;
    }

    @Override
    public ImageView getInclude_Image() {
        return Include_Image;
    }

    @Override
    public ViewPager getChoose_ViewPage() {
        return Choose_ViewPage;
    }

    @Override
    public TextView getChoose_Back() {
        return Choose_Back;
    }

    @Override
    public TextView getChoose_Next() {
        return Choose_Next;
    }

    @Override
    public TextView getChoose_Sum() {
        return Choose_Sum;
    }

    @Override
    public TextView getChoose_Title() {
        return Choose_Title;
    }

    @Override
    public RecyclerView getChoose_Recycler() {
        return Choose_Recycler;
    }

    @Override
    public RelativeLayout getChoose_Relative() {
        return Choose_Relative;
    }

    @Override
    public ImageView getChoose_Relative_CloseImage() {
        return Choose_Relative_CloseImage;
    }

    @Override
    public TextView getChoose_Relative_Submit() {
        return Choose_Relative_Submit;
    }

    @Override
    public TextView getChoose_Relative_Continue() {
        return Choose_Relative_Continue;
    }

    @Override
    public RelativeLayout getChoose_YesLayout() {
        return Choose_YesLayout;
    }

    @Override
    public RelativeLayout getChoose_NoLayout() {
        return Choose_NoLayout;
    }

    @Override
    public TextView getChoose_Prompt() {
        return Choose_Prompt;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public TextView getChoose_DaTi() {
        return Choose_DaTi;
    }

    @Override
    public TextView getChoose_KaTi() {
        return Choose_KaTi;
    }
    // Forwards a radio group selection to the presenter
    public void RadioGroupClick(String value,boolean isCorrect,int position ){
        // The argument order changes here: RB takes the boolean first, then value and position.
        mvpPresenter.RB(isCorrect,value,position);
    }
    // Forwards a radio group selection to the presenter
    public void RadioGroupClick(String value,int position){
        // This overload carries no correctness flag and goes to RB1 rather than RB, so callers
        // choose the presenter path by which overload they call.
        mvpPresenter.RB1(value,position);
    }

    @Override
    public void onBackPressed() {
        // Back acts in two steps: if the Choose_Relative panel is visible it is hidden and the
        // activity stays open; otherwise the activity finishes. Any visibility other than VISIBLE,
        // including INVISIBLE, counts as closed.
        if (getChoose_Relative().getVisibility()!= View.VISIBLE){
            finish();
        }else {
            getChoose_Relative().setVisibility(View.GONE);
        }

    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }
}
