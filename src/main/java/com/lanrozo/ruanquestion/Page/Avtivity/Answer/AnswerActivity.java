/*
 * Answer screen that inflates answer_layout, keeps the Bundle passed under the intent extra "KEY",
 * and exposes its bound views, that bundle and itself through AnswerView getters so
 * AnswerPresenter can drive the UI. onCreate attaches this view to the presenter, fills the
 * @ViewBind fields through injectViews, and only then calls init, so the presenter finds the
 * fields set when it starts working. Every getter just returns a stored field or this, with no
 * logic of its own.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Answer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

public class AnswerActivity extends MvpActivity<AnswerPresenter> implements AnswerView {

    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;//标题

    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;

    @ViewBind(R.id.Answer_TextView)
    private TextView Answer_TextView;

    @ViewBind(R.id.Answer_Back)
    private TextView Answer_Back;

    @ViewBind(R.id.Answer_Next)
    private TextView Answer_Next;

    @ViewBind(R.id.Answer_Submit)
    private TextView Answer_Submit;

    @ViewBind(R.id.Answer_EditText)
    private EditText Answer_EditText;

    @ViewBind(R.id.Answer_NestedScrollView)
    private NestedScrollView Answer_NestedScrollView;

    @ViewBind(R.id.Choose_Title)
    private TextView Choose_Title;

    @ViewBind(R.id.Choose_NoLayout)
    private RelativeLayout Choose_NoLayout;

    @ViewBind(R.id.Choose_Prompt)
    private TextView Choose_Prompt;//无内容显示值

    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before injectViews so that the ids named in the @ViewBind annotations
        // can be found in the content view.
        setContentView(R.layout.answer_layout);

        // getBundleExtra returns null when the intent has no "KEY" extra, and getBundle then hands
        // that null to the presenter.
        bundle = getIntent().getBundleExtra("KEY");

        // The presenter gets this view before injection, so any getter called at this point would
        // still return null.
        mvpPresenter.attachView(this);

        super.injectViews();

        // init runs last, after the bundle and every bound field have been set.
        mvpPresenter.init();
    }

    @Override
    protected AnswerPresenter createPresenter() {
        return new AnswerPresenter();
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
    public TextView getAnswer_TextView() {
        return Answer_TextView;
    }

    @Override
    public TextView getAnswer_Back() {
        return Answer_Back;
    }

    @Override
    public TextView getAnswer_Next() {
        return Answer_Next;
    }

    @Override
    public TextView getAnswer_Submit() {
        return Answer_Submit;
    }

    @Override
    public EditText getAnswer_EditText() {
        return Answer_EditText;
    }

    @Override
    public NestedScrollView getAnswer_NestedScrollView() {
        return Answer_NestedScrollView;
    }

    @Override
    public TextView getChoose_Title() {
        return Choose_Title;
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

    /**
     * Both this method and getThisActivity return the same object, once typed as Context and once
     * as Activity.
     */
    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }
}
