/*
 * Presenter for a paged multiple-choice exam screen. On init it sets the titles and either asks
 * the server to create an exam through TestRxJavaRequestDome.request6 (bundle "key" non-zero) or
 * loads an existing exam by bundle "sid". ExamMAMRequest turns the returned question list into
 * three parallel lists in page order: one ViewPagesFragment per pager page, one RecyclerItemModel
 * per answer-sheet cell, and the PutModel wrappers that feed the grid adapter. It then starts a
 * minute counter. Answers come in through RB and RB1, which write into recyclerItemModels by
 * position. onClick handles navigation, the answer/view mode toggle, the answer sheet, and
 * submission. Submitting joins all answers with getAs and sends them, with the elapsed minutes,
 * under the shared Sid.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Choose;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAM;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAMResult;
import com.lanrozo.ruanquestion.Model.KaoShi.RecyclerItemModel;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Net.TestRxJavaRequestDome;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.Pages.ViewPagesFragment;
import com.lanrozo.ruanquestion.Page.Avtivity.ChooseAnswer.ChooseAnswerActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.ViewPageAdapter;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.ThisCustomView.MSGDialogView;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.UtilRecyclerAdapter;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChoosePresenter extends BasePresenter<ChooseView> implements View.OnClickListener {

    /**
     * Confirm dialog built once in init from msgDialogView and reused by noComplete; it is
     * separate from the per-request loading dialogs, which are locals.
     */
    private Dialog dialog;
    /**
     * Current pager position. It is kept in step by the page listener, by Back and Next in
     * onClick, and by RB's auto-advance.
     */
    private int index = 0;
    /**
     * Question count from the last successful load; it stays 0 until ExamMAMRequest succeeds.
     */
    private int size = 0;
    /**
     * Incremented only in RB when isCorrect is true, and shown on the floating badge as
     * "AQ_Sum/size".
     */
    private int AQ_Sum = 0;//答对题数
    private String Pass;
    private LoginModel loginModel;
    /**
     * One entry per question, in pager order, so a page position is also an index here; answers
     * are stored on these entries and getAs reads them back in this order.
     */
    private List<RecyclerItemModel> recyclerItemModels = new ArrayList<>();

    /**
     * Each wrapper pairs a RecyclerItemModel with item type 1 and is the list the answer-sheet
     * grid adapter is built on.
     */
    private List<PutModel> putModels = new ArrayList<>();
    /**
     * Touch Y at ACTION_DOWN on the floating badge, used as the reference point for the drag.
     */
    private float downY = 0;
    /**
     * Current bottom margin of the floating badge in pixels, starting at 10 and changed by
     * vertical drags.
     */
    private int sumBottomMargin = 10;

    private MSGDialogView msgDialogView = new MSGDialogView();

    /**
     * Exam id sent with every submission and with the redirect to ChooseAnswerActivity; taken from
     * bundle "sid" or from the code returned when an exam is created.
     */
    private int Sid = 0;

    /**
     * true is answer mode (Choose_DaTi), false is the mode entered by Choose_KaTi; RB only
     * auto-advances and opens the sheet in answer mode, and every fragment receives this value
     * through setISKT.
     */
    public boolean isKD = true;
    /**
     * Same order and length as recyclerItemModels. The mode toggles cast every element to
     * ViewPagesFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Must run before any click can reach onClick, since the dialog, loginModel and listeners it
     * sets up are used there. Title rule: a "cc" containing 模拟考试 or 课后习题 is shown as is, while any
     * other value such as 第一章 becomes 《软题库综合知识第一章》.
     */
    @Override
    public void init() {

        dialog = msgDialogView.getDialogView(mvpView.getThisActivity());

        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        if (mvpView.getBundle().getString("cc").indexOf("模拟考试") != -1) {
            // 含有
            mvpView.getChoose_Title().setText(mvpView.getBundle().getString("cc")+"");
        }else {
            if (mvpView.getBundle().getString("cc").contains("课后习题")){
                mvpView.getChoose_Title().setText(mvpView.getBundle().getString("cc")+"");
            }else {
                mvpView.getChoose_Title().setText("《软题库综合知识"+mvpView.getBundle().getString("cc")+"》");
            }
        }


        mvpView.getInclude_Title().setText("软题库综合知识练习");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        mvpView.getInclude_Image().setOnClickListener(view -> {
            mvpView.getThisActivity().finish();
        });

        // A non-zero "key" means an exam must first be created, and CreatExam later calls
        // ExamMAMRequest itself; with key 0 the bundle "sid" already names an exam to load.
        if (mvpView.getBundle().getInt("key") != 0) {
            CreatExam(mvpView.getBundle().getInt("key"));
        } else {
            Sid = mvpView.getBundle().getInt("sid");
            ExamMAMRequest(mvpView.getBundle().getInt("sid"));
        }
        mvpView.getChoose_Back().setTypeface(Utils.getTypeFace(mvpView.getActivityContext()));
        // The private-use character only renders as intended with the typeface applied just before
        // it.
        mvpView.getChoose_Back().setText("\uEAC8 上一题");
        mvpView.getChoose_Back().setOnClickListener(this);

        mvpView.getChoose_Next().setTypeface(Utils.getTypeFace(mvpView.getActivityContext()));
        mvpView.getChoose_Next().setText("下一题 \uEAC9");
        mvpView.getChoose_Next().setOnClickListener(this);

        mvpView.getChoose_Sum().setOnClickListener(this);
        mvpView.getChoose_Relative().setOnClickListener(this);

        mvpView.getChoose_Relative_CloseImage().setOnClickListener(this);
        mvpView.getChoose_Relative_Submit().setOnClickListener(this);
        mvpView.getChoose_Relative_Continue().setOnClickListener(this);

        mvpView.getChoose_DaTi().setOnClickListener(this);
        mvpView.getChoose_KaTi().setOnClickListener(this);


        // Swipes change pages without going through onClick, so this listener is what keeps index
        // equal to the visible page for Back, Next and RB.
        mvpView.getChoose_ViewPage().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                index = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The params object is fetched once and mutated on every move event, then reassigned so
        // the layout is requested again.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mvpView.getChoose_Sum().getLayoutParams();
        mvpView.getChoose_Sum().setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // The margin changes by the distance between the press point and the current
                    // Y. For example, a press at y=100 followed by a move event at y=80 adds 20,
                    // raising the badge; the float difference is narrowed to int by the compound
                    // assignment.
                    if (downY > motionEvent.getY()) {
                        sumBottomMargin += (downY - motionEvent.getY());
                    } else {
                        sumBottomMargin -= (motionEvent.getY() - downY);
                    }

                    layoutParams.bottomMargin = sumBottomMargin;
                    mvpView.getChoose_Sum().setLayoutParams(layoutParams);

                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // When Y equals the press point, including the DOWN event itself, the listener returns
            // false, so the view still handles the touch and a tap reaches onClick (opening the
            // sheet). An UP away from the press point returns true and consumes it, so a drag does
            // not also open the sheet.
            return !(downY == motionEvent.getY());
        });


    }

    /**
     * Elapsed-time counter in minutes, sent as the RecordSec argument. After the first post with a
     * 1000 ms delay, it reads 1 at about 1 s, 2 at about 61 s, and 3 at about 121 s.
     */
    private int recLen = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter; the
     * runnable reposts itself every 60000 ms until removeCallbacks is called before a submission.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                recLen++;
                handler.postDelayed(this, 60000);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Loads exam i with the stored login token and builds the pager, the answer sheet and the
     * timer from it. On a non-zero state it sends the user to ChooseAnswerActivity for Sid and
     * closes this screen.
     */
    private void ExamMAMRequest(int i) {

        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getActivityContext());
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .ExamMAM(loginModel.getToken(), i + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<ExamMAM>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<ExamMAM> putModel) {
                        if (putModel.getState() == 0) {

                            // size is set before the lists are filled. Both the badge text and
                            // setOffscreenPageLimit below read it.
                            size = putModel.getData().getDataList().size();
                            int pageIndex = 0;
                            //直接开始
                            for (ExamMAM.DataListBean examMAM : putModel.getData().getDataList()) {

                                ViewPagesFragment fragment=new ViewPagesFragment();
                                fragment.setDataListBean(examMAM);
                                fragments.add(fragment);

                                // For key 5 or 0 the fragment is seeded with the previous answers,
                                // split on "、"; for any other key it starts with an empty array.
                                if (mvpView.getBundle().getInt("key") == 5 || mvpView.getBundle().getInt("key") == 0) {
                                    fragment.setuserckb(examMAM.getUserckb().split("、"));

                                }else{
                                    fragment.setuserckb(new String[0]);
                                }
                                // Gives each fragment its pager position, which matches its index
                                // in recyclerItemModels.
                                fragment.setmypageindex(pageIndex);
                                pageIndex ++;
                                Log.d("quizdev","上次答题:"+examMAM.getUserckb());

                                // A question with several parts gets one "0" per part,
                                // comma-separated, so Qno 3 yields "0,0,0". The span lookup below
                                // sizes the sheet cell from the length of this string.
                                if (examMAM.getQno() > 1) {
                                    StringBuffer stringBuffer = new StringBuffer();
                                    for (int z = 0; z < examMAM.getQno(); z++) {
                                        if (z == (examMAM.getQno() - 1)) {
                                            stringBuffer.append("0");
                                        } else {
                                            stringBuffer.append("0,");
                                        }
                                    }
                                    recyclerItemModels.add(new RecyclerItemModel(examMAM.getTno(), stringBuffer.toString() + ""));
                                } else {
                                    recyclerItemModels.add(new RecyclerItemModel(examMAM.getTno(), "0"));
                                }
                            }

                            mvpView.getChoose_ViewPage().setAdapter(new ViewPageAdapter(((FragmentActivity)mvpView.getThisActivity()).getSupportFragmentManager(), fragments));
                            // A limit equal to the question count keeps every fragment's page
                            // created, rather than destroyed off-screen, while the mode toggles in
                            // onClick reach into each one.
                            mvpView.getChoose_ViewPage().setOffscreenPageLimit(size);

                            mvpView.getChoose_Sum().setText(AQ_Sum + "/" + size);

                            //显示ITEM
                            for (RecyclerItemModel recyclerItemModel : recyclerItemModels) {
                                putModels.add(new PutModel(recyclerItemModel, 1));
                            }
                            mvpView.getChoose_Recycler().setAdapter(new UtilRecyclerAdapter(mvpView.getActivityContext(), RecyclerItemModel.class, putModels));
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(mvpView.getActivityContext(), 5);
                            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    // The grid has 5 spans, and the cell width follows the length
                                    // of the parts string. "0" (length 1) takes 1 span; Qno 2 and
                                    // 3 (lengths 3 and 5) take 2; Qno 4 (length 7) takes 3; Qno 5
                                    // and 6 (lengths 9 and 11) take 4; Qno 7 and 8 (lengths 13 and
                                    // 15) take 5; anything longer falls back to 1.
                                    if (recyclerItemModels.get(position).getI().length() <= 2) {
                                        return 1;
                                    } else if (recyclerItemModels.get(position).getI().length() <= 5) {
                                        return 2;
                                    } else if (recyclerItemModels.get(position).getI().length() <= 8) {
                                        return 3;
                                    } else if (recyclerItemModels.get(position).getI().length() <= 11) {
                                        return 4;
                                    } else if (recyclerItemModels.get(position).getI().length() <= 15) {
                                        return 5;
                                    }
                                    return 1;
                                }
                            });
                            mvpView.getChoose_Recycler().setLayoutManager(gridLayoutManager);
                            ((UtilRecyclerAdapter) mvpView.getChoose_Recycler().getAdapter()).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                                    // Jumping the pager fires onPageSelected, which updates index.
                                    mvpView.getChoose_ViewPage().setCurrentItem(position);
                                }
                            });

                            // The minute counter only starts after a successful load.
                            handler.postDelayed(runnable, 1000);

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("key", Sid);
                            ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseAnswerActivity.class, bundle);
                            mvpView.getThisActivity().finish();
                        }

                        // Runs on both branches. For key 5 or 0 it forces the first page, even
                        // when restored answers exist.
                        if (mvpView.getBundle().getInt("key") == 5 || mvpView.getBundle().getInt("key") == 0) {
                            mvpView.getChoose_ViewPage().setCurrentItem(0);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure disposes the subscription and shows a generic network toast. No
                        // pages are built, so size stays 0.
                        disposable.dispose();
                        dialog.dismiss();
                        Toast.makeText(mvpView.getActivityContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });

    }


    /**
     * All buttons share this handler, which dispatches on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Choose_Back:

                // Back stops at page 0 with a toast. Otherwise it moves one page left, and the
                // page listener then confirms index.
                if (index != 0) {
                    index -= 1;
                } else {
                    Toast.makeText(mvpView.getActivityContext(), "已是第一题！", Toast.LENGTH_SHORT).show();
                    return;
                }
                mvpView.getChoose_ViewPage().setCurrentItem(index);

                break;
            // Switches to answer mode. It restyles both tabs, hides each fragment's second layout,
            // and passes the new mode to every fragment.
            case R.id.Choose_DaTi:
                isKD=true;
                mvpView.getChoose_DaTi().setBackgroundResource(R.drawable.choose_textstyle);
                mvpView.getChoose_DaTi().setTextColor(Color.parseColor("#ffffff"));
                mvpView.getChoose_KaTi().setBackgroundResource(R.drawable.choose_textstyle1);
                mvpView.getChoose_KaTi().setTextColor(Color.parseColor("#1890FF"));

                for (Fragment fragment : fragments){
                    ViewPagesFragment item =(ViewPagesFragment) fragment;
                    item.getChoose_ViewPage_layout2().setVisibility(View.GONE);
                    item.setISKT(isKD);
                }

                break;
            // Mirror of the answer-mode branch: it shows each fragment's second layout and passes
            // false to every fragment.
            case R.id.Choose_KaTi:
                isKD=false;
                mvpView.getChoose_DaTi().setBackgroundResource(R.drawable.choose_textstyle_1);
                mvpView.getChoose_DaTi().setTextColor(Color.parseColor("#1890FF"));
                mvpView.getChoose_KaTi().setBackgroundResource(R.drawable.choose_textstyle1_1);
                mvpView.getChoose_KaTi().setTextColor(Color.parseColor("#ffffff"));

                for (Fragment fragment : fragments){
                    ViewPagesFragment item =(ViewPagesFragment) fragment;
                    item.getChoose_ViewPage_layout2().setVisibility(View.VISIBLE);
                    item.setISKT(isKD);
                }

                break;
            case R.id.Choose_Next:

                // Next stops at the last page (size - 1) with a toast.
                if (index != (size - 1)) {
                    index += 1;
                } else {
                    Toast.makeText(mvpView.getActivityContext(), "已是最后一题！", Toast.LENGTH_SHORT).show();
                    return;
                }
                mvpView.getChoose_ViewPage().setCurrentItem(index);
                break;
            // Opens the answer sheet in place of the badge. The refresh picks up answers saved
            // since the sheet was last shown; the catch covers the case where no adapter has been
            // set yet because the exam has not loaded.
            case R.id.Choose_Sum:
                mvpView.getChoose_Relative().setVisibility(View.VISIBLE);
                mvpView.getChoose_Sum().setVisibility(View.GONE);

                try {
                    mvpView.getChoose_Recycler().getAdapter().notifyDataSetChanged();
                } catch (Exception e) {

                }

                break;
            // Tapping the sheet's background or its close image hides the sheet and brings the
            // badge back.
            case R.id.Choose_Relative:
                mvpView.getChoose_Relative().setVisibility(View.GONE);
                mvpView.getChoose_Sum().setVisibility(View.VISIBLE);

                break;
            case R.id.Choose_Relative_CloseImage:
                mvpView.getChoose_Relative().setVisibility(View.GONE);
                mvpView.getChoose_Sum().setVisibility(View.VISIBLE);

                break;
            // The timer is stopped first so recLen is fixed at the value that gets sent.
            case R.id.Choose_Relative_Continue:
                //继续
                handler.removeCallbacks(runnable);
                //解析传递过来的答案
                ExamMAMNextGo_onRequest(getAs(), recLen + "");
                break;
            case R.id.Choose_Relative_Submit:
                //提交
                //判断有没有答案

                boolean isAs = true;

                // Any question whose stored answer is null or empty routes to the noComplete
                // confirmation instead of submitting directly.
                for (RecyclerItemModel recyclerItemModel : recyclerItemModels) {
                    if (recyclerItemModel.getAnswer() == null || recyclerItemModel.getAnswer().equals("")) {
                        isAs = false;
                        break;
                    }
                }

                if (isAs) {
                    //提交试题
                    handler.removeCallbacks(runnable);
                    //提交试题
                   AnswerResults(getAs(), recLen + "");

                } else {
                    //没有完成
                    noComplete();
                }

                break;
        }
    }


    //逻辑判断，1.保存答案，2.计算正确题数，3.跳转到下一页
    public void RB(boolean isCorrect, String answer, int position) {


        recyclerItemModels.get(position).setAnswer(answer + "");

        if (isCorrect) {
            AQ_Sum += 1;
        }

        if (index == size - 1) {
            mvpView.getChoose_Sum().setText(AQ_Sum + "/" + size);

            if (isKD) {
            mvpView.getChoose_Relative().setVisibility(View.VISIBLE);
            mvpView.getChoose_Sum().setVisibility(View.GONE);
            }

            try {
                mvpView.getChoose_Recycler().getAdapter().notifyDataSetChanged();
            } catch (Exception e) {

            }

            return;
        }

        if (isKD) {
        index += 1;
        mvpView.getChoose_ViewPage().setCurrentItem(index);
        }

        mvpView.getChoose_Sum().setText(AQ_Sum + "/" + size);
    }

    //逻辑判断，1.只保存答案，不跳转
    public void RB1(String answer, int position) {
        recyclerItemModels.get(position).setAnswer(answer + "");
    }

    /**
     * Reuses the shared dialog and msgDialogView, setting fresh texts and listeners on each call.
     * Confirm submits the partial answers exactly as the complete path does.
     */
    private void noComplete() {
        msgDialogView.getDialogView_View_Confirm().setText("确定");
        msgDialogView.getDialogView_View_Cancel().setText("取消");
        msgDialogView.getDialogView_View_Message().setText("还未全部答完，是否继续提交试卷？");
        msgDialogView.getDialogView_View_Title().setText("提示");
        msgDialogView.getDialogView_View_Cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        msgDialogView.getDialogView_View_Confirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(runnable);
                //提交试题
                AnswerResults(getAs(), recLen + "");
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //试题提交获取下一套试
    private void ExamMAMNextGo_onRequest(String as, String RecordSec) {
        //提交答案
        Dialog dialog = LoadingDialogView.getDialogView(mvpView.getActivityContext());
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .ExamMAMNextGo_on(loginModel.getToken(), Sid + "", as + "", RecordSec)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutModel>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(PutModel putModel) {
                if (putModel.getState() == 0) {
                    //再来一套
                    mvpView.getThisActivity().finish();

                } else {
                    Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                disposable.dispose();
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }

    //试题提交
    private void AnswerResults(String As, String RecordSec) {

        Dialog dia = LoadingDialogView.getDialogView(mvpView.getActivityContext());
        dia.show();

        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .InsertExamMAM(loginModel.getToken(), Sid + "", As, RecordSec)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel putModel) {
                        if (putModel.getState() == 0) {
                            //提交成功
                            Bundle bundle = new Bundle();
                            bundle.putInt("key", Sid);
                            ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseAnswerActivity.class, bundle);
                            mvpView.getThisActivity().finish();
                        } else {
                            Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        dia.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        disposable.dispose();
                        dia.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });

    }


    /**
     * Joins the stored answers in page order with commas and drops the trailing comma. It then
     * deletes every "0" and maps the digits 1 to 4 onto a to d. For example, answers "1", "0" and
     * "3" become "1,0,3", then "1,,3", then "a,,c".
     */
    private String getAs() {
        StringBuffer stringBuffer = new StringBuffer();
        for (RecyclerItemModel recyclerItemModel : recyclerItemModels) {
            stringBuffer.append(recyclerItemModel.getAnswer() + ",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);

        String As = stringBuffer.toString()
                .replace("0", "")
                .replace("1", "a")
                .replace("2", "b")
                .replace("3", "c")
                .replace("4", "d");

        Log.d("quizdev","选择的答案："+As);

        return As;
    }

    /**
     * Builds its own MSGDialogView and dialog each time, not the shared pair. On confirm it stops
     * the timer and submits whatever answers exist, without the completeness check used by the
     * Submit button.
     */
    public void isback() {
        MSGDialogView msgDialogView = new MSGDialogView();
        Dialog dialog = msgDialogView.getDialogView(mvpView.getThisActivity());
        msgDialogView.getDialogView_View_Confirm().setText("确定");
        msgDialogView.getDialogView_View_Cancel().setText("取消");
        msgDialogView.getDialogView_View_Message().setText("是否交卷？");
        msgDialogView.getDialogView_View_Title().setText("提示");
        msgDialogView.getDialogView_View_Cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        msgDialogView.getDialogView_View_Confirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(runnable);
                //提交试题
                AnswerResults(getAs(), recLen + "");
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //创建试题
    private void CreatExam(int i) {
        String sid = null, title = null, categoryId = null;
        if (i == 3 || i == 14) {
            categoryId = mvpView.getBundle().getString("categoryId");
        } else if (i == 4 || i == 6) {
            sid = mvpView.getBundle().getString("sid");
            title = mvpView.getBundle().getString("title");
        } else if (i == 12) {
            sid = mvpView.getBundle().getString("categoryId");
        }
        TestRxJavaRequestDome.request6(i, mvpView.getActivityContext(), categoryId, sid, title, (code, msg) -> {
            // Code 3 opens ChooseAnswerActivity with the ExamMAMResult stored under "zz" in the
            // "DayAnswer" preferences, then finishes this screen.
            if (code == 3) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key", (ExamMAMResult) new SharedPreferencesHelper(mvpView.getActivityContext(), "DayAnswer").getBase64("zz"));
                ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseAnswerActivity.class, bundle);
                mvpView.getThisActivity().finish();
            } else if (code < 10) {

                mvpView.getChoose_YesLayout().setVisibility(View.GONE);
                mvpView.getChoose_NoLayout().setVisibility(View.VISIBLE);

                RichText.fromHtml(msg).urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), PayActivity.class);
                        return true;
                    }
                }).into(mvpView.getChoose_Prompt());

            } else {
                // A code of 10 or more means success. A non-zero int "sid" in the bundle takes
                // precedence; otherwise the code itself is the new exam id, so code 1234 sets Sid
                // to 1234 and loads exam 1234.
                if (mvpView.getBundle().getInt("sid") != 0) {
                    Sid = mvpView.getBundle().getInt("sid");
                    ExamMAMRequest(mvpView.getBundle().getInt("sid"));
                } else {
                    //创建成功，开始考试
                    Sid = code;
                    ExamMAMRequest(code);
                }
            }
        });

    }
}
