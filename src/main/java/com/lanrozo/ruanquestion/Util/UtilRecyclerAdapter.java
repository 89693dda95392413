/*
 * Binds list rows for many screens through one multi-type adapter, choosing layouts and binding
 * code by the model class given at construction. Each constructor maps item-type numbers to
 * layouts for that class. The library then calls convert for each bound row, and convert branches
 * on the same class, casts the row's PutModel payload to it and fills the views. Many branches
 * register child ids with the library, so clicks reach the owning screen's child-click listener.
 * Others set listeners directly, start a network request, or report taps through ReturnEvent.
 */
package com.lanrozo.ruanquestion.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Model.Analysis.AnalysisList;
import com.lanrozo.ruanquestion.Model.Collection.CollectionList;
import com.lanrozo.ruanquestion.Model.Comprehensive.ComprehensiveList;
import com.lanrozo.ruanquestion.Model.ErrorRecord.ErrorRecordList;
import com.lanrozo.ruanquestion.Model.ErrorRecord.ErrorRecordLockList;
import com.lanrozo.ruanquestion.Model.Home.HomeList;
import com.lanrozo.ruanquestion.Model.KaoShi.RecyclerItemModel;
import com.lanrozo.ruanquestion.Model.KaoShi.Special;
import com.lanrozo.ruanquestion.Model.KaoShi.TrueExam;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.LoginRecord.LoginRecordList;
import com.lanrozo.ruanquestion.Model.Me.MeList;
import com.lanrozo.ruanquestion.Model.Message.MessageList;
import com.lanrozo.ruanquestion.Model.Notes.NotesList;
import com.lanrozo.ruanquestion.Model.OrderList.OrderList;
import com.lanrozo.ruanquestion.Model.PracticeRecords.PracticeRecordsList;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.Search.SearchList;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Net.TestRxJavaRequestDome;
import com.lanrozo.ruanquestion.Page.Avtivity.Message.Detailed.DetailedActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.WanEditText;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Every row is a PutModel. Its getItemType picks one of the layouts registered in a constructor,
 * and its getData holds the model object that convert casts to dataClass.
 */
public class UtilRecyclerAdapter<T> extends BaseMultiItemQuickAdapter<PutModel, BaseViewHolder>{

    private Context context;
    /**
     * Selects both the layouts registered in the constructor and the binding branch in convert. It
     * is compared with ==, so a subclass of a listed model class matches no branch.
     */
    private Class dataClass;
    /**
     * Holds the same list reference that was passed to the base adapter, so a change made through
     * either one is seen by both.
     */
    private List<PutModel> data;
    private Object object;
    /**
     * Receives right-icon taps from collection and locked-error rows. Only the four-argument
     * constructor assigns it.
     */
    private ReturnEvent returnEvent;
    /**
     * Registers layouts by item type for the given class, with type numbers starting at 1. Each
     * PutModel must report a type registered for its class. HomeList and MeList use types 1–2 and
     * 1–3, so rows in one list can use different layouts. A class not listed registers nothing.
     */
    public UtilRecyclerAdapter(Context context, Class dataClass,List data) {
        // Java requires the super call first. The same list is then also kept in this.data.
        super(data);
        this.dataClass=dataClass;
        this.context=context;
        this.data=data;
        if (dataClass == HomeList.class){
            addItemType(1, R.layout.home_recycler_item1);
            addItemType(2, R.layout.home_recycler_item2);
        }else if (dataClass == ComprehensiveList.class){
            addItemType(1, R.layout.comprehensive_recycler_item);
        }else if (dataClass == AnalysisList.class){
            addItemType(1, R.layout.analysis_recycler_item);
        }else if (dataClass == MeList.class){
            addItemType(1, R.layout.me_recycler_item1);
            addItemType(2, R.layout.me_recycler_item2);
            addItemType(3, R.layout.me_recycler_item3);
        }else if (dataClass == SearchList.class){
            addItemType(1, R.layout.search_recycler_item);
        }else if (dataClass == PracticeRecordsList.DataListBean.class){
            addItemType(1, R.layout.practicerecords_recycler_item);
        }else if (dataClass == ErrorRecordList.DataListBean.class){
            addItemType(1, R.layout.errorrecord_recycler_item);
        }else if (dataClass == CollectionList.DataListBean.class){
            addItemType(1, R.layout.collection_recycler_layout);
        }else if (dataClass == MessageList.DataListBean.class){
            addItemType(1, R.layout.message_recycler_item);
        }else if (dataClass == OrderList.class){
            addItemType(1, R.layout.order_recycler_item);
        }else if (dataClass == LoginRecordList.class){
            addItemType(1, R.layout.loginrecord_recycler_item);
        }else if (dataClass == NotesList.DatalistBean.class){
            addItemType(1, R.layout.notes_recycler_layout);
        }else if (dataClass == RecyclerItemModel.class){
            addItemType(1, R.layout.choose_recycler_item);
        }else if (dataClass == Special.class){
            addItemType(1, R.layout.chapter_recycler_item);
        }else if (dataClass == TrueExam.class){
            addItemType(1, R.layout.simulation_recycler_item);
        }
    }



    /**
     * Variant for screens that need the right-icon callback. Only CollectionList.DataListBean and
     * ErrorRecordLockList.DataListBean get layouts here, so any other class passed to this
     * constructor registers no item types.
     */
    public UtilRecyclerAdapter(Context context, Class dataClass, List data, ReturnEvent returnEvent) {
        super(data);
        this.dataClass=dataClass;
        this.context=context;
        this.data=data;
        this.returnEvent=returnEvent;
        if (dataClass ==CollectionList.DataListBean.class){
            addItemType(1, R.layout.collection_recycler_layout);
        }else if (dataClass == ErrorRecordLockList.DataListBean.class){
            addItemType(1, R.layout.errorrecordlock_recycler_layout);
        }
    }

    /**
     * The base adapter calls this for every row it binds, including recycled views, so a view
     * property set for one row stays on the view unless a later bind sets it again. Branches are
     * tested in order against dataClass and the first match wins. A class with no branch leaves
     * the inflated layout untouched.
     */
    @Override
    protected void convert(BaseViewHolder helper, PutModel item) {
        if (dataClass ==ComprehensiveList.class){
            int i;
            // Picks one of six icons by adapter position: positions 0–5 map to home_item1_1
            // through home_item6_1. Any other position, such as 6 or more, falls back to
            // home_item1_1.
            switch (helper.getAdapterPosition()){
                case 0:i=R.mipmap.home_item1_1;break;
                case 1:i=R.mipmap.home_item2_1;break;
                case 2:i=R.mipmap.home_item3_1;break;
                case 3:i=R.mipmap.home_item4_1;break;
                case 4:i=R.mipmap.home_item5_1;break;
                case 5:i=R.mipmap.home_item6_1;break;
                default:i=R.mipmap.home_item1_1;break;
            }
            GlideUtil.ResourcesGlide(mContext,i,(ImageView) helper.getView(R.id.Comprehensive_RecyclerView_Item_Image));
            helper.setText(R.id.Comprehensive_RecyclerView_Item_TextView1, ((ComprehensiveList) item.getData()).getItemName());
            // An empty message hides the second line. The else branch is needed because a recycled
            // view hidden for an earlier row must be shown again.
            if (((ComprehensiveList) item.getData()).getMessage().equals("")){
                helper.getView(R.id.Comprehensive_RecyclerView_Item_TextView2).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.Comprehensive_RecyclerView_Item_TextView2).setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.Comprehensive_RecyclerView_Item_TextView2, ((ComprehensiveList) item.getData()).getMessage());
        }else if (dataClass ==AnalysisList.class){
            int i;
            // Uses the same position-to-icon table as the comprehensive branch: position 4 gives
            // home_item5_1 and position 7 falls back to home_item1_1.
            switch (helper.getAdapterPosition()){
                case 0:i=R.mipmap.home_item1_1;break;
                case 1:i=R.mipmap.home_item2_1;break;
                case 2:i=R.mipmap.home_item3_1;break;
                case 3:i=R.mipmap.home_item4_1;break;
                case 4:i=R.mipmap.home_item5_1;break;
                case 5:i=R.mipmap.home_item6_1;break;
                default:i=R.mipmap.home_item1_1;break;
            }
            GlideUtil.ResourcesGlide(mContext,i,(ImageView) helper.getView(R.id.Analysis_RecyclerView_Item_Image));
            helper.setText(R.id.Analysis_RecyclerView_Item_TextView1, ((AnalysisList) item.getData()).getItemName());
            if (((AnalysisList) item.getData()).getMessage().equals("")){
                helper.getView(R.id.Analysis_RecyclerView_Item_TextView2).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.Analysis_RecyclerView_Item_TextView2).setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.Analysis_RecyclerView_Item_TextView2, ((AnalysisList) item.getData()).getMessage());
        }else if (dataClass==MeList.class){
            helper.setText(R.id.Me_Recycler_TextView,((MeList)item.getData()).getName());
            // The row at adapter position 9 loses its background and shows centered text at size
            // 10 in sp, the unit setTextSize uses by default.
            if (helper.getAdapterPosition()==9){
                ((TextView)helper.getView(R.id.Me_Recycler_TextView)).setBackground(null);
                ((TextView)helper.getView(R.id.Me_Recycler_TextView)).setTextSize(10);
                ((TextView)helper.getView(R.id.Me_Recycler_TextView)).setGravity(Gravity.CENTER);
            }
            // Right-hand arrow shared by positions 2 to 7, bounded to 55 by 55 pixels.
            // setCompoundDrawables draws by the drawable's bounds, which is why every drawable
            // here gets setBounds first.
            Drawable drawable= mContext.getResources().getDrawable(R.mipmap.exam_right);
            drawable.setBounds(0,0,55,55);
            // Positions 2 through 7 each get their own left icon at 45 by 55 pixels plus the
            // shared arrow on the right. Other positions get no setCompoundDrawables call in this
            // branch.
            switch (helper.getAdapterPosition()){
                case 2: Drawable drawable1= mContext.getResources().getDrawable(R.mipmap.me_item1);
                    drawable1.setBounds(0,0,45,55);
                    ((TextView)helper.getView(R.id.Me_Recycler_TextView)).setCompoundDrawables(drawable1,null,drawable,null);break;
                case 3:Drawable drawable2= mContext.getResources().getDrawable(R.mipmap.me_item3);
                    drawable2.setBounds(0,0,45,55);
                    ((TextView)helper.getView(R.id.Me_Recycler_TextView)).setCompoundDrawables(drawable2,null,drawable,null);break;
                case 4:Drawable drawable3= mContext.getResources().getDrawable(R.mipmap.me_item9);
                    drawable3.setBounds(0,0,45,55);
                    ((TextView)helper.getView(R.id.Me_Recycler_TextView)).setCompoundDrawables(drawable3,null,drawable,null);break;
                case 5:Drawable drawable4= mContext.getResources().getDrawable(R.mipmap.me_item10);
                    drawable4.setBounds(0,0,45,55);
                    ((TextView)helper.getView(R.id.Me_Recycler_TextView)).setCompoundDrawables(drawable4,null,drawable,null);break;
                case 6:Drawable drawable5= mContext.getResources().getDrawable(R.mipmap.me_item13);
                    drawable5.setBounds(0,0,45,55);
                    ((TextView)helper.getView(R.id.Me_Recycler_TextView)).setCompoundDrawables(drawable5,null,drawable,null);break;
                case 7:Drawable drawable6= mContext.getResources().getDrawable(R.mipmap.me_item4);
                    drawable6.setBounds(0,0,45,55);
                    ((TextView)helper.getView(R.id.Me_Recycler_TextView)).setCompoundDrawables(drawable6,null,drawable,null);break;
            }
            // Type 3 rows register the four message and date ids for child clicks, then fetch the
            // user's messages using the token from the stored login model. The request is sent
            // again each time such a row is bound.
            if (item.getItemType()==3){
                helper.addOnClickListener(R.id.Me_Recycler_Message1);
                helper.addOnClickListener(R.id.Me_Recycler_Message2);
                helper.addOnClickListener(R.id.Me_Recycler_Date1);
                helper.addOnClickListener(R.id.Me_Recycler_Date2);
                LoginModel loginModel=Utils.getLoginModel(mContext);
                // The call runs on the io scheduler and delivers results on the Android main
                // thread, which is the only thread where the row's views may be changed.
                RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                        .Mymsg(loginModel.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PutModel<MessageList>>() {
                            // Kept from onSubscribe so that onError and onComplete can dispose the
                            // same subscription.
                            private Disposable disposable;
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable=d;
                            }

                            @Override
                            public void onNext(final PutModel<MessageList> messageListPutModel) {
                                // Reads entries 0 and 1 of the message list. Fewer than two
                                // entries, or null data or list, throws inside the try, and the
                                // catch then hides both message views and both date views; a
                                // later full reply shows them again.
                                try {
                                    // Message titles are rendered as HTML into the two message
                                    // views, and the matching intime values fill the date views.
                                    RichText.fromHtml(messageListPutModel.getData().getDataList().get(0).getTitle()).into((TextView) helper.getView(R.id.Me_Recycler_Message1));
                                    RichText.fromHtml(messageListPutModel.getData().getDataList().get(1).getTitle()).into((TextView) helper.getView(R.id.Me_Recycler_Message2));
                                    helper.setText(R.id.Me_Recycler_Date1,messageListPutModel.getData().getDataList().get(0).getIntime());
                                    helper.setText(R.id.Me_Recycler_Date2,messageListPutModel.getData().getDataList().get(1).getIntime());
                                    helper.getView(R.id.Me_Recycler_Message1).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.Me_Recycler_Message2).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.Me_Recycler_Date1).setVisibility(View.VISIBLE);
                                    helper.getView(R.id.Me_Recycler_Date2).setVisibility(View.VISIBLE);
                                    // The asdas1 container opens entry 1 and the asdas container
                                    // opens entry 0. Each listener reads the id from the reply
                                    // captured here when the tap happens.
                                    helper.getView(R.id.asdas1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The entry id goes into a Bundle under "key" for
                                            // DetailedActivity. The context field must be a
                                            // BaseActivity for the cast on the next line to
                                            // succeed.
                                            Bundle bundle=new Bundle();
                                            bundle.putInt("key",messageListPutModel.getData().getDataList().get(1).getId());
                                            ((BaseActivity) context).JumpBundleActivity(mContext, DetailedActivity.class,bundle);
                                        }
                                    });
                                    helper.getView(R.id.asdas).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle=new Bundle();
                                            bundle.putInt("key",messageListPutModel.getData().getDataList().get(0).getId());
                                            ((BaseActivity) context).JumpBundleActivity(mContext, DetailedActivity.class,bundle);
                                        }
                                    });
                                    // Each message view and its date view open the same entry as
                                    // the container that shares its index: Message1 and Date1 open
                                    // entry 0, Message2 and Date2 open entry 1.
                                    helper.getView(R.id.Me_Recycler_Message1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle=new Bundle();
                                            bundle.putInt("key",messageListPutModel.getData().getDataList().get(0).getId());
                                            ((BaseActivity) context).JumpBundleActivity(mContext, DetailedActivity.class,bundle);
                                        }
                                    });
                                    helper.getView(R.id.Me_Recycler_Message2).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle=new Bundle();
                                            bundle.putInt("key",messageListPutModel.getData().getDataList().get(1).getId());
                                            ((BaseActivity) context).JumpBundleActivity(mContext, DetailedActivity.class,bundle);
                                        }
                                    });
                                    helper.getView(R.id.Me_Recycler_Date1).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle=new Bundle();
                                            bundle.putInt("key",messageListPutModel.getData().getDataList().get(0).getId());
                                            ((BaseActivity) context).JumpBundleActivity(mContext, DetailedActivity.class,bundle);
                                        }
                                    });
                                    helper.getView(R.id.Me_Recycler_Date2).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle bundle=new Bundle();
                                            bundle.putInt("key",messageListPutModel.getData().getDataList().get(1).getId());
                                            ((BaseActivity) context).JumpBundleActivity(mContext, DetailedActivity.class,bundle);
                                        }
                                    });
                                } catch (Exception e) {
                                    helper.getView(R.id.Me_Recycler_Message1).setVisibility(View.GONE);
                                    helper.getView(R.id.Me_Recycler_Message2).setVisibility(View.GONE);
                                    helper.getView(R.id.Me_Recycler_Date1).setVisibility(View.GONE);
                                    helper.getView(R.id.Me_Recycler_Date2).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Both terminal callbacks dispose the subscription stored in
                                // onSubscribe.
                                disposable.dispose();
                            }

                            @Override
                            public void onComplete() {
                                disposable.dispose();
                            }
                        });
            }
            // Registered for every Me row, whatever its item type.
            helper.addOnClickListener(R.id.asdas2);
        }else if (dataClass ==AnalysisList.class){
            int i;
            switch (helper.getAdapterPosition()){
                case 0:i=R.mipmap.home_item1_1;break;
                case 1:i=R.mipmap.home_item2_1;break;
                case 2:i=R.mipmap.home_item3_1;break;
                case 3:i=R.mipmap.home_item4_1;break;
                case 4:i=R.mipmap.home_item5_1;break;
                case 5:i=R.mipmap.home_item6_1;break;
                default:i=R.mipmap.home_item1_1;break;
            }
            GlideUtil.ResourcesGlide(mContext,i,(ImageView) helper.getView(R.id.Analysis_RecyclerView_Item_Image));
            helper.setText(R.id.Analysis_RecyclerView_Item_TextView1, ((AnalysisList) item.getData()).getItemName());
            helper.setText(R.id.Analysis_RecyclerView_Item_TextView2, ((AnalysisList) item.getData()).getMessage());
        }else if (dataClass==SearchList.class){
            // The search title is rendered as HTML with images allowed and autoplay on. The source
            // line is a fixed string.
            RichText.fromHtml(((SearchList)item.getData()).getTitle()).autoPlay(true).noImage(false)
                    .into((TextView)helper.getView(R.id.Search_Message));
            helper.addOnClickListener(R.id.Search_Message);
            helper.setText(R.id.Search_Source,"来源：示例平台");
        }else if (dataClass== PracticeRecordsList.DataListBean.class){
            // The title is set first, then replaced with a suffixed title when the record is
            // unfinished.
            helper.setText(R.id.PracticeRecords_Message,((PracticeRecordsList.DataListBean)item.getData()).getTitle());
            ((TextView)helper.getView(R.id.PracticeRecords_Source)).setTypeface(Utils.getTypeFace(mContext));
            // The summary is built as HTML: a leading character, the date, another character, then
            // the total and correct counts in colored font tags. For zscore 20 and uscore 15, the
            // visible text reads 共20题,作对15题目 with 20 and 15 in two colors. The typeface from
            // Utils.getTypeFace is applied to the view before this text is rendered.
            RichText.fromHtml("\uea60"+" "+((PracticeRecordsList.DataListBean)item.getData()).getIntime()+"   "+"\uea5f共<font color='#1890FF'>"+((PracticeRecordsList.DataListBean)item.getData()).getZscore()+"</font>"+"题,作对"+"<font color='#52C41A'>"+((PracticeRecordsList.DataListBean)item.getData()).getUscore()+"</font>"+"题目").
                    into((TextView)helper.getView(R.id.PracticeRecords_Source));
            // isover 0 is the unfinished case: the title gets (未完成), the button reads 继续答题 and
            // uses the practicerecords_recycler background. Any other value reads 查看报告 with
            // chapter_recycler. Both cases set the background, so a recycled row does not keep the
            // other one.
            if ( ((PracticeRecordsList.DataListBean)item.getData()).getIsover()==0){
                helper.setText(R.id.PracticeRecords_Message,((PracticeRecordsList.DataListBean)item.getData()).getTitle()+"(未完成)");
                helper.setText(R.id.PracticeRecords_ToView,"继续答题");
                helper.getView(R.id.PracticeRecords_ToView).setBackground(mContext.getResources().getDrawable(R.drawable.practicerecords_recycler));
            }else{
                helper.setText(R.id.PracticeRecords_ToView,"查看报告");
                helper.getView(R.id.PracticeRecords_ToView).setBackground(mContext.getResources().getDrawable(R.drawable.chapter_recycler));
            }
            helper.addOnClickListener(R.id.PracticeRecords_ToView);
            helper.addOnClickListener(R.id.PracticeRecords_Message);
        }else if (dataClass== ErrorRecordList.DataListBean.class){
            helper.setText(R.id.ErrorRecord_Message,((ErrorRecordList.DataListBean)item.getData()).getTitle());
            // The wrong-answer count sits inside a red font tag; for example, allcnt 7 renders as
            // 共7道错题.
            RichText.fromHtml(" "+"共<font color='#ff0000'>"+((ErrorRecordList.DataListBean)item.getData()).getAllcnt()+"</font>"+"道错题").
                    into((TextView)helper.getView(R.id.ErrorRecord_Source));
            // Taps on the title, the ten button and the lock button all reach the screen as child
            // clicks.
            helper.addOnClickListener(R.id.ErrorRecord_Message);
            helper.addOnClickListener(R.id.ErrorRecord_Ten);
            helper.addOnClickListener(R.id.ErrorRecord_Lock);
        }else if (dataClass==CollectionList.DataListBean.class){
            // Shows the question number, then puts the reference answer into Collection_Delete, a
            // WanEditText whose right icon triggers the callback set below.
            helper.setText(R.id.Collection_Id,"第 "+((CollectionList.DataListBean)item.getData()).getTno()+" 题");
            helper.setText(R.id.Collection_Delete,"示例平台参考答案:"+((CollectionList.DataListBean)item.getData()).getAnswer());
            RichText.fromHtml(((CollectionList.DataListBean)item.getData()).getTcontent()).autoPlay(true).noImage(false)
                    .into((TextView)helper.getView(R.id.Collection_Message));
            ((WanEditText)helper.getView(R.id.Collection_Delete)).setRightPicOnclickListener(text -> {
                //右图点击时调用
                returnEvent.rightPicClick(((CollectionList.DataListBean)item.getData()).getId(), helper.getAdapterPosition());
            });
            // Collection_Parsing is reported as a child click. Every bind resets the explanation
            // to hidden with the xia arrow, so a recycled row starts collapsed.
            helper.addOnClickListener(R.id.Collection_Parsing);
            helper.getView(R.id.Collection_Parsing_Text).setVisibility(View.GONE);
            Drawable drawable= context.getResources().getDrawable(R.mipmap.xia);
            // Bounds use the drawable's minimum size, because setCompoundDrawables draws by
            // bounds.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((TextView) helper.getView(R.id.Collection_Parsing)).setCompoundDrawables(null,null,drawable,null);
            // Submit sends the typed text for this question's tid, and the checkbox chooses the
            // request. request8 takes the tid before the text and request9 takes the text before
            // the tid, so the argument order differs between the two calls.
            helper.getView(R.id.Add_Submit).setOnClickListener(v -> {
                //判断是否选择公开
                if (((CheckBox)helper.getView(R.id.Add_CheckBox)).isChecked()){
                    //对接口发送自己答案
                    TestRxJavaRequestDome.request8(mContext,""+((CollectionList.DataListBean)item.getData()).getTid(),((EditText)helper.getView(R.id.Add_EditText)).getText().toString());
                }else{
                    TestRxJavaRequestDome.request9(mContext,((EditText)helper.getView(R.id.Add_EditText)).getText().toString(),""+((CollectionList.DataListBean)item.getData()).getTid());
                }
            });
        }else if (dataClass==MessageList.DataListBean.class){
            // Message rows only display title, a fixed source and intime; no click ids are
            // registered in this branch.
            helper.setText(R.id.Message_Recycler_Title,((MessageList.DataListBean)item.getData()).getTitle());
            helper.setText(R.id.Message_Recycler_Label,"来源：示例平台");
            helper.setText(R.id.Message_Recycler_Date,((MessageList.DataListBean)item.getData()).getIntime());
        }else if (dataClass ==OrderList.class){
            // Order rows show trade number, price and intime, with the status text fixed.
            helper.setText(R.id.Order_Recycler_text1,((OrderList) item.getData()).getTradeNo());
            helper.setText(R.id.Order_Recycler_text2,((OrderList) item.getData()).getPrice());
            // The status column always shows 成功 and is not read from the order model.
            helper.setText(R.id.Order_Recycler_text3,"成功");
            helper.setText(R.id.Order_Recycler_text4,((OrderList) item.getData()).getIntime());
        }else if (dataClass==LoginRecordList.class){
            // Login-record rows show IP, its address text and intime, with no click handling.
            helper.setText(R.id.LoginRecycler_Recycler_text1,((LoginRecordList) item.getData()).getIp());
            helper.setText(R.id.LoginRecycler_Recycler_text2,((LoginRecordList) item.getData()).getIpAddress());
            helper.setText(R.id.LoginRecycler_Recycler_text3,((LoginRecordList) item.getData()).getIntime());
        }else if (dataClass==NotesList.DatalistBean.class){
            // Notes rows show the question number, the HTML question content, the true answer in a
            // red font tag, and the note under a heading line.
            helper.setText(R.id.Notes_Id,"第"+((NotesList.DatalistBean)item.getData()).getTno()+"题");
            RichText.fromHtml(((NotesList.DatalistBean)item.getData()).getTcontent()).
                    autoPlay(true).noImage(false).into((TextView)helper.getView(R.id.Notes_Message));
            RichText.fromHtml("示例平台参考答案："+"<font color='#ff0000'>"+((NotesList.DatalistBean)item.getData()).getTrueAnswer()+"</font>").
                    into((TextView)helper.getView(R.id.Notes_Answer));
            helper.setText(R.id.Notes_text,"【学习笔记】：\n"+((NotesList.DatalistBean)item.getData()).getNotes());
            // As in the collection branch, Notes_Parsing is a child click, and the explanation
            // starts hidden with the xia arrow on every bind.
            helper.addOnClickListener(R.id.Notes_Parsing);
            helper.getView(R.id.Notes_Parsing_Text).setVisibility(View.GONE);
            Drawable drawable= context.getResources().getDrawable(R.mipmap.xia);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((TextView) helper.getView(R.id.Notes_Parsing)).setCompoundDrawables(null,null,drawable,null);
            helper.addOnClickListener(R.id.Collection_Delete);
        }else if (dataClass==RecyclerItemModel.class){
            // Shows getI converted to text by concatenating it with an empty string.
            helper.setText(R.id.Choose_Recycler_TextView,""+((RecyclerItemModel)item.getData()).getI());
            //0是正确答案 1是选错了
            if (((RecyclerItemModel)item.getData()).getAnswer().indexOf("0") == 0){
                helper.getView(R.id.Choose_Recycler_TextView).setBackgroundResource(R.drawable.choose_recycler_item2);
            }else {
                helper.getView(R.id.Choose_Recycler_TextView).setBackgroundResource(R.drawable.choose_recycler_item1);
            }
            helper.addOnClickListener(R.id.Choose_Recycler_TextView);
        }else if (dataClass == Special.class){
            helper.setText(R.id.Chapter_Recycler_text1,""+((Special)item.getData()).getDname());
            ((TextView)helper.getView(R.id.Chapter_Recycler_text2)).setTypeface(Utils.getTypeFace(mContext));
            // When xing is 0, the row shows the total answered count in a colored font tag and
            // relabels the ten button 来一道. Only this case sets that label.
            if (((Special)item.getData()).getXing()==0){
                RichText.fromHtml("总答题量：<font color='#52C41A'>"+((Special)item.getData()).getAllcnt()+"</font> 道").autoPlay(true).noImage(false)
                        .into((TextView) helper.getView(R.id.Chapter_Recycler_text2));
                helper.setText(R.id.Chapter_Recycler_Ten,"来一道");
            }else {
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("掌握程度：<font color='#52C41A'>");
                // Builds a five-character rating. Each index below xing adds the first character
                // and the rest add the second. With xing 3, that is three of the first then two of
                // the second; xing 5 or more gives five of the first; a negative xing gives five
                // of the second.
                for(int i=0;i<5;i++){
                    if (i<((Special)item.getData()).getXing()){
                        stringBuilder.append("\uebc9");
                    }else{
                        stringBuilder.append("\uebc8");
                    }
                }
                stringBuilder.append("</font>");
                RichText.fromHtml(stringBuilder.toString()).autoPlay(true).noImage(false)
                        .into((TextView) helper.getView(R.id.Chapter_Recycler_text2));
            }
            helper.addOnClickListener(R.id.Chapter_Recycler_text1);
            helper.addOnClickListener(R.id.Chapter_Recycler_Ten);
        }else if (dataClass == TrueExam.class){
            // The title and a hit count, colored inside a font tag, fill the mock-exam row.
            helper.setText(R.id.Simulation_Recycler_text1,""+((TrueExam)item.getData()).getTitle());
            RichText.fromHtml("已有 <font color='#3BD8B1'>"+((TrueExam)item.getData()).getHit()+"</font> 人模考").autoPlay(true).noImage(false)
                    .into((TextView) helper.getView(R.id.Simulation_Recycler_text2));
            // Taps on the start button, the title and the lock button all reach the screen as
            // child clicks.
            helper.addOnClickListener(R.id.Simulation_Recycler_ok);
            helper.addOnClickListener(R.id.Simulation_Recycler_text1);
            helper.addOnClickListener(R.id.Simulation_Recycler_lock);
        }else if (dataClass == ErrorRecordLockList.DataListBean.class){
            // Locked-error rows follow the collection rows, but show both the true answer and the
            // user's answer, separated by non-breaking HTML spaces.
            helper.setText(R.id.ErrorRecordLock_Id,"第 "+((ErrorRecordLockList.DataListBean)item.getData()).getTno()+" 题");
            RichText.fromHtml("示例平台答案:<font color='#ff0000'>"+((ErrorRecordLockList.DataListBean)item.getData()).getTrueAnswer()+"</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我的答案：<font color='#0082CE'>"+((ErrorRecordLockList.DataListBean)item.getData()).getUserAnswer()+"</font>").
                    autoPlay(true).noImage(false).into((TextView) helper.getView(R.id.ErrorRecordLock_Delete));
            RichText.fromHtml(((ErrorRecordLockList.DataListBean)item.getData()).getTcontent()).autoPlay(true).noImage(false)
                    .into((TextView)helper.getView(R.id.ErrorRecordLock_Message));
            ((WanEditText)helper.getView(R.id.ErrorRecordLock_Delete)).setRightPicOnclickListener(text -> {
                //右图点击时调用
                returnEvent.rightPicClick(((ErrorRecordLockList.DataListBean)item.getData()).getId(), helper.getAdapterPosition());
            });
            // The explanation is collapsed on every bind, as in the collection branch.
            helper.addOnClickListener(R.id.ErrorRecordLock_Parsing);
            helper.getView(R.id.ErrorRecordLock_Parsing_Text).setVisibility(View.GONE);
            Drawable drawable= context.getResources().getDrawable(R.mipmap.xia);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((TextView) helper.getView(R.id.ErrorRecordLock_Parsing)).setCompoundDrawables(null,null,drawable,null);
            // Same submit rule as the collection rows: checked sends request8(tid, text),
            // unchecked sends request9(text, tid).
            helper.getView(R.id.Add_Submit).setOnClickListener(v -> {
                //判断是否选择公开
                if (((CheckBox)helper.getView(R.id.Add_CheckBox)).isChecked()){
                    //对接口发送自己答案
                    TestRxJavaRequestDome.request8(mContext,""+((ErrorRecordLockList.DataListBean)item.getData()).getTid(),((EditText)helper.getView(R.id.Add_EditText)).getText().toString());
                }else{
                    TestRxJavaRequestDome.request9(mContext,((EditText)helper.getView(R.id.Add_EditText)).getText().toString(),""+((ErrorRecordLockList.DataListBean)item.getData()).getTid());
                }
            });
        }
    }


    /**
     * Implemented by screens that use the four-argument constructor. Receives the row model's id
     * and the holder's adapter position as read when the right icon is tapped.
     */
    public interface ReturnEvent{
        void rightPicClick(int DatalistID, int Position);
    }

}
