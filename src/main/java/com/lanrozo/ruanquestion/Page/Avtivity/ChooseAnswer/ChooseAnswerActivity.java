/*
 * Hosts the after-exam result screen and passes all of its work to a presenter. onCreate sets the
 * layout, reads the "KEY" bundle extra, attaches the presenter, injects the @ViewBind fields, and
 * then calls the presenter's init. The presenter reaches each view through the ChooseAnswerView
 * getters, which return the injected fields. Besides this wiring, the activity only handles the
 * back key, which closes the two question scroll panels before leaving.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ChooseAnswer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.R;

//ChooseAnswer:做卷之后的预览界面
//考试结束界面
public class ChooseAnswerActivity extends MvpActivity<ChooseAnswerPresenter> implements ChooseAnswerView {


    private Bundle bundle;//用于接收传递来的参数

    /**
     * Filled by injectViews from the given ids, so these fields stay null until onCreate has
     * called it.
     */
    @ViewBind(R.id.Include_Title)
    private TextView Include_Title;//头部标题
    @ViewBind(R.id.Include_Image)
    private ImageView Include_Image;//头部返回

    @ViewBind(R.id.ChooseAnswer_chengji)
    private TextView ChooseAnswer_chengji;//成绩

    @ViewBind(R.id.ChooseAnswer_ExamTitle)
    private TextView ChooseAnswer_ExamTitle;//试卷标题

    @ViewBind(R.id.ChooseAnswer_NestedScrollView)
    private NestedScrollView ChooseAnswer_NestedScrollView;//本类的最底层
    @ViewBind(R.id.tv_ranking)
    private TextView tvRanking;
    @ViewBind(R.id.tv_learning_rate)
    private TextView tvLearningRate;
    @ViewBind(R.id.tv_learning_suggestions)
    private TextView tvLearningSuggestions;
    @ViewBind(R.id.iv_wechat)
    private ImageView ivWeChat;
    @ViewBind(R.id.rl_shard)
    private RelativeLayout rlShard;
    @ViewBind(R.id.rl_download)
    private RelativeLayout rlDownLoad;

    @ViewBind(R.id.ChooseAnswer_zqanswerlist)
    private RecyclerView ChooseAnswer_zqanswerlist;//回答正确题目序号
    @ViewBind(R.id.ChooseAnswer_cwanswerlist)
    private RecyclerView ChooseAnswer_cwanswerlist;//回答错误题目序号

    /**
     * The two question lists sit inside separate scroll views, which onBackPressed treats as
     * panels to close first.
     */
    @ViewBind(R.id.ChooseAnswer_Recycler)
    private RecyclerView ChooseAnswer_Recycler;//主体试题
    @ViewBind(R.id.ChooseAnswer_Recycler1)
    private RecyclerView ChooseAnswer_Recycler1;//主体试题
    @ViewBind(R.id.ChooseAnswer_Recycler_scroll1)
    private NestedScrollView ChooseAnswer_Recycler_scroll1;
    @ViewBind(R.id.ChooseAnswer_Recycler_scroll)
    private NestedScrollView ChooseAnswer_Recycler_scroll;

    @ViewBind(R.id.ChooseAnswer_text1)
    private TextView ChooseAnswer_text1;//解析
    @ViewBind(R.id.ChooseAnswer_text3)
    private TextView ChooseAnswer_text3;//收藏

    @ViewBind(R.id.ChooseAnswer_AllParsing)
    private TextView ChooseAnswer_AllParsing;//全部解析
    @ViewBind(R.id.ChooseAnswer_FalseParsing)
    private TextView ChooseAnswer_FalseParsing;//错题解析


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseanswer_layout);
        // The result is null when the intent has no "KEY" bundle, and the presenter receives that
        // through getBundle.
        bundle = getIntent().getBundleExtra("KEY");

        mvpPresenter.attachView(this);
        // Injection must come before init, because init reads these views through the getters.
        // Called earlier, it would get nulls.
        injectViews(); //内部实现 注入当前控件

        mvpPresenter.init();//做了很多业务逻辑操作

    }

    @Override
    protected ChooseAnswerPresenter createPresenter() {
        return new ChooseAnswerPresenter();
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
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public NestedScrollView getChooseAnswer_NestedScrollView() {
        return ChooseAnswer_NestedScrollView;
    }

    @Override
    public TextView getChooseAnswer_ExamTitle() {
        return ChooseAnswer_ExamTitle;
    }

    @Override
    public TextView getChooseAnswer_chengji() {
        return ChooseAnswer_chengji;
    }

    @Override
    public RecyclerView getChooseAnswer_zqanswerlist() {
        return ChooseAnswer_zqanswerlist;
    }

    @Override
    public RecyclerView getChooseAnswer_cwanswerlist() {
        return ChooseAnswer_cwanswerlist;
    }

    @Override
    public RecyclerView getChooseAnswer_Recycler() {
        return ChooseAnswer_Recycler;
    }

    @Override
    public TextView getChooseAnswer_text1() {
        return ChooseAnswer_text1;
    }

    @Override
    public TextView getTv_ranking() {
        return tvRanking;
    }

    @Override
    public TextView getLearning_rate() {
        return tvLearningRate;
    }

    @Override
    public TextView getLearningSuggestions() {
        return tvLearningSuggestions;
    }

    @Override
    public ImageView getWeChatImg() {
        return ivWeChat;
    }

    @Override
    public RelativeLayout getRlShard() {
        return rlShard;
    }

    @Override
    public RelativeLayout getRlDownLoad() {
        return rlDownLoad;
    }

    @Override
    public TextView getChooseAnswer_text3() {
        return ChooseAnswer_text3;
    }

    @Override
    public TextView getChooseAnswer_AllParsing() {
        return ChooseAnswer_AllParsing;
    }

    @Override
    public TextView getChooseAnswer_FalseParsing() {
        return ChooseAnswer_FalseParsing;
    }

    @Override
    public NestedScrollView getChooseAnswer_Recycler_scroll() {
        return ChooseAnswer_Recycler_scroll;
    }

    @Override
    public NestedScrollView getChooseAnswer_Recycler_scroll1() {
        return ChooseAnswer_Recycler_scroll1;
    }

    @Override
    public RecyclerView getChooseAnswer_Recycler1() {
        return ChooseAnswer_Recycler1;
    }

    @Override
    public void onBackPressed() {
        // Example: if either panel is visible, one back press hides both and keeps the screen
        // open. The next press leaves.
        if (getChooseAnswer_Recycler_scroll().getVisibility() == View.GONE && getChooseAnswer_Recycler_scroll1().getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            getChooseAnswer_Recycler_scroll().setVisibility(View.GONE);//设置返回键隐藏
            getChooseAnswer_Recycler_scroll1().setVisibility(View.GONE);//设置返回键隐藏
        }
    }

    @Override
    public Context getActivityContext() {
        // Returns the activity itself for presenter code that needs a Context, such as for toasts
        // or inflating.
        return this;
    }

    @Override
    public Activity getThisActivity() {
        // Returns the same instance typed as an Activity, for presenter calls that need one.
        return this;
    }

}
