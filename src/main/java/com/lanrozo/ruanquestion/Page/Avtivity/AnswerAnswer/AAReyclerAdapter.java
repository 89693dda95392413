/*
 * Shows each case-analysis question of a paper as a list row and runs the requests that belong to
 * that row. convert fills a row with its number, question text and the user's answer, resets it
 * for reuse, and wires two listeners: one calls AddShouCang, the other toggles the explanation
 * panel and, on the first opening, calls GetShitiExplainRequest and pinglun. The request methods
 * send the login token to the request service on an io thread and update views on the main thread.
 * pinglun stores the layout it inflates in the adapter-wide commentLayout field, which the toggle
 * listener later shows or hides.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.AnswerAnswer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMALResult;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Net.TestRxJavaRequestDome;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.WanTextView;
import com.lanrozo.ruanquestion.Util.Utils;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Rows are rendered only when itemClass is ExamMALResult; for any other class convert leaves the
 * row untouched.
 */
public class AAReyclerAdapter extends BaseMultiItemQuickAdapter<PutModel, BaseViewHolder> {
    private Class itemClass;//当前Item的Class
    private Context context;//当前的上下文
    private Object object;
    private List<PutModel> data;//当前的数据

    /**
     * Supplies the token sent with every request and the username shown on comments added locally.
     */
    private LoginModel loginModel;//当前登录的用户
    private String pass;

    private RecyclerView recyclerView;

    public AAReyclerAdapter(Context context, Class itemClass, List<PutModel> data,LoginModel loginModel,String pass,RecyclerView recyclerView) {
        super(data);
        this.itemClass = itemClass;
        this.context = context;
        this.data = data;
        this.loginModel = loginModel;
        this.pass = pass;
        this.recyclerView =recyclerView;
        // Type 1 is the only view type registered, and only for ExamMALResult; the presenter wraps
        // each result with 1 as its second constructor argument to match it.
        if (itemClass == ExamMALResult.class)addItemType(1, R.layout.answeranswer_recycler_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PutModel item) {
        if (itemClass == ExamMALResult.class){//试卷案例分析题
            // Builds the heading as HTML so the question number tno renders in red; for example,
            // tno 3 gives 第3题 with the 3 coloured.
            RichText.fromHtml("第<font color='#ff0000'>"+((ExamMALResult) item.getData()).getTno()+"</font>题").autoPlay(true)
                    .noImage(false)
                    .into(helper.getView(R.id.AnswerAnswer_Recycler_TextView));
            RichText.fromHtml(((ExamMALResult) item.getData()).getTcontent())
                    .autoPlay(true).noImage(false)
                    .into(helper.getView(R.id.AnswerAnswer_Recycler_Message));
            // A null or whitespace-only answer shows the 未作答 placeholder instead of rendering
            // empty HTML.
            if (((ExamMALResult) item.getData()).getUseranswer() != null && !((ExamMALResult) item.getData()).getUseranswer().trim().equals("")){
                RichText.fromHtml(((ExamMALResult) item.getData()).getUseranswer())
                        .autoPlay(true).noImage(false)
                        .into(helper.getView(R.id.AnswerAnswer_Recycler_MeMessage));
            }else {
                helper.setText(R.id.AnswerAnswer_Recycler_MeMessage,"未作答");
            }
            // A recycled row starts as a new one: favourite icon and arrow reset, explanation closed
            // and not loaded, and the comment layout of the question it showed before removed.
            ((TextView) helper.getView(R.id.AnswerAnswer_Recycler_EditText)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.shoucang, 0);
            ((TextView) helper.getView(R.id.AnswerAnswer_Recycler_EditText1)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.xia, 0);
            helper.setText(R.id.AnswerAnswer_Recycler_JieXi, "1");
            helper.getView(R.id.AnswerAnswer_Recycler_JieXi).setVisibility(View.GONE);
            LinearLayout layout = helper.getView(R.id.AnswerAnswer_Recycler_layout);
            // Keeps the first two children and drops everything after them, which is where pinglun
            // appends a comment layout; with exactly two children the count is zero and nothing is
            // removed.
            layout.removeViews(2, layout.getChildCount() - 2);
            helper.addOnClickListener(R.id.AnswerAnswer_Recycler_EditText);
            ((WanTextView)helper.getView(R.id.AnswerAnswer_Recycler_EditText))
                    .setRightPicOnclickListener(v -> {
                        // Uses the question's tid, and passes the icon view so the reply can
                        // repaint it.
                        AddShouCang(helper.getView(R.id.AnswerAnswer_Recycler_EditText),((ExamMALResult) item.getData()).getTid());
                    });
            helper.getView(R.id.AnswerAnswer_Recycler_EditText1).setOnClickListener(view -> {
                Drawable drawable;
                // The visibility of the explanation view is the toggle state: GONE means closed,
                // so this branch opens it.
                if (helper.getView(R.id.AnswerAnswer_Recycler_JieXi).getVisibility() == View.GONE){
                    helper.getView(R.id.AnswerAnswer_Recycler_JieXi).setVisibility(View.VISIBLE);
                    // commentLayout is one field for the whole adapter and holds the layout
                    // pinglun inflated most recently, whichever row that was; it stays null until
                    // pinglun first runs.
                    if (commentLayout != null){
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                    drawable = mContext.getResources().getDrawable(R.mipmap.xia1);
                    Toast.makeText(context,"解析已经加载",Toast.LENGTH_SHORT).show();
                }else {
                    helper.getView(R.id.AnswerAnswer_Recycler_JieXi).setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                    drawable = mContext.getResources().getDrawable(R.mipmap.xia);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with unset bounds it would draw at zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView)helper.getView(R.id.AnswerAnswer_Recycler_EditText1)).setCompoundDrawables(null, null, drawable, null);
                // Text still equal to "1" means nothing has been asked for this panel yet. The
                // placeholder replaces it at once, so later toggles, even before the reply, neither
                // refetch nor add another comment layout.
                if (((TextView)helper.getView(R.id.AnswerAnswer_Recycler_JieXi)).getText().toString().equals("1")){
                    Toast.makeText(context,"解析加载...",Toast.LENGTH_SHORT).show();
                    helper.setText(R.id.AnswerAnswer_Recycler_JieXi, "解析加载...");
                    //加载当前题目的解析
                    GetShitiExplainRequest(helper.getView(R.id.AnswerAnswer_Recycler_JieXi),((ExamMALResult) item.getData()).getTid(),((ExamMALResult) item.getData()).getRandom());
                    //加载当前题目的评论
                    pinglun(helper,((ExamMALResult) item.getData()).getTid());
                    helper.getView(R.id.AnswerAnswer_Recycler_JieXi).setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * 添加收藏
     * @param wanEditText
     * @param id
     */
    private void AddShouCang(TextView wanEditText, int id) {
        // Sends the token and the question id as a string; the reply is observed on the main
        // thread so the icon view can be changed.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .AddShouCang(loginModel.getToken(),""+id)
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
                        // A successful state of 0 and a reply saying the question is already
                        // favourited (已收藏) both switch to the filled shoucang1 icon; the server
                        // message is shown either way.
                        if (putModel.getState() == 0 || putModel.getMessage().equals("已收藏")) {
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.shoucang1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            wanEditText.setCompoundDrawables(null, null, drawable, null);
                        }
                        Toast.makeText(mContext,putModel.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The subscription is disposed on either terminal event; disposable is set
                        // in onSubscribe, which RxJava calls before both of them.
                        disposable.dispose();
                        Toast.makeText(mContext,"网络异常",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
    /**
     * 获取当前题目的解析
     * @param textView 展示解析的View
     * @param id 题目的ID
     * @param random 题目的random参数
     */
    private void GetShitiExplainRequest(TextView textView,int id,String random) {
        // Requests the explanation with the token, the question id as a string and the question's
        // random value.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .GetShitiExplain(loginModel.getToken(), "" + id, random)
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
                        String meassge = "暂无解析";
                        try {
                            // If the reply has no data, toString throws and the 暂无解析 fallback is
                            // rendered instead.
                            meassge = putModel.getData().toString();
                        } catch (Exception e){}
                        RichText.fromHtml(meassge)
                                .autoPlay(true)
                                .noImage(false)
                                .urlClick(url -> {
                                    // Only a link exactly equal to the payment address opens
                                    // PayActivity and returns true to mark the click handled;
                                    // every other link returns false and is left to RichText.
                                    if (url.equals("https://m.quizbank.example/pay/")) {
                                        Intent intent = new Intent(mContext, PayActivity.class);
                                        mContext.startActivity(intent);
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }).into(textView);
                        Toast.makeText(mContext,"解析加载完成，下滑查看解析",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        // On failure the panel text becomes 网络异常 rather than "1", so reopening the
                        // panel does not retry.
                        textView.setText("网络异常");
                    }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }
    /**
     * Set by pinglun and read by the toggle listener in convert; every row of the adapter shares
     * it.
     */
    private View commentLayout;
    /**
     * 添加评论的布局
     * 添加到View中，展示当前题目的评论。
     * @param helper
     * @param id final int 题目的ID
     */
    private void pinglun(BaseViewHolder helper,int id) {
        // Inflated with no parent and appended to the row's layout at the end of this method; each
        // call replaces the reference held in commentLayout.
        commentLayout = mLayoutInflater.inflate(R.layout.z_add_layout, null, false);
        commentLayout.setVisibility(View.VISIBLE);
        TextView wancomentaddSubmit = commentLayout.findViewById(R.id.Add_Submit);
        CheckBox wancomentaddCheck = commentLayout.findViewById(R.id.Add_CheckBox);
        EditText wancomentaddEditText = commentLayout.findViewById(R.id.Add_EditText);

        wancomentaddSubmit.setOnClickListener(v -> {
            // The checkbox picks between request8 and request9, which take the id and the text in
            // opposite argument order; only the request9 path also adds the comment to the list on
            // screen.
            if (wancomentaddCheck.isChecked()) {
                TestRxJavaRequestDome.request8(mContext, "" + id, wancomentaddEditText.getText().toString().trim());
            } else {
                TestRxJavaRequestDome.request9(mContext, wancomentaddEditText.getText().toString().trim(), "" + id);
                LinearLayout linearLayout = commentLayout.findViewById(R.id.Add_layout);
                TextView nameText = new TextView(mContext);
                nameText.setTextColor(Color.parseColor("#007AFF"));
                // The header reads the username, a full-width colon, then Utils.getDate().
                nameText.setText(loginModel.getUsername() + "：" + Utils.getDate());
                TextView contentText = new TextView(mContext);
                contentText.setTextColor(Color.parseColor("#2b2b2b"));
                contentText.setText(wancomentaddEditText.getText().toString().trim());
                // A separator one pixel tall and as wide as its parent, inset 15 pixels on each
                // side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                //自定义底部线
                params.leftMargin = 15;
                params.rightMargin = 15;

                View line = new View(mContext);
                line.setLayoutParams(params);
                line.setBackgroundColor(Color.parseColor("#666666"));
                // Indices 1 to 3 place the new header, text and separator right after the first
                // child of Add_layout, so the latest local comment sits above earlier ones;
                // Add_layout must already hold at least one child, since addView rejects an index
                // past the child count.
                linearLayout.addView(nameText, 1);
                linearLayout.addView(contentText, 2);
                linearLayout.addView(line, 3);
            }
        });
        LinearLayout linearLayout = commentLayout.findViewById(R.id.Add_layout);
        // request7 receives the Add_layout container along with the context and the question id.
        TestRxJavaRequestDome.request7(mContext, "" + id, linearLayout);
        ((LinearLayout) helper.getView(R.id.AnswerAnswer_Recycler_layout)).addView(commentLayout);
    }
}
