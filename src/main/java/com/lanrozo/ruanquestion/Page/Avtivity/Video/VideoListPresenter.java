/*
 * Drives the course list screen: init reads the saved user, sets up the list and header views,
 * requests the course list with the user's token and renders it as one mixed list of text, live
 * and course rows. Course-row taps open a web page, an exercise screen or a video detail screen,
 * or the login screen when no user is saved. A live row with play_mode set starts a chain:
 * getPolyvLiveId fetches the room id, live checks the Polyv login token, requestLiveStatus and
 * requestLiveDetail query the room, and the Polyv live activity opens last. dispose cancels the
 * chain's SDK subscriptions kept in fields.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Video;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.AllDataState;
import com.lanrozo.ruanquestion.Model.CourseListB;
import com.lanrozo.ruanquestion.Model.LiveB;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.Choose.ChooseActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.VideoDetailA.VideoDetailA;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.ThisCustomView.MSGDialogView;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.ToastUtils;
import com.lanrozo.ruanquestion.Util.Utils;
import com.lanrozo.ruanquestion.common.SimpleRecyclerViewAdapter;
import com.lanrozo.ruanquestion.polyvapp.watch.PolyvCloudClassHomeActivity;
import com.easefun.polyv.businesssdk.PolyvChatDomainManager;
import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.service.PolyvLoginManager;
import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.chat.PolyvChatApiRequestHelper;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.cloudclass.net.PolyvApiManager;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;
import com.easefun.polyv.linkmic.PolyvLinkMicClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter extends BasePresenter<VideoListView> {

    /**
     * Saved user loaded in init; when it is null the requests send an empty token and every
     * course-row tap redirects to the login screen.
     */
    LoginModel loginModel;

    /**
     * Latest live-status request from requestLiveStatus, cancelled in dispose.
     */
    private Disposable verifyDispose;
    // 声明disposable，用于后面取消订阅关系以及释放对象
    private Disposable liveDetailDisposable;
    /**
     * Latest Polyv token check started by live, cancelled in dispose.
     */
    private Disposable getTokenDisposable;
    // 存储当前直播的dt_vsid
    String liveDtVsid;

    @Override
    public void init() {
        // Loads the stored user through getBase64 from the "User" preferences; this has to happen
        // before initData, which sends its token.
        loginModel = (LoginModel) new SharedPreferencesHelper(mvpView.getActivityContext(), "User").getBase64("user");
        // initView runs first so the list already has its layout manager when getListData sets the
        // adapter.
        initView();
        initData();
    }

    /**
     * 请求接口的数据列表
     */
    private void initData() {
        // Loading dialog shown while the request runs; it is closed at the end of onNext or in
        // onError.
        final Dialog b = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        b.show();
        // The request runs on the io scheduler and its callbacks on the main thread, so they can
        // touch views and show dialogs directly; an empty token is sent when no user is saved.
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .course(loginModel == null ? "" : loginModel.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseListB>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(CourseListB courseB) {
                        // Only state "0" renders the list; state "6" shows the relogin dialog and
                        // any other state toasts the server message, leaving the current list
                        // untouched.
                        if ("0".equals(courseB.getState())) {
                            getListData(courseB);
                        } else {
                            if ("6".equals(courseB.getState())) {
                                MSGDialogView msgDialogView=new MSGDialogView();
                                Dialog dialogView = msgDialogView.getDialogView(mvpView.getThisActivity());
                                msgDialogView.getDialogView_View_Confirm().setText("确定");
                                // Cancel is hidden, leaving only the confirm button on the dialog.
                                msgDialogView.getDialogView_View_Cancel().setVisibility(View.GONE);
                                msgDialogView.getDialogView_View_Message().setText("账号有在其他终端登录过，请重新登录！");
                                msgDialogView.getDialogView_View_Title().setText("提示");
                                msgDialogView.getDialogView_View_Cancel().setOnClickListener(view -> {
                                    dialogView.dismiss();
                                });
                                msgDialogView.getDialogView_View_Confirm().setOnClickListener(view -> {
                                    dialogView.dismiss();
                                    // Confirming deletes the saved user, opens the login screen
                                    // and finishes this activity, so the list screen is not left
                                    // behind login on the back stack.
                                    new SharedPreferencesHelper(mvpView.getActivityContext(), "User").remove("user");
                                    ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), WeiXinLoginActivity.class);
                                    mvpView.getThisActivity().finish();
                                });
                                dialogView.show();
                            } else {
                                Toast.makeText(mvpView.getActivityContext(), courseB.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        b.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the loading dialog closes; no message is shown and the
                        // list keeps its previous rows.
                        disposable.dispose();
                        b.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

    /**
     * 将直播和课程列表包装到同一个适配器下
     */
    private void getListData(CourseListB courseB) {
        // Flattens the response into AllDataState rows tagged 0 for text, 1 for live entries and 2
        // for course entries, in this order: a fixed header plus live entries when getZblist() is
        // non-empty, the getTishi() text, getKclist() courses, the getSqkcstr() text, then
        // getSqkclist() courses. Example: 2 live entries, a non-empty getTishi(), 3 in
        // getKclist(), an empty getSqkcstr() and 1 in getSqkclist() give 1+2+1+3+1 = 8 rows.
        List<AllDataState> allData = new ArrayList<>();
        if (courseB.getData().getZblist() != null && courseB.getData().getZblist().size() != 0) {
            allData.add(new AllDataState("即将或正在直播", 0));
            //直播课
            for (CourseListB.DataBean.ZblistBean bean : courseB.getData().getZblist()) {
                allData.add(new AllDataState(bean, 1));
            }
        }
        if (!TextUtils.isEmpty(courseB.getData().getTishi()))
            allData.add(new AllDataState(courseB.getData().getTishi(), 0));
        for (CourseListB.DataBean.ListBean bean : courseB.getData().getKclist()) {
            allData.add(new AllDataState(bean, 2));
        }
        if (!TextUtils.isEmpty(courseB.getData().getSqkcstr()))
            allData.add(new AllDataState(courseB.getData().getSqkcstr(), 0));
        for (CourseListB.DataBean.ListBean bean : courseB.getData().getSqkclist()) {
            allData.add(new AllDataState(bean, 2));
        }
        // Layouts are listed in the same order as the type codes 0, 1 and 2 given to the rows.
        int[] layouts = new int[]{R.layout.mvideo_recycler_item1, R.layout.mvideo_recycler_item2, R.layout.mvideo_recycler_item};
        // The binder runs for each bound row and branches on its type code; each branch sets its
        // own click listeners, so a holder rebound to another row gets that row's handlers.
        SimpleRecyclerViewAdapter simpleRecyclerViewAdapter = new SimpleRecyclerViewAdapter(layouts, allData, (viewHolder, item) -> {

            AllDataState allDataState = (AllDataState) item;
            //文字
            if (allDataState.getItemType() == 0) {
                // Text rows are indented with three leading spaces.
                viewHolder.setText(R.id.MVideo_RecyclerView_String, "   " + allDataState.getData());
            } else if (allDataState.getItemType() == 1) {//直播课
                CourseListB.DataBean.ZblistBean listData = (CourseListB.DataBean.ZblistBean) allDataState.getData();
                viewHolder.setText(R.id.MVideo_RecyclerView_ZB_Title, listData.getTitle());

                // Both branches set label, colour and background, so a recycled holder never keeps
                // the other row's look: grey 无课件 when getKjurl() is empty, blue 课件 otherwise.
                if (TextUtils.isEmpty(listData.getKjurl())) {
                    viewHolder.setText(R.id.MVideo_RecyclerView_ZB_Time, "无课件");
                    ((TextView) viewHolder.getView(R.id.MVideo_RecyclerView_ZB_Time)).setTextColor(0xFF999999);
                    viewHolder.getView(R.id.MVideo_RecyclerView_ZB_Time).setBackgroundResource(R.drawable.text_style_e6);
                } else {
                    viewHolder.setText(R.id.MVideo_RecyclerView_ZB_Time, "课件");
                    ((TextView) viewHolder.getView(R.id.MVideo_RecyclerView_ZB_Time)).setTextColor(0xFF4271E5);
                    viewHolder.getView(R.id.MVideo_RecyclerView_ZB_Time).setBackgroundResource(R.drawable.text_style);
                }

                // Tapping the tag toasts when there is no URL, otherwise opens WebPageActivity
                // with the URL under "key".
                viewHolder.getView(R.id.MVideo_RecyclerView_ZB_Time).setOnClickListener(v -> {

                    if (TextUtils.isEmpty(listData.getKjurl())) {
                        ToastUtils.showToast(mvpView.getActivityContext(), "无课件");
                    } else {
                        Bundle b = new Bundle();
                        b.putString("key", listData.getKjurl());
                        ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class, b);
                    }
                });
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the tapped entry's dt_vsid as a string, e.g. 1024 becomes "1024",
                        // before choosing how to open it.
                        liveDtVsid = "" + listData.getDt_vsid();
                        //判断此直播的直播方式：polyv直接调用polyv直播，否则打开网页
                        if (listData.isPlay_mode()) {
                            // Starts the chain getPolyvLiveId, then live, requestLiveStatus and
                            // requestLiveDetail, which ends in the Polyv live activity.
                            getPolyvLiveId(listData.getDt_vsid());
                        } else {
                            Bundle b = new Bundle();
                            b.putString("key", listData.getKjurl());
                            ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class, b);
                        }
                    }
                });

            } else if (allDataState.getItemType() == 2) {//课程
                CourseListB.DataBean.ListBean listData = (CourseListB.DataBean.ListBean) allDataState.getData();
                viewHolder.setText(R.id.MVideo_RecyclerView_Title, listData.getZsname());
                // The status icon is chosen by text: weikan when getSpstr() contains 未看, yikan
                // otherwise.
                Glide.with(mvpView.getActivityContext())
                        .load(listData.getSpstr().contains("未看") ? R.mipmap.weikan : R.mipmap.yikan)
                        .into((ImageView) viewHolder.getView(R.id.iv_icon));

                if (TextUtils.isEmpty(listData.getKjurl())) {
                    viewHolder.setText(R.id.MVideo_RecyclerView_KeJian, "无课件");
                    ((TextView) viewHolder.getView(R.id.MVideo_RecyclerView_KeJian)).setTextColor(0xFF999999);
                    viewHolder.getView(R.id.MVideo_RecyclerView_KeJian).setBackgroundResource(R.drawable.text_style_e6);
                } else {
                    viewHolder.addOnClickListener(R.id.MVideo_RecyclerView_KeJian);
                    viewHolder.setText(R.id.MVideo_RecyclerView_KeJian, "课件");
                    ((TextView) viewHolder.getView(R.id.MVideo_RecyclerView_KeJian)).setTextColor(0xFF4271E5);
                    viewHolder.getView(R.id.MVideo_RecyclerView_KeJian).setBackgroundResource(R.drawable.text_style);
                }
                // The exercise label is "习题，" followed by getXtstr(); its style below is chosen
                // from that same string.
                viewHolder.setText(R.id.MVideo_RecyclerView_isKeJian, "习题，" + listData.getXtstr());
                // Three styles: grey when getXtstr() is empty or contains 无, red when it contains
                // 未, green otherwise. Example: a string containing 未 but not 无 gets text colour
                // 0xFFFF4E50 on text_style4.
                if (!TextUtils.isEmpty(listData.getXtstr()) && !listData.getXtstr().contains("无")) {
                    if (!TextUtils.isEmpty(listData.getXtstr()) && !listData.getXtstr().contains("未")) {
                        viewHolder.addOnClickListener(R.id.MVideo_RecyclerView_isKeJian);
                        ((TextView) viewHolder.getView(R.id.MVideo_RecyclerView_isKeJian)).setTextColor(0xFF32B16C);
                        viewHolder.getView(R.id.MVideo_RecyclerView_isKeJian).setBackgroundResource(R.drawable.text_style1);
                    } else {
                        viewHolder.addOnClickListener(R.id.MVideo_RecyclerView_isKeJian);
                        ((TextView) viewHolder.getView(R.id.MVideo_RecyclerView_isKeJian)).setTextColor(0xFFFF4E50);
                        viewHolder.getView(R.id.MVideo_RecyclerView_isKeJian).setBackgroundResource(R.drawable.text_style4);
                    }
                } else {
                    ((TextView) viewHolder.getView(R.id.MVideo_RecyclerView_isKeJian)).setTextColor(0xFF999999);
                    viewHolder.getView(R.id.MVideo_RecyclerView_isKeJian).setBackgroundResource(R.drawable.text_style_e6);
                }

                // Courseware tap: without a saved user it opens login and stops; otherwise it
                // toasts or opens the URL, as live rows do.
                viewHolder.getView(R.id.MVideo_RecyclerView_KeJian).setOnClickListener(view -> {
                    if (loginModel == null) {
                        ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), WeiXinLoginActivity.class);
                        return;
                    }
                    if (TextUtils.isEmpty(listData.getKjurl())) {
                        ToastUtils.showToast(mvpView.getActivityContext(), "无课件");
                    } else {
                        Bundle b = new Bundle();
                        b.putString("key", listData.getKjurl());
                        ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class, b);
                    }
                });
                viewHolder.getView(R.id.MVideo_RecyclerView_isKeJian).setOnClickListener(view -> {
                    if (loginModel == null) {
                        ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), WeiXinLoginActivity.class);
                        return;
                    }
                    // Exercises open only under the same test that gives the red or green style
                    // (non-empty, no 无); the category id is getZsdxtid() turned into a string.
                    if (!TextUtils.isEmpty(listData.getXtstr()) && !listData.getXtstr().contains("无")) {
                        Bundle b = new Bundle();
                        b.putInt("key", 12);
                        b.putString("categoryId", listData.getZsdxtid() + "");
                        b.putString("cc", "软题库视频课后习题测试");
                        ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), ChooseActivity.class, b);
                    } else {
                        ToastUtils.showToast(mvpView.getActivityContext(), "无习题练习");
                    }
                });
                // Tapping the course row opens VideoDetailA with getVsid() under "vsid", again
                // only when a user is saved.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (loginModel == null) {
                            ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), WeiXinLoginActivity.class);
                            return;
                        }
                        Bundle b = new Bundle();
                        b.putInt("vsid", listData.getVsid());
                        ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), VideoDetailA.class, b);
                    }
                });
            }
        });

        // Every load builds a new adapter and replaces the previous one, so a refresh rebuilds the
        // whole list.
        mvpView.getCourseRecyclerView().setAdapter(simpleRecyclerViewAdapter);
    }

    /**
     * 获取保利威直播id
     */
    final void getPolyvLiveId(int id) {
        // Same loading-dialog and thread setup as initData; a missing user sends an empty token.
        final Dialog b = LoadingDialogView.getDialogView(mvpView.getThisActivity());
        b.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).polyv_zhiboplay(loginModel == null ? "" : loginModel.getToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveB>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(LiveB liveB) {
                        // On state "0" the server's PolyvZBID goes to live as the room id; the
                        // dialog closes right after live starts its asynchronous token check, not
                        // when the live screen opens.
                        if ("0".equals(liveB.getState())) {
                            live(liveB.getData().getPolyvZBID());
                        } else {
                            Toast.makeText(mvpView.getActivityContext(), liveB.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        b.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                        b.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

    /**
     * 判断是否是连麦直播
     *
     * @param vid vid
     */
    private void requestLiveDetail(String vid, final Consumer<String> onSuccess) {
        // Cancels any earlier detail request first, so only the most recent vid can reach
        // onSuccess.
        if (liveDetailDisposable != null) {
            liveDetailDisposable.dispose();
        }
        // The vid is trimmed before the request; on success the room's rtcType goes to onSuccess,
        // and any exception the consumer throws is caught and printed.
        liveDetailDisposable = PolyvResponseExcutor.excuteUndefinData(PolyvChatApiRequestHelper.getInstance().requestLiveClassDetailApi(vid.trim()), new PolyvrResponseCallback<PolyvLiveClassDetailVO>() {
            @Override
            public void onSuccess(PolyvLiveClassDetailVO responseBean) {
                try {
                    onSuccess.accept(responseBean.getData().getRtcType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors go only to the base callback; onSuccess is not called, so no live screen
            // opens.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Asks the Polyv status API about room vid and, on success, chains into requestLiveDetail,
     * which opens the live activity.
     */
    private void requestLiveStatus(String vid) {
        verifyDispose = PolyvResponseExcutor.excuteUndefinData(PolyvApiManager.getPolyvLiveStatusApi().geLiveStatusJson(vid),
                new PolyvrResponseCallback<PolyvLiveStatusVO>() {
                    @Override
                    public void onSuccess(final PolyvLiveStatusVO responseBean) {
                        // The status data is a comma-separated string whose second field sets
                        // isAlone. Example: "a,alone" splits into ["a", "alone"], so isAlone is
                        // true; any other second field gives false.
                        final String status = responseBean.getData();
                        final boolean isAlone = "alone".equals(status.split(",")[1]);
                        // The activity starts only once the detail request returns rtcType,
                        // receiving vid, Utils.userid, isAlone, false and that rtcType.
                        requestLiveDetail(vid, new Consumer<String>() {
                            @Override
                            public void accept(String rtcType) throws Exception {
                                PolyvCloudClassHomeActivity.startActivityForLiveWithParticipant(mvpView.getThisActivity(), vid, Utils.userid, isAlone, false, rtcType);
                            }
                        });
                    }

                    // Failures and errors are logged and passed to the base callback; no live
                    // screen opens and nothing is shown to the user.
                    @Override
                    public void onFailure(PolyvResponseBean<PolyvLiveStatusVO> responseBean) {
                        super.onFailure(responseBean);
                        Log.i("11111---", "onFailure:" + responseBean.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.i("11111---", e.getMessage());
                    }
                });

    }

    /**
     * Ends the live requests still running when the screen is destroyed.
     */
    public void dispose() {
        // Each field stays null until its request has started, hence the null checks.
        if (getTokenDisposable != null) getTokenDisposable.dispose();
        if (verifyDispose != null) verifyDispose.dispose();
        if (liveDetailDisposable != null) liveDetailDisposable.dispose();
    }

    /**
     * 校验直播登录token后进入直播
     */
    private void live(final String puid) {
        // Checks the Polyv login token with Utils.userid, Utils.AppSecret, Utils.appid and the
        // room id puid; the returned subscription is kept so dispose can cancel it.
        getTokenDisposable = PolyvLoginManager.checkLoginToken(Utils.userid, Utils.AppSecret, Utils.appid, puid, null, new PolyvrResponseCallback<PolyvChatDomain>() {
            @Override
            public void onSuccess(PolyvChatDomain responseBean) {
                // After the check succeeds, the app id and secret are set on the link-mic, live
                // and VOD SDK clients, and the status request starts for the same room id.
                PolyvLinkMicClient.getInstance().setAppIdSecret(Utils.appid, Utils.AppSecret);
                PolyvLiveSDKClient.getInstance().setAppIdSecret(Utils.appid, Utils.AppSecret);
                PolyvVodSDKClient.getInstance().initConfig(Utils.appid, Utils.AppSecret);
                requestLiveStatus(puid);
                // 存储token数据
                PolyvChatDomainManager.getInstance().setChatDomain(responseBean);
            }

            // On failure or error only the base callback runs, so the tap ends without a live
            // screen.
            @Override
            public void onFailure(PolyvResponseBean<PolyvChatDomain> responseBean) {
                super.onFailure(responseBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    private void initView() {
        // Vertical linear layout, set here before getListData attaches any adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mvpView.getActivityContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mvpView.getCourseRecyclerView().setLayoutManager(layoutManager);
        mvpView.getInclude_Image().setVisibility(View.VISIBLE);
        // The header image works as a back button that finishes the activity.
        mvpView.getInclude_Image().setOnClickListener(view -> mvpView.getThisActivity().finish());
        mvpView.getInclude_Title().setText("视频课程");
        mvpView.getSrcCourse().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reuses initData, so it shows the loading dialog again; the swipe
                // spinner is hidden at once rather than when the request ends.
                initData();
                mvpView.getSrcCourse().setRefreshing(false);
            }
        });
    }
}
