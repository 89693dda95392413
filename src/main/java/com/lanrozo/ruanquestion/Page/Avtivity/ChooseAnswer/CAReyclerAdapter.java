/*
 * Renders the exam result lists in one of two modes picked by the element class passed in: plain
 * strings become coloured question-number chips, and question beans show their number, stem,
 * reference answer and a part-by-part check of the user's answer. For bean rows, convert splits
 * the question number on "、" and calls Generate once per sub-question. Each call appends a hidden
 * comment panel under the answer area. Only the last call wires the collect icon to AddShouCang
 * and the parsing toggle, whose first opening fetches the explanation through
 * GetShitiExplainRequest. Both requests run on an IO thread and report back on the main thread
 * with a toast, using the login model's token.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.ChooseAnswer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrozo.ruanquestion.Model.KaoShi.ChooseAnswerModel;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAMResult;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Net.TestRxJavaRequestDome;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.GlideUtil;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CAReyclerAdapter extends BaseMultiItemQuickAdapter<PutModel, BaseViewHolder> {

    /**
     * Compared by identity against three classes, both here and in convert. Any other class
     * registers no layout, and convert then draws nothing.
     */
    private Class dataClass;//用于决定泛型的
    private boolean correct;//为true时渲染成蓝色，否则渲染成红色

    /**
     * Supplies the token for every request and the username shown on locally added comments.
     */
    private LoginModel loginModel;
    private String pass;

    /**
     * Every branch registers item type 1, so the items have to report type 1 to match a layout.
     */
    public CAReyclerAdapter(LoginModel loginModel, String pass, Class dataClass, List<PutModel> data, boolean correct) {
        super(data);
        this.dataClass = dataClass;
        this.correct = correct;
        this.loginModel = loginModel;
        this.pass = pass;
        // Both bean classes share the second layout because convert reads the same getters from
        // either one.
        if (dataClass == String.class) {
            addItemType(1, R.layout.chooseanswer_recycler_item1);
        } else if (dataClass == ExamMAMResult.DataListBean.class) {
            addItemType(1, R.layout.chooseanswer_recycler_item2);
        } else if (dataClass == ChooseAnswerModel.DataListBean.class) {
            addItemType(1, R.layout.chooseanswer_recycler_item2);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PutModel item) {
        if (dataClass == String.class) {
            // Concatenating with "" turns null data into the text "null" instead of throwing.
            helper.setText(R.id.Choose_Recycler_TextView, "" + item.getData());
            if (correct) {//渲染成蓝色
                ((TextView) helper.getView(R.id.Choose_Recycler_TextView)).setTextColor(Color.parseColor("#0082CE"));
                helper.getView(R.id.Choose_Recycler_TextView).setBackground(mContext.getResources().getDrawable(R.drawable.chooseassss_recycler_item1));
            } else {//渲染成红色
                ((TextView) helper.getView(R.id.Choose_Recycler_TextView)).setTextColor(Color.parseColor("#F34B4B"));
                helper.getView(R.id.Choose_Recycler_TextView).setBackground(mContext.getResources().getDrawable(R.drawable.chooseassss_recycler_item2));
            }
            // Taps on the chip go to the adapter's child-click listener, which the caller sets.
            helper.addOnClickListener(R.id.Choose_Recycler_TextView);
        } else if (dataClass == ExamMAMResult.DataListBean.class) {
            // The question number is wrapped in red inside the surrounding text and drawn as HTML.
            RichText.fromHtml("第<font color='#ff0000'>" + ((ExamMAMResult.DataListBean) item.getData()).getTno() + "</font>题")
                    .autoPlay(true)
                    .noImage(false)
                    .into(helper.getView(R.id.ChooseAnswer_Id));
            RichText.fromHtml(((ExamMAMResult.DataListBean) item.getData()).getTcontent())
                    .autoPlay(true)
                    .noImage(false)
                    .into(helper.getView(R.id.ChooseAnswer_Message));
            // Tno may list several questions joined by "、". For example, "3、4、5" gives 3, so
            // Generate runs three times. Only the last call gets notLast false.
            int split = ((ExamMAMResult.DataListBean) item.getData()).getTno().split("、").length;
            if (split > 1) {
                for (int index = 0; index < split; index++) {
                    Generate(helper, index != split - 1, ((ExamMAMResult.DataListBean) item.getData()).getTrueAnswer(), ((ExamMAMResult.DataListBean) item.getData()).getUserAnswer(), index, ((ExamMAMResult.DataListBean) item.getData()).getTid(), ((ExamMAMResult.DataListBean) item.getData()).getRandom());
                }

            } else {
                // A single question still passes notLast false, so its collect and parsing
                // listeners get wired.
                Generate(helper, false, ((ExamMAMResult.DataListBean) item.getData()).getTrueAnswer(), ((ExamMAMResult.DataListBean) item.getData()).getUserAnswer(), 0, ((ExamMAMResult.DataListBean) item.getData()).getTid(), ((ExamMAMResult.DataListBean) item.getData()).getRandom());
            }
        } else if (dataClass == ChooseAnswerModel.DataListBean.class) {
            RichText.fromHtml("第<font color='#ff0000'>" + ((ChooseAnswerModel.DataListBean) item.getData()).getTno() + "</font>题")
                    .autoPlay(true)
                    .noImage(false)
                    .into(helper.getView(R.id.ChooseAnswer_Id));
            RichText.fromHtml(((ChooseAnswerModel.DataListBean) item.getData()).getTcontent())
                    .autoPlay(true)
                    .noImage(false)
                    .into(helper.getView(R.id.ChooseAnswer_Message));
            // This is the same per-sub-question loop as the ExamMAMResult branch, applied to the
            // other bean type.
            int split = ((ChooseAnswerModel.DataListBean) item.getData()).getTno().split("、").length;
            if (split > 1) {
                for (int index = 0; index < split; index++) {
                    Generate(helper, index != split - 1, ((ChooseAnswerModel.DataListBean) item.getData()).getTrueAnswer(), ((ChooseAnswerModel.DataListBean) item.getData()).getUserAnswer(), index, ((ChooseAnswerModel.DataListBean) item.getData()).getTid(), ((ChooseAnswerModel.DataListBean) item.getData()).getRandom());
                }

            } else {
                Generate(helper, false, ((ChooseAnswerModel.DataListBean) item.getData()).getTrueAnswer(), ((ChooseAnswerModel.DataListBean) item.getData()).getUserAnswer(), 0, ((ChooseAnswerModel.DataListBean) item.getData()).getTid(), ((ChooseAnswerModel.DataListBean) item.getData()).getRandom());
            }
        }

    }


    /**
     * When notLast is true, the collection and parsing listeners are not set. Within one item they
     * are set only by the last call, so earlier calls' add views are never shown.
     */
    private void Generate(BaseViewHolder helper, boolean notLast, String trueAnswer, String userAnswer, int index, int id, String random) {
        // The loop walks the truth parts by position, so any extra user parts are ignored.
        // Example: truth "A、B" and user "A、C" gives "A √、C X", with the X in red.
        String[] truthSplit = trueAnswer.split("、");//把正确的答案分割开来
        // Every Generate call for one item passes the same trueAnswer, so repeated calls rewrite
        // this view with the same text.
        RichText.fromHtml("参考答案：<font color='#ff0000'>" + trueAnswer + "</font>")
                .into(helper.getView(R.id.trueText));

        String[] userSplit = userAnswer.split("、");//把用户的答案分割开来
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < truthSplit.length; i++) {
            try {
                // A one-part answer takes the branch below, which adds no separator.
                if (truthSplit.length > 1) {
                    if (i != truthSplit.length - 1) {
                        if (userSplit[i].equals(truthSplit[i])) {
                            stringBuffer.append(userSplit[i] + " √、");
                        } else {
                            stringBuffer.append(userSplit[i] + "<font color='#ff0000'> X</font>、");
                        }
                    } else {
                        if (userSplit[i].equals(truthSplit[i])) {
                            stringBuffer.append(userSplit[i] + " √");
                        } else {
                            stringBuffer.append(userSplit[i] + "<font color='#ff0000'> X</font>");
                        }
                    }
                } else {
                    if (userSplit[i].equals(truthSplit[i])) {
                        stringBuffer.append(userSplit[i] + " √");
                    } else {
                        stringBuffer.append(userSplit[i] + "<font color='#ff0000'> X</font>");
                    }
                }

            } catch (Exception e) {
                // A user answer with fewer parts throws on userSplit[i], and a bare red X is
                // written instead. It gets a separator unless it is the last part. Example: truth
                // "A、B" and user "A" gives "A √、X".
                if (i == truthSplit.length - 1) {
                    stringBuffer.append("<font color='#ff0000'>X</font>");
                } else {
                    stringBuffer.append("<font color='#ff0000'>X</font>、");
                }
            }
        }

        RichText.fromHtml("你的答案：" + stringBuffer.toString())
                .into(helper.getView(R.id.UserText));


        // Inflated with no parent, so it stays detached until the final addView. Each Generate
        // call adds one panel, and each panel starts hidden.
        View add = mLayoutInflater.inflate(R.layout.z_add_layout, null, false);//把这个View分别放到所有试题下面 一个不漏
        add.setVisibility(View.GONE);

        // The listeners capture this call's add panel. Because only the last call sets them, the
        // panel the toggle shows is the last one appended.
        if (!notLast) {
            /*
             * 收藏功能设置
             * */

            //获取收藏到控件
            ImageView CollectionImage = helper.getView(R.id.collectionImage);
            //设置图标
            GlideUtil.ResourcesGlide(mContext, R.mipmap.shoucang, CollectionImage);
            //设置被点击到远监听
            CollectionImage.setOnClickListener((v -> {
                // Each tap sends a fresh collect request for this item's tid. Nothing here blocks
                // repeat taps.
                AddShouCang(CollectionImage, id);//请求接口
            }));
            helper.getView(R.id.parsingText).setOnClickListener((v) -> {

                Drawable drawable;
                if (helper.getView(R.id.parsingMsgText).getVisibility() == View.GONE) {


                    // The fetch runs only while the explanation text is empty. Once it loads,
                    // later openings just show it again. After a failed request the text stays
                    // empty, so the next opening retries.
                    if (((TextView) helper.getView(R.id.parsingMsgText)).getText().toString().equals("")) {
                        GetShitiExplainRequest(helper.getView(R.id.parsingMsgText), id, random);
                        LinearLayout add_layout = add.findViewById(R.id.Add_layout);

                        TestRxJavaRequestDome.request7(mContext, id + "", add_layout);
                    }


                    // The panel and explanation become visible at once, before any response
                    // arrives.
                    add.setVisibility(View.VISIBLE);
                    helper.getView(R.id.parsingMsgText).setVisibility(View.VISIBLE);

                    // The arrow icon switches between xia1 when open and xia when closed.
                    drawable = mContext.getResources().getDrawable(R.mipmap.xia1);

                } else {
                    add.setVisibility(View.GONE);
                    helper.getView(R.id.parsingMsgText).setVisibility(View.GONE);
                    drawable = mContext.getResources().getDrawable(R.mipmap.xia);
                }


                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                ((TextView) helper.getView(R.id.parsingText)).setCompoundDrawables(null, null, drawable, null);

            });
        }


        TextView Submit = add.findViewById(R.id.Add_Submit);
        CheckBox CheckBox = add.findViewById(R.id.Add_CheckBox);
        EditText EditText = add.findViewById(R.id.Add_EditText);
        // When the box is ticked, only request8 is sent. When it is unticked, request9 is sent and
        // the comment is also inserted into the panel right away.
        Submit.setOnClickListener((v) -> {

            if (CheckBox.isChecked()) {
                TestRxJavaRequestDome.request8(mContext, id + "", EditText.getText().toString().trim());

            } else {//未勾选时，同时把评论直接显示在列表中

                TestRxJavaRequestDome.request9(mContext, EditText.getText().toString().trim(), id + "");

                LinearLayout add_layout = add.findViewById(R.id.Add_layout);
                TextView nameText = new TextView(mContext);
                nameText.setTextColor(Color.parseColor("#007AFF"));
                nameText.setText("" + loginModel.getUsername() + "：" + Utils.getDate());

                TextView contentText = new TextView(mContext);
                contentText.setTextColor(Color.parseColor("#2b2b2b"));
                contentText.setText("" + EditText.getText().toString().trim());


                // A divider 1 pixel high, with 15-pixel side margins.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1);
                ll.leftMargin = 15;
                ll.rightMargin = 15;
                View line = new View(mContext);
                line.setLayoutParams(ll);
                line.setBackgroundColor(Color.parseColor("#666666"));
                // Indices 1 to 3 place the new name, text and divider just after the panel's first
                // child, so the newest comment sits on top. Add_layout must already hold at least
                // one child, or index 1 is out of range.
                add_layout.addView(nameText, 1);
                add_layout.addView(contentText, 2);
                add_layout.addView(line, 3);

            }


        });

        ((LinearLayout) helper.getView(R.id.ChooseAnswer_Answer)).addView(add);
    }


    /*
     * 通过接口获取到解析
     * */
    private void GetShitiExplainRequest(TextView textView, int tid, String random) {
        RetrofitRequestService service = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class);
        // The tid is sent as a string together with the item's random value and the user's token.
        service.GetShitiExplain(loginModel.getToken(), tid + "", random).subscribeOn(Schedulers.io())//请求在新开辟的子线程中运行
                .observeOn(AndroidSchedulers.mainThread())//将请求结果切换主线程
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel model) {
                        // This fallback stays when getData() throws, for example on null data.
                        String msg = "暂无解析";
                        try {
                            msg = model.getData().toString();
                        } catch (Exception e) {
                        }
                        RichText.fromHtml("【解析】<br/>" + msg)
                                .autoPlay(true)
                                .noImage(false)
                                .urlClick(urlss -> {
                                    // One specific link opens PayActivity and consumes the click.
                                    // Any other link returns false and is left to RichText's
                                    // default handling.
                                    if (urlss.equals("https://m.quizbank.example/pay/")) {
                                        Intent intent = new Intent(mContext, PayActivity.class);
                                        mContext.startActivity(intent);

                                        return true;
                                    } else {
                                        return false;
                                    }

                                })
                                .into(textView);

                        // Reported only after a successful response; an error says 网络异常.
                        Toast.makeText(mContext, "解析加载完成，下滑查看解析", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The subscription is disposed on error and on completion, so each request
                        // is released after its single response.
                        disposable.dispose();
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }


    /*
     * 通过接口收藏试题
     * */
    private void AddShouCang(ImageView image, int tid) {
        RetrofitRequestService service = RetrofitServiceManager.getInstance().create(RetrofitRequestService.class);
        service.AddShouCang(loginModel.getToken(), tid + "").subscribeOn(Schedulers.io())//请求在新开辟的子线程中运行
                .observeOn(AndroidSchedulers.mainThread())//将请求结果切换主线程
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PutModel model) {
                        // State 0 counts as success and swaps in the filled collect icon. The
                        // server message is shown as a toast whatever the state.
                        if (model.getState() == 0) {
                            GlideUtil.ResourcesGlide(mContext, R.mipmap.shoucang1, image);//更换图片
                        }
                        Toast.makeText(mContext, model.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
}
