/*
 * Builds and drives one question page. init shows the question number, body and reference answer,
 * adds A to D radio buttons for each part, and wires an explanation button that on its first tap
 * loads the explanation and comments into an inflated panel. Picks go through recordSingleAnswer
 * or recordGroupAnswer, which turn them into numbers 1 to 4 (A to D) and pass them with the page
 * index to ChooseActivity.RadioGroupClick. The requests share the login token read in init, so
 * init must run before any of them. Responses are observed on the main thread, where every view
 * change happens.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Choose.Pages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.comments;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Net.TestRxJavaRequestDome;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.ImageGetterUtils;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * One presenter serves one question page, so the answer fields and panel flags below describe that
 * single question.
 */
public class ViewPagesPresenter extends BasePresenter<ViewPagesView> {
    /**
     * Set at the start of init; AddShouCang, GetShitiExplainRequest and the comment form in add
     * read its token or user name, so init must run first.
     */
    private LoginModel loginModel;

    /**
     * Answer of each part of a multi-part question, 1 to 4 for A to D and 0 while unanswered; it
     * is allocated only in the multi-part branch of init, so it stays null for one-part questions.
     */
    public int[] selectIds;

    /**
     * Last pick of a one-part question, 1 to 4, with 0 meaning nothing picked yet;
     * recordSingleAnswer reads the 0 to flag the first answer.
     */
    public int selectId = 0;
    /**
     * Lets recordGroupAnswer pass true only the first time every part has an answer; any later
     * full set passes false.
     */
    private boolean isFirstComplete = true;

    private int sum = 1;

    /**
     * True until the explanation panel is built on the first tap; after that, taps only show or
     * hide it.
     */
    private boolean isFirstOpen =true;

    @Override
    public void init() {
        // Restoring saved answers further down already calls the activity, so the page reports its
        // stored picks before the user touches anything.
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());

        // The number is wrapped in a font tag so that only the digits render in red.
        RichText.fromHtml("第<font color='#ff0000'>" + mvpView.getDataListBean().getTno() + "</font>题")
                .autoPlay(true)
                .noImage(false)
                .into(mvpView.getChoose_ViewPages_TextView());
        // The image getter lets img tags in the question body load into this same TextView.
        mvpView.getChoose_ViewPages_Content().setText(Html.fromHtml(mvpView.getDataListBean().getTcontent(), new ImageGetterUtils.MyImageGetter(mvpView.getActivityContext(), mvpView.getChoose_ViewPages_Content()), null));
        // The answer listeners below make this view and the explanation button visible once a
        // choice is picked.
        RichText.fromHtml("【参考答案】<font color='#ff0000'>" + mvpView.getDataListBean().getTrueAnswer() + "</font>")
                .autoPlay(true)
                .noImage(false)
                .into(mvpView.getChoose_ViewPages_DaAn());
        // Tapping the icon on the right of the answer view adds this question to favourites.
        mvpView.getChoose_ViewPages_DaAn().setRightPicOnclickListener(v -> AddShouCang(mvpView.getDataListBean().getTid()));
        // Inflated once and captured by the click listener, so every tap toggles the same panel;
        // it is attached to layout2 only on the first tap.
        View add = mvpView.getThisActivity().getLayoutInflater().inflate(R.layout.z_add_layout, null, false);
        mvpView.getChoose_ViewPages_JieXi().setTypeface(Utils.getTypeFace(mvpView.getActivityContext()));
        // The character after the label is drawn with the typeface from Utils and switches between
        // two values as the panel opens and closes.
        mvpView.getChoose_ViewPages_JieXi().setText("查看解析 \uEABB");
        // The first tap fetches the explanation and comments and wires the panel. Later taps
        // toggle the explanation text and the panel together, and ask again for an explanation
        // that failed to load.
        mvpView.getChoose_ViewPages_JieXi().setOnClickListener(v -> {
            if (isFirstOpen) {
                GetShitiExplainRequest(mvpView.getChoose_ViewPages_JieXiText(), mvpView.getDataListBean().getTid(), mvpView.getDataListBean().getRandom());
                LinearLayout layout = add.findViewById(R.id.Add_layout);

                RelativeLayout gengduoLayout = add.findViewById(R.id.Add_gengduo);
                gengduoLayout.setVisibility(View.VISIBLE);
                request7(mvpView.getActivityContext(), mvpView.getDataListBean().getTid() + "", layout);
                add(add, mvpView.getDataListBean().getTid());
                // Attached after request7 has started, so comments that arrive later on the main
                // thread fill a panel that is already on screen.
                mvpView.getChoose_ViewPage_layout2().addView(add);
                isFirstOpen=false;
                mvpView.getChoose_ViewPages_JieXi().setText("查看解析 \uEAC6");
            }else{
                if(add.getVisibility()==View.GONE){
                    if (mvpView.getChoose_ViewPages_JieXiText().length() == 0)
                        GetShitiExplainRequest(mvpView.getChoose_ViewPages_JieXiText(), mvpView.getDataListBean().getTid(), mvpView.getDataListBean().getRandom());
                    mvpView.getChoose_ViewPages_JieXiText().setVisibility(View.VISIBLE);
                    add.setVisibility(View.VISIBLE);
                    mvpView.getChoose_ViewPages_JieXi().setText("查看解析 \uEAC6");
                }else{
                    mvpView.getChoose_ViewPages_JieXiText().setVisibility(View.GONE);
                    add.setVisibility(View.GONE);
                    mvpView.getChoose_ViewPages_JieXi().setText("查看解析 \uEABB");
                }
            }
        });
        // Counts the buttons of a one-part question, so each option gets a fixed value: A=1, B=2,
        // C=3, D=4.
        int index = 0;

        // One part gets one row with an answer label; more parts get one labelled row each and one
        // slot each in selectIds.
        if (mvpView.getDataListBean().getQno() == 1) {

            RadioGroup radiogroup = new RadioGroup(mvpView.getActivityContext());
            radiogroup.setGravity(Gravity.CENTER_VERTICAL);
            radiogroup.setOrientation(RadioGroup.HORIZONTAL);
            TextView tex = new TextView(mvpView.getActivityContext());
            tex.setText("【答案】");
            radiogroup.addView(tex);
            for (int i = 0; i < 4; i++) {
                // Pre-incremented, so finalI runs 1 to 4 and is captured by this button's
                // listener.
                final int finalI = ++index;
                RadioButton rb = new RadioButton(mvpView.getActivityContext());
                radiogroup.setBackgroundColor(Color.parseColor("#E8F7FE"));
                // Wrap-content width with weight 1 makes the four buttons share the row's free
                // space; the height is a fixed 80 pixels.
                RadioGroup.LayoutParams rb_selete = new RadioGroup.LayoutParams      //计算属性布局类
                        (RadioGroup.LayoutParams.WRAP_CONTENT,
                                80, 1);
                rb_selete.setMargins(10, 30, 20, 30);
                rb.setLayoutParams(rb_selete);
                switch (i) {
                    case 0:
                        rb.setText("A");
                        // Index 0 holds the saved letter of a one-part question, and an empty
                        // array means nothing was saved; a match is checked and reported as if it
                        // were picked.
                        if (mvpView.getuserckb().length > 0) {
                            if (mvpView.getuserckb()[0].equals("A")) {
                                rb.setChecked(true);
                                recordSingleAnswer(finalI);
                            }
                        }
                        break;
                    case 1:
                        rb.setText("B");
                        if (mvpView.getuserckb().length > 0) {
                            if (mvpView.getuserckb()[0].equals("B")) {
                                rb.setChecked(true);
                                recordSingleAnswer(finalI);
                            }
                        }
                        break;
                    case 2:
                        rb.setText("C");
                        if (mvpView.getuserckb().length > 0) {
                            if (mvpView.getuserckb()[0].equals("C")) {
                                rb.setChecked(true);
                                recordSingleAnswer(finalI);
                            }
                        }
                        break;
                    case 3:
                        rb.setText("D");
                        if (mvpView.getuserckb().length > 0) {
                            if (mvpView.getuserckb()[0].equals("D")) {
                                rb.setChecked(true);
                                recordSingleAnswer(finalI);
                            }
                        }
                        break;
                    default:
                        break;
                }

                rb.setTextSize(12f);
                rb.setGravity(Gravity.LEFT | Gravity.CENTER);
                rb.setPadding(10, 10, 10, 10);
                radiogroup.addView(rb);
                // The listener sits on the button, not the group, so tapping the already checked
                // button reports it again, then with the flag false.
                rb.setOnClickListener(v -> {
                    recordSingleAnswer(finalI);
                    // Any pick shows the explanation button and the reference answer.
                    mvpView.getChoose_ViewPages_JieXi().setVisibility(View.VISIBLE);
                    mvpView.getChoose_ViewPages_DaAn().setVisibility(View.VISIBLE);
                });
            }
            mvpView.getChoose_ViewPage_layout().addView(radiogroup);

        } else {
            // Java fills the new array with zeros, so every part starts unanswered.
            selectIds = new int[mvpView.getDataListBean().getQno()];
            for (int b = 0; b < mvpView.getDataListBean().getQno(); b++) {
                // Captured by the listeners so each row writes only to its own slot.
                final int postion = b;
                RadioGroup radiogroup = new RadioGroup(mvpView.getActivityContext());
                radiogroup.setBackgroundColor(Color.parseColor("#E8F7FE"));
                radiogroup.setGravity(Gravity.CENTER_VERTICAL);
                radiogroup.setOrientation(RadioGroup.HORIZONTAL);
                TextView tex = new TextView(mvpView.getActivityContext());
                // The label becomes child 0 of the group, which recordGroupAnswer skips.
                tex.setText("问题" + (b + 1) + ":");
                radiogroup.addView(tex);
                for (int i = 0; i < 4; i++) {
                    RadioButton rb = new RadioButton(mvpView.getActivityContext());

                    RadioGroup.LayoutParams rb_selete = new RadioGroup.LayoutParams      //计算属性布局类
                            (RadioGroup.LayoutParams.WRAP_CONTENT,
                                    80, 1);
                    rb_selete.setMargins(10, 30, 20, 30);
                    rb.setLayoutParams(rb_selete);

                    rb.setTextSize(12f);
                    rb.setGravity(Gravity.LEFT | Gravity.CENTER);
                    rb.setPadding(10, 10, 10, 10);
                    // Added before the saved answer is restored below, so recordGroupAnswer finds
                    // the checked button among the group's children.
                    radiogroup.addView(rb);

                    switch (i) {
                        case 0:
                            rb.setText("A");
                            if (mvpView.getuserckb().length > 0) {
                                // A non-empty saved array is read at this part's index, so it
                                // needs at least as many entries as there are parts.
                                if (mvpView.getuserckb()[postion].equals("A")) {
                                    rb.setChecked(true);
                                    recordGroupAnswer(radiogroup, postion);
                                }
                            }
                            break;
                        case 1:
                            rb.setText("B");
                            if (mvpView.getuserckb().length > 0) {
                                if (mvpView.getuserckb()[postion].equals("B")) {
                                    rb.setChecked(true);
                                    recordGroupAnswer(radiogroup, postion);
                                }
                            }
                            break;
                        case 2:
                            rb.setText("C");
                            if (mvpView.getuserckb().length > 0) {
                                if (mvpView.getuserckb()[postion].equals("C")) {
                                    rb.setChecked(true);

                                    recordGroupAnswer(radiogroup, postion);
                                }
                            }
                            break;
                        case 3:
                            rb.setText("D");
                            if (mvpView.getuserckb().length > 0) {
                                if (mvpView.getuserckb()[postion].equals("D")) {
                                    rb.setChecked(true);

                                    recordGroupAnswer(radiogroup, postion);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Set on each pass of the inner loop; each call replaces the previous one,
                    // leaving one listener per row, bound to that row's slot.
                    radiogroup.setOnCheckedChangeListener((group, checkedId) -> {
                        recordGroupAnswer(radiogroup, postion);
                        mvpView.getChoose_ViewPages_JieXi().setVisibility(View.VISIBLE);
                        mvpView.getChoose_ViewPages_DaAn().setVisibility(View.VISIBLE);
                    });
                }
                mvpView.getChoose_ViewPage_layout().addView(radiogroup);
            }
        }


    }

    /**
     * Child 0 of the row is the label, so a checked button at child i+1 stores the value i+1; for
     * example, C is child 3 and stores 3. The answers of all parts are then joined and sent to the
     * activity.
     */
    private void recordGroupAnswer(RadioGroup radioGroup, int postion) {
        int childcount = radioGroup.getChildCount();
        for (int i = 0; i < childcount; i++) {
            if (((RadioButton) radioGroup.getChildAt(i + 1)).isChecked()) {
                selectIds[postion] = i + 1;
                break;
            }
        }

        // Example: {2,1,3} gives "2,1,3" with allMisson true. {0,2,3} gives "0,2,3", one slot per
        // part, and uses the overload without a flag.
        StringBuilder answers = new StringBuilder();
        boolean allMisson = true;
        for (int i = 0; i < selectIds.length; i++) {
            if (i != selectIds.length - 1) {

                answers.append(selectIds[i] + ",");

            } else {
                answers.append(selectIds[i]);
            }
            if (selectIds[i] == 0) {
                allMisson = false;
            }
        }
        if (allMisson) {
            // The flag is cleared before the call, so a full set that follows a partial edit also
            // passes false.
            if (isFirstComplete) {
                isFirstComplete = false;
                ((ChooseActivity) mvpView.getThisActivity()).RadioGroupClick(answers.toString(), true, mvpView.getmypageindex());
            } else {

                ((ChooseActivity) mvpView.getThisActivity()).RadioGroupClick(answers.toString(), false, mvpView.getmypageindex());
            }
        } else {
            ((ChooseActivity) mvpView.getThisActivity()).RadioGroupClick(answers.toString(), mvpView.getmypageindex());
        }
        answers.setLength(0);

    }

    /**
     * The flag is true only while selectId is still 0, which includes a pick restored in init;
     * selectId changes after the call so the check sees the previous value. Example: picking B
     * then D sends "2" with true, then "4" with false.
     */
    private void recordSingleAnswer(int value) {
        if (selectId == 0) {
            ((ChooseActivity) mvpView.getThisActivity()).RadioGroupClick(value + "", true, mvpView.getmypageindex());
        } else {
            ((ChooseActivity) mvpView.getThisActivity()).RadioGroupClick(value + "", false, mvpView.getmypageindex());
        }
        selectId = value;
    }

    /**
     * Sends the question id with the token. With state 0, the right icon of the answer view
     * becomes shoucang1; the server message is shown as a toast whatever the state.
     */
    private void AddShouCang(int TID) {
        Observable<PutModel> observable = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .AddShouCang(loginModel.getToken(), TID + "");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    // Stored in onSubscribe so that onError and onComplete can dispose the
                    // subscription.
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel putModel) {
                        if (putModel.getState() == 0) {
                            Drawable drawable = mvpView.getActivityContext().getResources().getDrawable(
                                    R.mipmap.shoucang1);
// 这一步必须要做,否则不会显示.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mvpView.getChoose_ViewPages_DaAn().setCompoundDrawables(null, null, drawable, null);
                        }
                        Toast.makeText(mvpView.getActivityContext(), putModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {

                        disposable.dispose();
                    }
                });
    }

    /**
     * Fetches the explanation for a question id and random value using the token, renders it into
     * textView under a heading and makes textView visible.
     */
    private void GetShitiExplainRequest(final TextView textView, int TID, String random) {
        Observable<PutModel> observable = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .GetShitiExplain(loginModel.getToken(), "" + TID, random);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel putModel) {

                        String explain;
                        // A missing data field throws here and is caught, so the fallback text is
                        // shown instead of ending the request with an error.
                        try {
                            explain = putModel.getData().toString();
                        } catch (Exception ex) {
                            explain = "暂无解析";
                        }

                        RichText.fromHtml("【解析】<br/>" + explain)
                                .autoPlay(true)
                                .noImage(false)
                                .urlClick(url -> {
                                    // Links that contain the pay path open PayActivity and return
                                    // true to mark the click as handled; other links return false.
                                    if (url.indexOf("m.quizbank.example/pay/") != -1) {
                                        Intent intent = new Intent(mvpView.getActivityContext(), PayActivity.class);
                                        mvpView.getThisActivity().startActivity(intent);

                                        return true;
                                    }
                                    return false;
                                })
                                .into(textView);
                        // The toast tells the user that the explanation has loaded and to scroll
                        // down to see it.
                        Toast.makeText(mvpView.getActivityContext(), "解析加载完成，下滑查看解析", Toast.LENGTH_SHORT).show();
                        textView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves textView empty, so the next time the panel reopens the
                        // listener in init requests the explanation again.
                        disposable.dispose();
                        Toast.makeText(mvpView.getActivityContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                        disposable.dispose();
                    }
                });
    }
    /**
     * Loads the comments of this question with type "shiti" and adds at most two to OuterLayout,
     * each as a name and time row, the text and a divider. It reads its own LoginModel from the
     * given context rather than the field.
     */
    public void request7(final Context context, String tid, LinearLayout OuterLayout) {

        LoginModel loginModel = Utils.getLoginModel(context);
        Utils.getPass(context);

        Observable<PutModel<List<comments>>> observable = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .GetCommentList(loginModel.getToken(), tid + "", "shiti");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<List<comments>>>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel<List<comments>> putModel) {
                        // State 0 with null data adds nothing; any other state shows the server
                        // message as a toast.
                        if (putModel.getState() == 0) {

                            if (putModel.getData() == null) return;

                            // Caps the preview at two: 5 comments show 2, 1 shows 1, and 0 shows
                            // none.
                            int max = putModel.getData().size() <= 2 ? putModel.getData().size() : 2;
                            for (int b = 0; b < max; b++) {
                                LinearLayout headerLayout = new LinearLayout(context);
                                // Both header texts share these params with weight 1, so they
                                // split the row evenly, with the name on the left and the time on
                                // the right.
                                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

                                TextView nameText = new TextView(context);
                                nameText.setLayoutParams(headerParams);
                                nameText.setGravity(Gravity.LEFT | Gravity.CENTER);
                                //设置字体颜色
                                nameText.setTextColor(Color.parseColor("#007AFF"));
                                //设置内容
                                nameText.setText(putModel.getData().get(b).getUsername());

                                TextView timeText = new TextView(context);
                                timeText.setLayoutParams(headerParams);
                                timeText.setGravity(Gravity.RIGHT | Gravity.CENTER);
                                //设置字体颜色
                                timeText.setTextColor(Color.parseColor("#666666"));
                                //设置内容
                                timeText.setText(putModel.getData().get(b).getIntime());
                                timeText.setTextSize(13f);//设置字体大小 sp

                                headerLayout.addView(nameText);
                                headerLayout.addView(timeText);

                                TextView contentText = new TextView(context);
                                contentText.setTextColor(Color.parseColor("#2b2b2b"));
                                contentText.setText(putModel.getData().get(b).getBcontent());


                                // A full-width view 1 pixel tall, inset 15 on each side, draws the
                                // divider.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                lp.leftMargin = 15;
                                lp.rightMargin = 15;
                                View line = new View(context);
                                line.setLayoutParams(lp);
                                line.setBackgroundColor(Color.parseColor("#666666"));
                                OuterLayout.addView(headerLayout);
                                OuterLayout.addView(contentText);
                                OuterLayout.addView(line);
                                // One params object with 15 above and below is shared by the
                                // header and the text; it is set after they are added and takes
                                // effect at the next layout.
                                LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                marginParams.topMargin = 15;
                                marginParams.bottomMargin = 15;
                                headerLayout.setLayoutParams(marginParams);
                                contentText.setLayoutParams(marginParams);
                            }
                        } else {
                            Toast.makeText(context, putModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });

    }
    /**
     * Wires the comment form and the more-comments link of the panel for question TID. The typed
     * text is read and trimmed at tap time, so it is whatever the field holds then.
     */
    public void add(View add, int TID) {

        TextView Add_Submit = add.findViewById(R.id.Add_Submit);
        CheckBox checkBox = add.findViewById(R.id.Add_CheckBox);
        EditText AddNiR = add.findViewById(R.id.Add_EditText);
        TextView gengduo = add.findViewById(R.id.Add_gengduo_Text);
        Add_Submit.setOnClickListener(v -> {
            // A ticked box sends the text through request8 with the id first; otherwise request9
            // takes the text first, and the entry is shown at once without waiting for a reply.
            if (checkBox.isChecked()) {
                TestRxJavaRequestDome.request8(mvpView.getActivityContext(), TID + "", AddNiR.getText().toString().trim());
            } else {
                TestRxJavaRequestDome.request9(mvpView.getActivityContext(), AddNiR.getText().toString().trim(), TID + "");

                // This is the layout request7 fills, so the new entry joins the loaded comments,
                // headed by the user name and Utils.getDate.
                LinearLayout OuterLayout = add.findViewById(R.id.Add_layout);

                TextView nameText = new TextView(mvpView.getActivityContext());

                //设置字体颜色
                nameText.setTextColor(Color.parseColor("#007AFF"));
                //设置内容

                nameText.setText(loginModel.getUsername() + "：" + Utils.getDate());

                TextView contentText = new TextView(mvpView.getActivityContext());

                //设置字体颜色
                contentText.setTextColor(Color.parseColor("#2b2b2b"));
                //设置内容
                //文本值
                contentText.setText(AddNiR.getText().toString().trim());


                //分割线
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, 1);
                View line = new View(mvpView.getActivityContext());
                line.setLayoutParams(lp);
                line.setBackgroundColor(Color.parseColor("#666666"));
                OuterLayout.addView(nameText);
                OuterLayout.addView(contentText);
                OuterLayout.addView(line);
                LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                marginParams.topMargin = 15;
                marginParams.bottomMargin = 15;
                nameText.setLayoutParams(marginParams);
                contentText.setLayoutParams(marginParams);
            }
        });
        // Opens the full comment page for this question, passing only its id as a string under
        // "key".
        gengduo.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("key", TID + "");

            ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), PingLunPageActivity.class, bundle);
        });
    }

}
