/*
 * Drives an exam report screen: init reads the stored login and pass, wires the back button, and
 * requests the report for the exam id in the bundle's int "key". A successful response is kept in
 * examMAMResult, and setView fills the score, the grids of correct and wrong question numbers, the
 * full question list, the ranking, the pass rate, the suggestions and the screenshot buttons. The
 * two parsing buttons fetch the all-questions analysis (lb 0) or the wrong-questions analysis (lb
 * 1) once each and cache it; later taps only slide the matching overlay panel back in. The back
 * button hides any open overlay before it finishes the activity, and tapping a grid number scrolls
 * the question list to that question.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ChooseAnswer;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.KaoShi.ChooseAnswerModel;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAMResult;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.Util.DialogUtil;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChooseAnswerPresenter extends BasePresenter<ChooseAnswerView> {

    /**
     * The report from the last successful request; setView and the ranking, learning-rate and
     * suggestion listeners all read it, so none of them may run before the request succeeds.
     */
    private ExamMAMResult examMAMResult;

    /**
     * Cached all-questions analysis; while it is null a tap on the all-parsing button requests it,
     * and afterwards the tap only reshows the panel.
     */
    private ChooseAnswerModel chooseAnswerModel;
    /**
     * Cached wrong-questions analysis, with the same null-means-not-yet-fetched rule as
     * chooseAnswerModel.
     */
    private ChooseAnswerModel chooseAnswerModel1;

    /**
     * The token from this model goes into every request; it and Pass are passed to every adapter
     * the presenter builds.
     */
    private LoginModel loginModel;
    private String Pass;

    @Override
    public void init() {
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        Pass = Utils.getPass(mvpView.getActivityContext());
        mvpView.getInclude_Title().setText("软题库考试报告");
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        // Back first closes whichever overlay panel is open; the activity finishes only when both
        // panels are already GONE.
        mvpView.getInclude_Image().setOnClickListener(v -> {
            if (mvpView.getChooseAnswer_Recycler_scroll().getVisibility() == View.GONE && mvpView.getChooseAnswer_Recycler_scroll1().getVisibility() == View.GONE) {
                mvpView.getThisActivity().finish();
            } else {
                mvpView.getChooseAnswer_Recycler_scroll().setVisibility(View.GONE);
                mvpView.getChooseAnswer_Recycler_scroll1().setVisibility(View.GONE);
            }
        });
        // The bundle's int "key" is the exam id, sent to the server as a string; the parsing
        // requests reuse it.
        request(mvpView.getBundle().getInt("key"));
        mvpView.getChooseAnswer_AllParsing().setOnClickListener(v -> {
            if (chooseAnswerModel == null) {
                getAllorTure(mvpView.getBundle().getInt("key"), 0);
            } else {
                mvpView.getChooseAnswer_Recycler_scroll().setVisibility(View.VISIBLE);
                // Slides the panel up from 3000px below its place to 0 over 500 ms; the first,
                // freshly loaded display uses 1000 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mvpView.getChooseAnswer_Recycler_scroll(), "translationY", 3000f, 0f);
                animator.setDuration(500);
                animator.start();
            }
        });
        mvpView.getChooseAnswer_FalseParsing().setOnClickListener(v -> {
            if (chooseAnswerModel1 == null) {
                getAllorTure(mvpView.getBundle().getInt("key"), 1);
            } else {
                mvpView.getChooseAnswer_Recycler_scroll1().setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mvpView.getChooseAnswer_Recycler_scroll1(), "translationY", 3000f, 0f);
                animator.setDuration(500);
                animator.start();
            }
        });

    }

    /**
     * Must run only after examMAMResult is set; it is called from onNext of request when the state
     * is 0.
     */
    @SuppressLint("SetTextI18n")
    private void setView() {
        mvpView.getChooseAnswer_ExamTitle().setText(examMAMResult.getExamTitle());

        String df = "" + examMAMResult.getChengji();
        mvpView.getChooseAnswer_chengji().setText("" + examMAMResult.getChengji());

        // Number lists arrive comma separated; for "3,7," split gives ["3","7"] because Java drops
        // trailing empty strings, and any blank entry left over is skipped below.
        String[] zq = examMAMResult.getZqanswerlist().split(",");

        List<PutModel> putModelList = new ArrayList<>();

        if (!examMAMResult.getZqanswerlist().equals("")) {
            for (String value : zq) {
                if (value == null || value.equals("")) {
                } else {
                    putModelList.add(new PutModel(value, 1));
                }
            }
        }

        // Eight columns with every item one span wide, so each question number takes exactly one
        // cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mvpView.getActivityContext(), 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        mvpView.getChooseAnswer_zqanswerlist().setLayoutManager(gridLayoutManager);
        // The last adapter argument is true for the correct-number grid and false for the
        // wrong-number grid further down.
        mvpView.getChooseAnswer_zqanswerlist().setAdapter(new CAReyclerAdapter(loginModel, Pass, String.class, putModelList, true));

        List<PutModel> putModels = new ArrayList<>();

        String[] czq = examMAMResult.getCwanswerlist().split(",");

        for (String value : czq) {
            if (value == null || value.equals("")) {
            } else {
                putModels.add(new PutModel(value, 1));
            }
        }

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mvpView.getActivityContext(), 8);
        gridLayoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        mvpView.getChooseAnswer_cwanswerlist().setLayoutManager(gridLayoutManager1);
        mvpView.getChooseAnswer_cwanswerlist().setAdapter(new CAReyclerAdapter(loginModel, Pass, String.class, putModels, false));

        //所有题目

        mvpView.getChooseAnswer_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));

        List<PutModel> putModels1 = new ArrayList<>();

        // One row per question; the row's index in this list is what getItem returns and what
        // toQuestion scrolls to.
        for (ExamMAMResult.DataListBean item : examMAMResult.getDataList()) {
            putModels1.add(new PutModel(item, 1));
        }

        mvpView.getChooseAnswer_Recycler().setAdapter(new CAReyclerAdapter(loginModel, Pass, ExamMAMResult.DataListBean.class, putModels1, true));
        mvpView.getChooseAnswer_Recycler().setNestedScrollingEnabled(false);

        // A tap on a number in either grid opens the question list at that question, once it is laid out.
        ((CAReyclerAdapter) mvpView.getChooseAnswer_zqanswerlist().getAdapter()).setOnItemChildClickListener((a, v, p) -> toQuestion(getItem((String) putModelList.get(p).getData(), putModels1)));
        ((CAReyclerAdapter) mvpView.getChooseAnswer_cwanswerlist().getAdapter()).setOnItemChildClickListener((a, v, p) -> toQuestion(getItem((String) putModels.get(p).getData(), putModels1)));

        // Correct count is the number of non-blank entries in the correct list, while both texts
        // below divide by the server's getTotalNumber rather than the list size.
        int drNumber = putModelList.size();
        int totalNumber = examMAMResult.getDataList().size();
        RichText.fromHtml(" 答   对：<font color='#0082CE'>" + drNumber + "</font>/共" + examMAMResult.getTotalNumber() + "题").into(mvpView.getChooseAnswer_text1());
        RichText.fromHtml("名   次：<font color='#999999'>第</font><font color='#F34B4B'>" + examMAMResult.getRanking() + "</font><font color='#999999'>名</font>   <font color='#1890FF'>[排名]</font>").into(mvpView.getTv_ranking());

        //跳转网页

        mvpView.getTv_ranking().setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("key", examMAMResult.getRanking_url());
            ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class, bundle);
        });
        mvpView.getRlShard().setOnClickListener(v -> {
            // Sharing saves the screenshot first, then shares the file at the returned path, if
            // it was written.
            String imgPath = saveBitmap(activityShot(mvpView.getThisActivity()));
            if (imgPath != null) SystemShareImg(mvpView.getThisActivity(), imgPath);
        });
        mvpView.getRlDownLoad().setOnClickListener(v -> saveBitmap(activityShot(mvpView.getThisActivity())));

        //设置图片

        SharedPreferencesHelper sharedPreferences = new SharedPreferencesHelper(mvpView.getActivityContext(), "WeChat_img");
        // Loads the image address stored under "WeChat_img" in the preferences file of the same
        // name, with "" as the default.
        Glide.with(mvpView.getActivityContext()).load(sharedPreferences.getSharedPreference("WeChat_img", "")).into(mvpView.getWeChatImg());

        mvpView.getLearning_rate().setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("key", examMAMResult.getStudySpeed_url());
            ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class, bundle);
        });

        // The "0%" pattern multiplies by 100 and allows up to two decimals: 17 correct of 20 gives
        // 0.85 and shows "85%", and 2 of 3 shows "66.67%".
        DecimalFormat df1 = new DecimalFormat("0%");
        df1.setMaximumFractionDigits(2);

        RichText.fromHtml("合格率：<font color='#FF6A00'>" + df1.format((drNumber) / (double) examMAMResult.getTotalNumber()) + "</font>").into(mvpView.getChooseAnswer_text3());

        mvpView.getLearningSuggestions().setText(examMAMResult.getProposal());
        mvpView.getLearningSuggestions().setOnClickListener(v -> {
            // Shows the full suggestion in a scrollable dialog; the exit icon closes it through
            // DialogUtil.dismiss.
            View dialogView = DialogUtil.dialog1(mvpView.getActivityContext(), R.layout.dialog_choose_result);
            ImageView iv_exit = dialogView.findViewById(R.id.iv_exit);
            TextView tv_learning_dialog = dialogView.findViewById(R.id.tv_learning_dialog);
            tv_learning_dialog.setText(examMAMResult.getProposal());
            tv_learning_dialog.setMovementMethod(ScrollingMovementMethod.getInstance());
            iv_exit.setOnClickListener(v1 -> DialogUtil.dismiss());
        });
    }

    /**
     * Scans the question rows in order and returns the index of the first row whose tno contains
     * msg, or -1. A row's tno may hold several numbers joined by "、": tno "3、4" matches msg "4"
     * and returns that row's index.
     */
    private int getItem(String msg, List<PutModel> putModelList) {

        for (int i = 0; i < putModelList.size(); i++) {

            String[] tno = ((ExamMAMResult.DataListBean) putModelList.get(i).getData()).getTno().split("、");

            for (String s : tno) {
                if (s.equals(msg + "")) {
                    return i;
                }
            }
        }
        return -1;

    }

    /**
     * An index of -1 means no row matched and nothing happens; otherwise the panel is shown first
     * and the scroll is posted, so it runs after the recycler has been laid out.
     */
    private void toQuestion(int i) {
        if (i == -1) return;
        mvpView.getChooseAnswer_Recycler_scroll().setVisibility(View.VISIBLE);
        mvpView.getChooseAnswer_Recycler().post(() -> MoveToPosition(mvpView.getChooseAnswer_Recycler(), i));
    }

    /**
     * Scrolls the outer NestedScrollView so the child at postion sits at the top, adding the
     * recycler's own top offset within the scroll content.
     */
    public void MoveToPosition(RecyclerView recyclerview, int postion) {

        mvpView.getChooseAnswer_NestedScrollView().scrollTo(0, recyclerview.getChildAt(postion).getTop() + recyclerview.getTop());
    }

    /**
     * Colors and scales the characters from 0 up to, but not including, weilu; color must be a
     * string Color.parseColor accepts or it throws IllegalArgumentException.
     */
    private SpannableString setTextSpan(String text, int weilu, String color, float fa) {

        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(color));
        RelativeSizeSpan span2 = new RelativeSizeSpan(fa);

        ss.setSpan(span, 0, weilu, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(span2, 0, weilu, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    //考试报告

    @SuppressLint("CheckResult")
    private void request(int id) {

        // The loading dialog is shown before the call and dismissed in onNext or onError.
        Dialog dialogView = LoadingDialogView.getDialogView(mvpView.getActivityContext());
        dialogView.show();

        RetrofitRequestService service = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class);
        // The network call runs on the io scheduler and the callbacks on the main thread, so the
        // views can be touched directly in onNext.
        service.ExamMAMResult(loginModel.getToken(), id + "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutModel<ExamMAMResult>>() {

            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                this.disposable = d;
            }

            @Override
            public void onNext(PutModel<ExamMAMResult> examMAMResultPutModel) {
                // State 0 means success; any other state only shows the server's message and
                // leaves examMAMResult unchanged.
                if (examMAMResultPutModel.getState() == 0) {
                    examMAMResult = examMAMResultPutModel.getData();
                    setView();
                } else {
                    Toast.makeText(mvpView.getActivityContext(), examMAMResultPutModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                dialogView.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The subscription is disposed on either terminal event.
                disposable.dispose();
                dialogView.dismiss();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });

    }

    //全部解析（lb == 0）或错题解析（lb == 1）

    private void getAllorTure(int id, int lb) {
        // lb 0 fills chooseAnswerModel and ChooseAnswer_Recycler, and lb 1 fills
        // chooseAnswerModel1 and ChooseAnswer_Recycler1, each then sliding its panel in.
        Dialog dialogView = LoadingDialogView.getDialogView(mvpView.getActivityContext());
        dialogView.show();
        RetrofitRequestService service = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class);
        service.alljiexi(loginModel.getToken(), id + "", lb).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PutModel<ChooseAnswerModel>>() {

            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                this.disposable = d;
            }

            @Override
            public void onNext(PutModel<ChooseAnswerModel> chooseAnswerModelPutModel) {
                if (chooseAnswerModelPutModel.getState() == 0) {
                    if (lb == 0) {
                        chooseAnswerModel = chooseAnswerModelPutModel.getData();

                        // This replaces the adapter that setView put on ChooseAnswer_Recycler, so
                        // afterwards that recycler shows the analysis rows instead of the report's
                        // question rows.
                        mvpView.getChooseAnswer_Recycler().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));

                        List<PutModel> putModels = new ArrayList<>();

                        for (ChooseAnswerModel.DataListBean item : chooseAnswerModel.getDataList()) {
                            putModels.add(new PutModel(item, 1));
                        }

                        mvpView.getChooseAnswer_Recycler().setAdapter(new CAReyclerAdapter(loginModel, Pass, ChooseAnswerModel.DataListBean.class, putModels, true));
                        mvpView.getChooseAnswer_Recycler().setNestedScrollingEnabled(false);
                        mvpView.getChooseAnswer_Recycler_scroll().setVisibility(View.VISIBLE);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mvpView.getChooseAnswer_Recycler_scroll(), "translationY", 3000f, 0f);
                        animator.setDuration(1000);
                        animator.start();
                    } else {
                        chooseAnswerModel1 = chooseAnswerModelPutModel.getData();
                        mvpView.getChooseAnswer_Recycler1().setLayoutManager(new LinearLayoutManager(mvpView.getActivityContext()));
                        List<PutModel> putModels = new ArrayList<>();
                        for (ChooseAnswerModel.DataListBean item : chooseAnswerModel1.getDataList()) {
                            putModels.add(new PutModel(item, 1));
                        }
                        mvpView.getChooseAnswer_Recycler1().setAdapter(new CAReyclerAdapter(loginModel, Pass, ChooseAnswerModel.DataListBean.class, putModels, true));
                        mvpView.getChooseAnswer_Recycler1().setNestedScrollingEnabled(false);
                        mvpView.getChooseAnswer_Recycler_scroll1().setVisibility(View.VISIBLE);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mvpView.getChooseAnswer_Recycler_scroll1(), "translationY", 3000f, 0f);
                        animator.setDuration(1000);
                        animator.start();
                    }
                } else {
                    Toast.makeText(mvpView.getActivityContext(), chooseAnswerModelPutModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
                dialogView.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                disposable.dispose();
                dialogView.dismiss();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
    }

    // 截屏

    public static Bitmap activityShot(Activity activity) {
        /*获取windows中最顶层的view*/
        View view = activity.getWindow().getDecorView();
        //允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        // Building the drawing cache makes getDrawingCache below return a bitmap of the whole
        // window.
        view.buildDrawingCache();

        //获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = rect.top;

        WindowManager windowManager = activity.getWindowManager();

        //获取屏幕宽和高
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // The crop keeps height minus status bar rows from the status bar down: with a 1920px
        // screen and a 72px bar, 1848 rows starting at row 72.
        int height = outMetrics.heightPixels;

        //去掉状态栏
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
        // The cache is destroyed and disabled again once the crop has been made.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);

        return bitmap;

    }

    public String saveBitmap(Bitmap bitmap) {
        // Saves into an "image" folder at the external storage root; mkdir creates only that
        // single level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "image");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp gives every save a new file name, so earlier screenshots are
        // not overwritten.
        String fileName = "image" + System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A failed write is reported and no path is returned.
            e.printStackTrace();
            Toast.makeText(mvpView.getActivityContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return null;
        }
        try   // 保存到系统
        {
            // Also copies the file into the media store; a failure here is only logged, and the
            // path is still returned.
            MediaStore.Images.Media.insertImage(mvpView.getThisActivity().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        mvpView.getThisActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        // The path is returned only when the file was written, and the share button relies on
        // that.
        Toast.makeText(mvpView.getActivityContext(), "已保存到相册", Toast.LENGTH_SHORT).show();
        return file.getAbsolutePath();
    }

    /**
     * Decodes the saved file back into a bitmap, inserts it into the media store again, and offers
     * the resulting content URI to a system share chooser.
     */
    public static void SystemShareImg(Activity mContext, String imgPath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imgPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(fis);
        try {
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // insertImage returns the URI string of the new media store entry, which is what the share
        // intent carries.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, null, null));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);// 设置分享行为
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);// 添加分享内容，表示分享图片
        shareIntent.setType("image/*");//设置分享内容的类型
        mContext.startActivity(Intent.createChooser(shareIntent, "分享"));
    }

}
