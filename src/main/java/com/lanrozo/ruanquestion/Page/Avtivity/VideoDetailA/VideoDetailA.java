/*
 * Shows one course video in the Polyv player, offers it for offline download, and lets the user
 * post and browse questions and notes about it. onCreate binds the views, reads the int "vsid"
 * from the "KEY" bundle, builds the tabs and the one-item download list, then initData loads the
 * course; a success state sets up the player (initPolyv) and the play list (getData). Tabs 1 and 2
 * share one list that askQuestionList reloads with types 6 and 2. The attachments are kept as file
 * paths in ImageString (picked, then compressed in saveBitmap) and RecordString (press-and-hold
 * recorder), and submitting sends them as multipart parts together with the typed text.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.VideoDetailA;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.lanrozo.ruanquestion.Base.BaseApplication;
import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.Model.AllDataState;
import com.lanrozo.ruanquestion.Model.AskListB;
import com.lanrozo.ruanquestion.Model.CourseDetailB;
import com.lanrozo.ruanquestion.Model.DownloadListB;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PolyvDownloadInfo;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.publicClass;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.LoadingDialogView;
import com.lanrozo.ruanquestion.ThisCustomView.MSGDialogView;
import com.lanrozo.ruanquestion.Util.BaseUtil;
import com.lanrozo.ruanquestion.Util.DialogUtil;
import com.lanrozo.ruanquestion.Util.GlideUtil;
import com.lanrozo.ruanquestion.Util.PolyvScreenUtils;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.ToastUtils;
import com.lanrozo.ruanquestion.Util.Utils;
import com.lanrozo.ruanquestion.common.PhotoShowDialog;
import com.lanrozo.ruanquestion.common.PolyvDownloadSQLiteHelper;
import com.lanrozo.ruanquestion.common.PolyvErrorMessageUtils;
import com.lanrozo.ruanquestion.common.PolyvLoadingLayout;
import com.lanrozo.ruanquestion.common.PolyvNetworkDetection;
import com.lanrozo.ruanquestion.common.PolyvPlayerLightView;
import com.lanrozo.ruanquestion.common.PolyvPlayerMediaController1;
import com.lanrozo.ruanquestion.common.PolyvPlayerPreviewView;
import com.lanrozo.ruanquestion.common.PolyvPlayerProgressView;
import com.lanrozo.ruanquestion.common.PolyvPlayerVolumeView;
import com.lanrozo.ruanquestion.common.PolyvTouchSpeedLayout;
import com.lanrozo.ruanquestion.common.RecyclerItemDecoration;
import com.lanrozo.ruanquestion.common.SimpleRecyclerViewAdapter;
import com.lanrozo.ruanquestion.common.XrvAdapter;
import com.lanrozo.ruanquestion.common.XrvViewHolder;
import com.lanrozo.ruanquestion.service.AudioMp3Service;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.google.android.material.tabs.TabLayout;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.ywl5320.libmusic.WlMusic;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The presenter comes from createPresenter. The class also implements VideoDetailView, so
 * getActivityContext and getThisActivity return this activity, and the single onClick handles
 * every view that initView registers.
 */
public class VideoDetailA extends MvpActivity<VideoDetailPresenter> implements VideoDetailView,View.OnClickListener {

    private static final String TAG = "VideoDetailA";
    /**
     * These hold the local file paths of the pending image and voice attachments, and null means
     * nothing is attached. saveBitmap and the recorder result listener set them. The delete
     * buttons and a successful submit clear them. The multipart builders add a file part only when
     * a path is non-empty.
     */
    public String ImageString = null,RecordString = null;//存放路径
    @ViewBind(R.id.Include_Image)
    ImageView ivBack;
    @ViewBind(R.id.Include_Title)
    TextView tvTitle;
    @ViewBind(R.id.Video_Download_Text)
    TextView Video_Download_Text;
    @ViewBind(R.id.Video_Download_layout)
    RelativeLayout Video_Download_layout;
    @ViewBind(R.id.ExplainList_Transcribe_Image)
    ImageView ExplainList_Transcribe_Image;
    @ViewBind(R.id.ExplainList_Transcribe_Time)
    TextView ExplainList_Transcribe_Time;
    @ViewBind(R.id.ExplainList_Transcribe_Layout)
    RelativeLayout ExplainList_Transcribe_Layout;
    @ViewBind(R.id.ExplainList_layout2_But)
    ImageView ExplainList_layout2_But;
    @ViewBind(R.id.ExplainList_layout1_But)
    ImageView ExplainList_layout1_But;
    @ViewBind(R.id.ExplainList_layout2_ContentImage)
    ImageView ExplainList_layout2_ContentImage;
    @ViewBind(R.id.ExplainList_layout1_ContentImage)
    ImageView ExplainList_layout1_ContentImage;
    @ViewBind(R.id.ExplainList_layout1)
    RelativeLayout ExplainList_layout1;
    @ViewBind(R.id.ExplainList_layout2)
    RelativeLayout ExplainList_layout2;
    @ViewBind(R.id.ExplainList_layout2_DeleteImage)
    ImageView ExplainList_layout2_DeleteImage;
    @ViewBind(R.id.ExplainList_layout1_DeleteImage)
    ImageView ExplainList_layout1_DeleteImage;
    @ViewBind(R.id.ExplainList_ConTentEditText)
    EditText ExplainList_ConTentEditText;
    @ViewBind(R.id.ExplainList_Submit)
    TextView ExplainList_Submit;
    @ViewBind(R.id.Video_XiaZai)
    ImageView Video_XiaZai;
    @ViewBind(R.id.Video_Recycler_XiaZai)
    XRecyclerView Video_Recycler_XiaZai;
    @ViewBind(R.id.Video_RecyclerView)
    XRecyclerView Video_RecyclerView;
    @ViewBind(R.id.rv_ask_questions)
    RecyclerView rvAskQuestions;
    @ViewBind(R.id.swf_ask_questions)
    SwipeRefreshLayout swfAskQuestions;
    @ViewBind(R.id.tab)
    TabLayout tab;
    @ViewBind(R.id.ll_bottom)
    LinearLayout llBottom;
    @ViewBind(R.id.ll_attachment)
    LinearLayout ll_attachment;

    /**
     * Read once in onCreate from the "KEY" extra. initView expects it to be non-null and reads
     * "vsid" from it.
     */
    Bundle bundle;
    /**
     * One music player is shared by the list voice icons and the recorded-clip preview. Each play
     * button toggles it: a tap while it plays stops it, and a tap while idle loads the new source
     * and prepares it.
     */
    public WlMusic wlMusic;
    /**
     * Lists just the single title row built in getData.
     */
    XrvAdapter playListAdapter;
    /**
     * Backs the single download option. MyDownloadListener also refreshes it to show progress
     * text.
     */
    XrvAdapter downloadListAdapter;
    /**
     * Set only when initData gets state "0". The download click, the question title and
     * onDestroy's study report all check it for null before use, so they do nothing or fall back
     * until the course has loaded.
     */
    CourseDetailB.DataBean videoModel;
    //播放器
    @ViewBind(R.id.polyv_video_view)
    PolyvVideoView videoView;

    /**
     * Holds the downloader started most recently, and is null until the first download.
     * onBackPressed and onDestroy check isDownloading on it.
     */
    PolyvDownloader polyvDownloader;//下载器
    //媒体控制
    @ViewBind(R.id.rl_polyv)
    RelativeLayout viewLayout = null;
    @ViewBind(R.id.polyv_player_media_controller)
    PolyvPlayerMediaController1 mediaController;
    @ViewBind(R.id.loading_layout)
    PolyvLoadingLayout loadingLayout;

    //手势
    @ViewBind(R.id.polyv_player_progress_view)
    PolyvPlayerProgressView progressView = null; // 快进、快退进度选择View
    @ViewBind(R.id.polyv_player_light_view)
    PolyvPlayerLightView lightView = null; // 控制屏幕亮度View
    @ViewBind(R.id.polyv_player_volume_view)
    PolyvPlayerVolumeView volumeView = null; // 控制声音大小View
    @ViewBind(R.id.polyv_player_touch_speed_layout)
    PolyvTouchSpeedLayout touchSpeedLayout = null; // 长按临时加速View
    //第一次播放
    @ViewBind(R.id.polyv_player_first_start_view)
    PolyvPlayerPreviewView firstStartView = null; // 第一次播放界面View

    //adapter
    SimpleRecyclerViewAdapter askAdapter;// 提问列表适配器

    /**
     * The course id as text, taken from the bundle int in initView. onCreate runs initView before
     * initData because initData passes vsid to vip_play.
     */
    public String vsid;
    /**
     * May be null. initData, askQuestionList and setstuid send an empty token in that case.
     */
    private LoginModel loginModel;
    /**
     * Has exactly one entry, added in initAdapter. Its selected flag gates the download click. Its
     * name doubles as the label, which shows "1" when idle and the percentage while downloading.
     */
    List<DownloadListB> downList = new ArrayList<>();
    @Override
    protected VideoDetailPresenter createPresenter() {
        return new VideoDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before injectViews, or the @ViewBind fields would have nothing
        // to bind to. initView must also precede initData so that vsid is set before the course
        // request is built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        bundle = getIntent().getBundleExtra("KEY");
        mvpPresenter.attachView(this);
        this.injectViews();
        mvpPresenter.init();
        loginModel = Utils.getLoginModel(this);
        wlMusic = WlMusic.getInstance();
        initView();
        setTabPage();
        initAdapter();
        initData();
    }

    private void initAdapter() {
        // Seeds the only download choice, with the label "1" and not selected. MyDownloadListener
        // later overwrites this same entry's name.
        downList.add(new DownloadListB("1",false));
        Video_Recycler_XiaZai.setPullRefreshEnabled(false);
        Video_Recycler_XiaZai.setLoadingMoreEnabled(false);
        Video_Recycler_XiaZai.setLayoutManager(BaseUtil.getNoScrollRecyclerLayoutManager(false, 1));
        Video_Recycler_XiaZai.addItemDecoration(new RecyclerItemDecoration(40, 2));
        downloadListAdapter = new XrvAdapter(R.layout.item_download_list, this, downList) {
            @Override
            public void bind(XrvViewHolder xrvViewHolder, int i) {
            }

            // All binding happens in this override, and the abstract bind method is left empty.
            @Override
            public void onBindViewHolder(@NonNull XrvViewHolder holder, int i) {
                holder.setText(R.id.Video_Recycler_Item_TextId, downList.get(i).getName());
                // A selected item gets the darker background drawable and the text color #2b2b2b,
                // and an unselected item gets the other drawable and #D9D9D9.
                holder.getView(R.id.Video_Recycler_Item_TextId).setBackgroundResource(
                        downList.get(i).isSelected() ? R.drawable.textid_style3 : R.drawable.textid_style);
                ((TextView) holder.getView(R.id.Video_Recycler_Item_TextId)).setTextColor(
                        Color.parseColor(downList.get(i).isSelected() ? "#2b2b2b":"#D9D9D9"));
                // Each tap flips the selection and redraws the whole list. The lambda captures the
                // bind position i, which is fine here because the list never changes size.
                holder.itemView.setOnClickListener(view -> {
                    downList.get(i).setSelected(!downList.get(i).isSelected());
                    downloadListAdapter.notifyDataSetChanged();
                });
            }
        };
        Video_Recycler_XiaZai.setAdapter(downloadListAdapter);
    }

    private void initData(){
        // Each call creates and shows a new loading dialog. The dialog is dismissed at the end of
        // onNext or in onError, so it stays up for the whole request.
        Dialog dialog = LoadingDialogView.getDialogView(this);
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .vip_play(loginModel==null?"":loginModel.getToken(), vsid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseDetailB>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CourseDetailB mb) {
                        // State "0" means the course loaded. videoModel has to be assigned before
                        // getData runs, because getData reads the title from the field and never
                        // uses its own argument.
                        if ("0".equals(mb.getState())) {
                            videoModel = mb.getData();
                            videoView.disableScreenCAP(VideoDetailA.this,true);
                            videoView.setOpenAd(true);
                            initPolyv(mb);
                            getData(mb.getData());
                        }else if ("6".equals(mb.getState())){
                            MSGDialogView msgDialogView = new MSGDialogView();
                            Dialog dialogView = msgDialogView.getDialogView(VideoDetailA.this, false);
                            msgDialogView.getDialogView_View_Confirm().setText("确定");
                            msgDialogView.getDialogView_View_Cancel().setVisibility(View.GONE);
                            msgDialogView.getDialogView_View_Message().setText("账号有在其他终端登录过，请重新登录！");
                            msgDialogView.getDialogView_View_Title().setText("提示");
                            msgDialogView.getDialogView_View_Cancel().setOnClickListener(view -> dialogView.dismiss());
                            msgDialogView.getDialogView_View_Confirm().setOnClickListener(view -> {
                                dialogView.dismiss();
                                new SharedPreferencesHelper(VideoDetailA.this, "User").remove("user");
                                JumpActivity(VideoDetailA.this, WeiXinLoginActivity.class);
                                finish();
                            });
                            dialogView.show();
                        } else
                            Toast.makeText(VideoDetailA.this, mb.getMessage(), Toast.LENGTH_SHORT).show();
                        // This runs after all three branches, so the loading dialog closes even
                        // when the state is not "0".
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failure the dialog is closed and nothing else happens, so the
                        // player and play list stay uninitialised and videoModel stays null.
                        disposable.dispose();
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

    /**
     * Called for each successful list response. It builds a new layout manager and adapter every
     * time, so each refresh replaces the previous adapter completely.
     */
    private void initAskListAdapter(AskListB askListB){
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAskQuestions.setLayoutManager(layoutManager);
        List<AllDataState> allData = new ArrayList<>();
        // Turns each item into an AllDataState holding its content and a tag. The tag is 0 when
        // the item type is 0 and 1 for any other type, so a type of 3 is also tagged 1.
        for (int i = 0; i < askListB.getData().size(); i++) {
            if (askListB.getData().get(i).getType()==0){
                allData.add(new AllDataState(askListB.getData().get(i).getContent(),0));
            }else {
                allData.add(new AllDataState(askListB.getData().get(i).getContent(),1));
            }
        }
        int[] askLayoutId = new int[] { R.layout.item_class_to_ask_questions_left,
                R.layout.item_class_to_ask_questions_right};
        int[] noteLayoutId = new int[] { R.layout.item_course_notes_rv};
        // The selected tab decides the layouts when the adapter is built: tab 1 gets the two
        // question layouts and any other tab gets the single notes layout. The binder reads the
        // tab again on every bind, and it has no case for tab 0, so nothing is bound there.
        askAdapter = new SimpleRecyclerViewAdapter(tab.getSelectedTabPosition()==1?askLayoutId:noteLayoutId, allData, (holder, object) -> {
            AllDataState allDataState = (AllDataState)object;
            switch (tab.getSelectedTabPosition()){
                case 1:
                    GlideUtil.roundImage(this,R.mipmap.user_icon1,(ImageView)holder.getView(R.id.iv_icon));
                    BaseUtil.LookHtmlText((String) allDataState.getData(),(TextView)holder.getView(R.id.tv_content),this);
                    // Name, audio and image are read from askListB by adapter position. This
                    // relies on allData having been built one-for-one in the same order as
                    // askListB.getData().
                    holder.setText(R.id.tv_name,askListB.getData().get(holder.getAdapterPosition()).getUsername());
                    // The voice icon shows only when the item has an audio URL.
                    holder.getView(R.id.iv_yuyin).setVisibility(TextUtils.isEmpty(askListB.getData().get(holder.getAdapterPosition()).getAudio())?View.GONE:View.VISIBLE);
                    holder.getView(R.id.iv_yuyin).setOnClickListener(v -> {
                        // AudioMp3Service.isflag blocks voice playback while background audio is
                        // active, and the user gets a toast instead.
                        if(AudioMp3Service.isflag){
                            ToastUtils.showToast(this,"正在后台播放音频，请先关闭后台播放");
                        }else{
                            if(wlMusic.isPlaying()){
                                wlMusic.stop();
                                ToastUtils.showToast(this,"播放停止");
                            }else{
                                ToastUtils.showToast(this,"正在播放语音");
                                wlMusic.setSource(askListB.getData().get(holder.getAdapterPosition()).getAudio());
                                wlMusic.prePared();
                            }
                        }
                    });
                    break;
                case 2:
                    holder.getView(R.id.ll_title).setVisibility(View.GONE);
                    // A null content or time is shown as an empty string instead of being passed
                    // through.
                    holder.setText(R.id.tv_content,askListB.getData().get(holder.getAdapterPosition()).getContent()==null?"":askListB.getData().get(holder.getAdapterPosition()).getContent());
                    holder.setText(R.id.tv_time,askListB.getData().get(holder.getAdapterPosition()).getIntime()!=null?askListB.getData().get(holder.getAdapterPosition()).getIntime():"");
                    holder.getView(R.id.iv_voice).setVisibility(TextUtils.isEmpty(askListB.getData().get(holder.getAdapterPosition()).getAudio())?View.GONE:View.VISIBLE);
                    holder.getView(R.id.iv_voice).setOnClickListener(v -> {
                        if(AudioMp3Service.isflag){
                            ToastUtils.showToast(this,"正在后台播放音频，请先关闭后台播放");
                        }else{
                            if(wlMusic.isPlaying()){
                                wlMusic.stop();
                                ToastUtils.showToast(this,"播放停止");
                            }else{
                                ToastUtils.showToast(this,"正在播放语音");
                                Log.i("121212122222",askListB.getData().get(holder.getAdapterPosition()).getAudio());
                                wlMusic.setSource(askListB.getData().get(holder.getAdapterPosition()).getAudio());
                                wlMusic.prePared();
                            }
                        }
                    });
                    // The image view is hidden when there is no path, and Glide is still asked to
                    // load whatever path is there. Tapping the image opens PhotoShowDialog with
                    // that one URL at index 0.
                    holder.getView(R.id.iv_img).setVisibility(TextUtils.isEmpty(askListB.getData().get(holder.getAdapterPosition()).getImgpath())?View.GONE:View.VISIBLE);
                    Glide.with(this).load(askListB.getData().get(holder.getAdapterPosition()).getImgpath()).into((ImageView) holder.getView(R.id.iv_img));
                    holder.getView(R.id.iv_img).setOnClickListener(v -> {
                        List<String> urls = new ArrayList<>();
                        urls.add(askListB.getData().get(holder.getAdapterPosition()).getImgpath());
                        new PhotoShowDialog(this,urls,0).show();
                    });
                    // Deleting asks for confirmation through DialogUtil first. The item id is sent
                    // to DelUserNotes as a string, and a success reloads the list for the current
                    // tab, type 6 on tab 1 and type 2 otherwise.
                    holder.getView(R.id.iv_delete).setOnClickListener(v -> {
                        Log.i("position--",""+ holder.getPosition());
                        for (int i = 0; i < allData.size(); i++) {
                            Log.i("position--",allData.get(i)+"---------"+i);
                        }
                        View view = DialogUtil.dialog1(this, R.layout.dialog_base);
                        ((TextView)view.findViewById(R.id.tv_content)).setText("是否删除？");
                        view.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> {
                            DialogUtil.dismiss();
                        });
                        view.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> {
                        DialogUtil.dismiss();
                        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                                .DelUserNotes(loginModel.getToken(),askListB.getData().get(holder.getAdapterPosition()).getId()+"")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<PutModel>() {
                                    private Disposable disposable;
                                    @Override
                                    public void onSubscribe(Disposable d){
                                        disposable = d;
                                    }
                                    @Override
                                    public void onNext(PutModel mb) {
                                        // PutModel reports its state as an int, unlike the String
                                        // states compared in initData and askQuestionList. A
                                        // non-zero state only shows the server message.
                                        if(mb.getState()==0){
                                            askQuestionList(tab.getSelectedTabPosition()==1?6:2);
                                        }else
                                            ToastUtils.showToast(VideoDetailA.this, mb.getMessage());
                                    }

                                    @Override
                                    public void onError(Throwable e){
                                        disposable.dispose();
                                    }
                                    @Override
                                    public void onComplete(){
                                        disposable.dispose();}
                                });
                        });
                    });
                    break;
            }
        });
        rvAskQuestions.setAdapter(askAdapter);
    }

    PolyvDownloadSQLiteHelper dbHelper;
    /**
     * Sets up the player once the course is known. Playback starts only when the user taps the
     * preview view, which then calls setVidWithViewerId with the course vid and the automatic
     * bitrate.
     */
    private void initPolyv(CourseDetailB courseDetailB) {
        firstStartView.setCallback(new PolyvPlayerPreviewView.Callback() {
            @Override
            public void onClickStart() {
                videoView.setVidWithViewerId(courseDetailB.getData().getVid(), PolyvBitRate.ziDong.getNum(), false, "123");
            }
        });
        // Play errors are only logged by their type here. The listener returns false.
        videoView.setOnVideoPlayErrorListener(new IjkVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason) {
                Log.i("11-1-1-",""+errorReason.getType());
                return false;
            }
        });
        firstStartView.show(courseDetailB.getData().getVid());
        // The controller gets its layout configured before it is attached to the video view. The
        // loading layout is bound in both directions so that it can track buffering.
        mediaController.initConfig(viewLayout);
        mediaController.setTitle(courseDetailB.getData().getClassTitle());
        videoView.setMediaController(mediaController);

        videoView.setPlayerBufferingIndicator(loadingLayout);
        loadingLayout.bindVideoView(videoView);
        // dbHelper is the download database used later by download() and MyDownloadListener.
        // download() can only run after a successful course load, so dbHelper is assigned by then.
        dbHelper = PolyvDownloadSQLiteHelper.getInstance(this);
        // initView runs here a second time. It reads vsid from the bundle again and attaches the
        // same click and touch listeners again.
        initView();
        PolyvScreenUtils.generateHeight16_9(this);
        // The lookup uses portrait's own code 4, so it always returns portrait. The null fallback
        // and the landScape branch are never reached with this input, and the player always starts
        // in small-screen mode.
        PlayMode mPlayMode = PlayMode.getPlayMode(PlayMode.portrait.getCode());
        if (mPlayMode == null) {
            mPlayMode = PlayMode.portrait;
        }
        switch(mPlayMode) {
            case landScape:
                mediaController.changeToFullScreen();
                break;
            case portrait:
                mediaController.changeToSmallScreen();
                break;
        }
        initNetworkDetection();
    }

    PolyvNetworkDetection networkDetection;
    /**
     * The detector is handed to the controller and also reacts to network changes on its own.
     * Local playback ignores changes. Mobile data pauses playing video unless mobile use is
     * allowed, and Wi-Fi resumes video that is in a playback state.
     */
    private void initNetworkDetection() {
        networkDetection = new PolyvNetworkDetection(this);
        mediaController.setPolyvNetworkDetetion(networkDetection,0);
        networkDetection.setOnNetworkChangedListener(new PolyvNetworkDetection.IOnNetworkChangedListener() {
            @Override
            public void onChanged(int newNetworkType) {
                if (videoView.isLocalPlay()){
                    return;
                }
                if (networkDetection.isMobileType()) { // 移动网络
                    if(!networkDetection.isAllowMobile()){
                        if (videoView.isPlaying()){
                            // pause(true) is used instead of the plain pause() that onPause calls.
                            videoView.pause(true);
                        }
                    }
                } else if (networkDetection.isWifiType()){
                    if (videoView.isInPlaybackState()){
                        videoView.start();
                    }
                }
            }
        });
    }

    private List<String> AllDownloadUrl =  new ArrayList<>();
    private void getData(CourseDetailB.DataBean dataBean){
        // The title gets a fixed suffix, and videoModel must already be set, which initData does
        // just before calling this.
        tvTitle.setText(videoModel.getClassTitle() + "(高清)");
        List<String> data = new ArrayList<>();
        // The play list holds exactly one row, the class title.
        data.add(videoModel.getClassTitle());
        AllDownloadUrl.add("http://12/1/sada.mp4");
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseApplication.mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Video_RecyclerView.setLayoutManager(layoutManager);
        Video_RecyclerView.setLoadingMoreEnabled(false);
        Video_RecyclerView.setPullRefreshEnabled(false);
        // Pull-to-refresh and load-more were switched off just above, so this one-row list is
        // static.
        playListAdapter = new XrvAdapter(R.layout.item_course_detail_play_list, this, data) {
            @Override
            public void bind(XrvViewHolder xrvViewHolder, int i) {}

            @Override
            public void onBindViewHolder(@NonNull XrvViewHolder holder, int i) {
                holder.setText(R.id.Video_Recycler_Item, data.get(i));
                // Tapping the row only shows a toast, because there is no other video to switch
                // to.
                holder.itemView.setOnClickListener(v -> {
                    ToastUtils.showToast(VideoDetailA.this,"正在播放此视频");
                });
            }
        };
        Video_RecyclerView.setAdapter(playListAdapter);
    }

    @Override
    public void onClick(View view) {
        // Every click registered in initView comes through this switch on the view id.
        switch (view.getId()){
            case R.id.Include_Image:
                onBackPressed();
                break;
            case R.id.Video_Download_Text:
                // The download button does nothing until the course has loaded.
                if (videoModel==null){
                    return;
                }
                // A download starts only if the single option is selected. Otherwise a toast asks
                // the user to pick one.
                if (downList.get(0).isSelected()){
                    download(videoModel.getVid(), videoModel.getClassTitle(),this,view);
                }else ToastUtils.showToast(this,"请选择下载视频");
                break;
            case R.id.Video_XiaZai:
                // The download overlay opens from the download icon and closes when the overlay
                // itself is tapped. onBackPressed also closes it.
                Video_Download_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.Video_Download_layout:
                Video_Download_layout.setVisibility(View.GONE);
                break;
            case R.id.ExplainList_Transcribe_Layout:
                ExplainList_Transcribe_Layout.setVisibility(View.GONE);
                break;
            case R.id.ExplainList_layout1_But:
                // Opens the gallery for one image, with the camera button shown, no cropping and
                // compression on. The result comes back in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                PictureSelector
                        .create(VideoDetailA.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮

                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                break;
            case R.id.ExplainList_layout2_But:
                getRecordingPermission();
                break;
            case R.id.ExplainList_layout2_ContentImage:
                // Plays or stops the recorded clip, and only when a recording exists and no
                // background audio is active.
                if (!TextUtils.isEmpty(RecordString)){
                    if(AudioMp3Service.isflag){
                        ToastUtils.showToast(this,"正在后台播放音频，请先关闭后台播放");
                    }else{
                        if(wlMusic.isPlaying()){
                            wlMusic.stop();
                            ToastUtils.showToast(this,"播放停止");
                        }else{
                            ToastUtils.showToast(this,"正在播放语音");
                            wlMusic.setSource(RecordString);
                            wlMusic.prePared();
                        }
                    }
                }
                break;
            case R.id.ExplainList_layout1_ContentImage:
                if (!TextUtils.isEmpty(ImageString)){
                    List<String> urls = new ArrayList<>();
                    urls.add(ImageString);
                    new PhotoShowDialog(this,urls,0).show();
                }
                break;
            // Removing the image only drops the path and hides the preview; the compressed file is
            // not deleted.
            case R.id.ExplainList_layout1_DeleteImage:
                ImageString = null;
                ExplainList_layout1.setVisibility(View.GONE);
                break;
            // While background audio is active the recording cannot be removed, and the user gets
            // a toast instead.
            case R.id.ExplainList_layout2_DeleteImage:
                if(AudioMp3Service.isflag){
                    ToastUtils.showToast(this,"正在后台播放音频，请先关闭后台播放");
                }else{
                    RecordString = null;
                    ExplainList_layout2.setVisibility(View.GONE);
                    wlMusic.stop();
                }
                break;
            case R.id.ExplainList_Submit:
                // A post needs at least one of trimmed text, an image or a recording. Text made
                // only of spaces counts as empty.
                if (TextUtils.isEmpty(ExplainList_ConTentEditText.getText().toString().trim())&&TextUtils.isEmpty(ImageString)&&TextUtils.isEmpty(RecordString)){
                    ToastUtils.showToast(this,"图片、语音、内容不能同时为空");
                    break;
                }
                // Tab 1 posts a question and tab 2 posts a note. Tab 0 hides the input bar, so
                // submit cannot be reached from there.
                if (tab.getSelectedTabPosition()==1){
                    askQuestion();
                }else if (tab.getSelectedTabPosition()==2){
                    courseNotes();
                }
                break;
        }
    }

    private void getRecordingPermission(){
        InputMethodManager manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hides the soft keyboard before the recording panel opens.
        if (manager.isActive() && getCurrentFocus() != null) if (getCurrentFocus().getWindowToken() != null) manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // With RECORD_AUDIO already granted the recording panel opens at once. Otherwise the
        // permission is requested: a full grant opens the panel, a partial grant sends the user to
        // the system settings, and the denial callback does nothing.
        if (!XXPermissions.isHasPermission(this,Permission.RECORD_AUDIO)){
            XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                ToastUtils.showToast(VideoDetailA.this,"获取权限成功");
                                ExplainList_Transcribe_Layout.setVisibility(View.VISIBLE);
                            }else {
                                ToastUtils.showToast(VideoDetailA.this,"权限未正常授予,无法使用录音功能");
                                XXPermissions.gotoPermissionSettings(VideoDetailA.this);
                            }
                        }
                        @Override
                        public void noPermission(List<String> denied, boolean quick) {}
                    });
        }else ExplainList_Transcribe_Layout.setVisibility(View.VISIBLE);
    }
    /**
     * Builds the note upload. Token, sid, the trimmed text and a fixed type always go in, and the
     * imgfile and file parts are added only for the attachments that are present. The files are
     * read from their paths when the request body is built.
     */
    private List<MultipartBody.Part> getAddNotes(){
        List<MultipartBody.Part> data =new ArrayList<>();
        data.add(MultipartBody.Part.createFormData("token", loginModel.getToken()));
        data.add(MultipartBody.Part.createFormData("sid", vsid));
        data.add(MultipartBody.Part.createFormData("notes", ExplainList_ConTentEditText.getText().toString().trim()));
        data.add(MultipartBody.Part.createFormData("type", "kecheng"));
        if(!TextUtils.isEmpty(ImageString)){
            File file = new File(ImageString);
            RequestBody requestBody = RequestBody.create(MediaType.parse("imgfile"),file);
            data.add(MultipartBody.Part.createFormData("imgfile", file.getName(), requestBody));
        }if(!TextUtils.isEmpty(RecordString)){
            File file = new File(RecordString);
            RequestBody requestBody = RequestBody.create(MediaType.parse("file"),file);
            data.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        }
        return data;
    }
    /**
     * Sends the note with a loading dialog. On success it clears the text box and the attachments
     * and reloads list type 2 so that the new note shows up.
     */
    private void courseNotes(){
        Dialog dialog = LoadingDialogView.getDialogView(this);
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .AddNotes(getAddNotes())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d){disposable = d;}
                    @Override
                    public void onNext(PutModel mb) {
                        if (mb.getState()==0){
                            ExplainList_ConTentEditText.setText("");
                            // While background audio is active the recording path and its preview
                            // are kept. Only the image is cleared in that case.
                            if(AudioMp3Service.isflag){
                                ToastUtils.showToast(VideoDetailA.this,"正在后台播放音频，请先关闭后台播放");
                            }else{
                                RecordString = null;
                                ExplainList_layout2.setVisibility(View.GONE);
                                wlMusic.stop();
                            }
                            if(ImageString!=null){
                                ImageString = null;
                                ExplainList_layout1.setVisibility(View.GONE);
                            }
                            askQuestionList(2);
                            ToastUtils.showToast(VideoDetailA.this,"发布成功");
                        }else Toast.makeText(VideoDetailA.this, mb.getMessage(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e){
                        disposable.dispose();
                        dialog.dismiss();
                    }
                    @Override
                    public void onComplete(){
                        disposable.dispose();}
                });
    }
    /**
     * Same layout as getAddNotes, but with the fields id, qtype, title and content. qtype is "6"
     * on tab 1 and "2" otherwise, the same numbers askQuestionList uses as list types. title falls
     * back to an empty string if the course has not loaded.
     */
    private List<MultipartBody.Part> getAskQuestion(){
        List<MultipartBody.Part> data =new ArrayList<>();
        data.add(MultipartBody.Part.createFormData("token", loginModel.getToken()));
        data.add(MultipartBody.Part.createFormData("id",vsid));
        data.add(MultipartBody.Part.createFormData("qtype", tab.getSelectedTabPosition()==1?"6":"2"));
        data.add(MultipartBody.Part.createFormData("title", videoModel==null?"":videoModel.getClassTitle()));
        data.add(MultipartBody.Part.createFormData("content", ExplainList_ConTentEditText.getText().toString().trim()));
        data.add(MultipartBody.Part.createFormData("type", "kecheng"));
        if(!TextUtils.isEmpty(ImageString)){
            File file = new File(ImageString);
            RequestBody requestBody = RequestBody.create(MediaType.parse("imgfile"),file);
            data.add(MultipartBody.Part.createFormData("imgfile", file.getName(), requestBody));
        }if(!TextUtils.isEmpty(RecordString)){
            File file = new File(RecordString);
            RequestBody requestBody = RequestBody.create(MediaType.parse("file"),file);
            data.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        }
        return data;
    }
    /**
     * Posts the question and, on success, resets the input the same way courseNotes does, then
     * reloads list type 6.
     */
    private void askQuestion(){
        Dialog dialog = LoadingDialogView.getDialogView(this);
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .askquestion(getAskQuestion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d){disposable = d;}
                    @Override
                    public void onNext(PutModel mb) {
                        if (mb.getState()==0){
                            ExplainList_ConTentEditText.setText("");
                            if(AudioMp3Service.isflag){
                                ToastUtils.showToast(VideoDetailA.this,"正在后台播放音频，请先关闭后台播放");
                            }else{
                                RecordString = null;
                                ExplainList_layout2.setVisibility(View.GONE);
                                wlMusic.stop();
                            }
                            if(ImageString!=null){
                                ImageString = null;
                                ExplainList_layout1.setVisibility(View.GONE);
                            }
                            askQuestionList(6);
                            ToastUtils.showToast(VideoDetailA.this,"发布成功");
                        }else Toast.makeText(VideoDetailA.this, mb.getMessage(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                    @Override
                    public void onError(Throwable e){
                        disposable.dispose();
                        dialog.dismiss();
                    }
                    @Override
                    public void onComplete(){
                        disposable.dispose();}
                });
    }

    /**
     * Downloading has two stages. LoadVideoInfoTask fetches the video info off the main thread,
     * and then the bitrate dialog opens on the main thread. Picking a row starts a PolyvDownloader
     * unless the database already holds that download.
     */
    private void download(String vid, String title, Context context, View view) {
        new LoadVideoInfoTask(new ILoadVideoInfoListener() {
            @Override
            public void onloaded(PolyvVideoVO polyvVideoVO) {
                if (polyvVideoVO == null) {
                    Toast.makeText(context, "获取下载信息失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The row names come from the number of definitions the video reports, and row 0
                // is preselected.
                String[] temp = PolyvBitRate.getBitRateNameArray(polyvVideoVO.getDfNum());

                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("请选择下载码率")
                        .setSingleChoiceItems(temp, 0,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Rows are numbered from 0 and bitrates from 1, so the
                                        // first row asks for bitrate 1 and the second for bitrate
                                        // 2. The same bitrate picks the file size and the
                                        // downloader.
                                        int bitrate = which + 1;
                                        PolyvDownloadInfo downloadInfo = new PolyvDownloadInfo(
                                                vid,
                                                polyvVideoVO.getDuration(),
                                                polyvVideoVO.getFileSizeMatchVideoType(bitrate, 0),
                                                bitrate,
                                                title);

                                        downloadInfo.setFileType(0);
                                        dbHelper.getWritableDatabase();
                                        // isAdd being true means the record exists, so only an
                                        // "already downloaded" toast appears. The cast to Activity
                                        // below needs context to be an Activity, and the caller
                                        // passes this.
                                        if (dbHelper != null && !dbHelper.isAdd(downloadInfo)) {
                                            polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate,
                                                    downloadInfo.getFileType());
                                            // The listener is tied to this downloadInfo, which is
                                            // inserted into the database only when the download
                                            // succeeds.
                                            polyvDownloader.setPolyvDownloadProressListener2(new VideoDetailA.MyDownloadListener(context, downloadInfo));

                                            polyvDownloader.start(context);
                                        } else {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(context, "已下载", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                        dialog.dismiss();
                                    }
                                });
                // The dialog is shown only while the clicked view still has a window token.
                // Showing it after the window is gone would fail on a missing window token.
                if (view.getWindowToken() != null) {
                    builder.show().setCanceledOnTouchOutside(true);
                }
            }
        }).execute(vid);
    }

    private interface ILoadVideoInfoListener {
        void onloaded(PolyvVideoVO polyvVideoVO);
    }

    /**
     * Declared static, so the task holds only its listener. The listener is created inside
     * download and so still refers to the activity until onPostExecute runs.
     */
    private static class LoadVideoInfoTask extends AsyncTask<String, Void, PolyvVideoVO> {
        private final ILoadVideoInfoListener listener;

        LoadVideoInfoTask(ILoadVideoInfoListener listener) {
            this.listener = listener;
        }

        @Override
        protected PolyvVideoVO doInBackground(String... vid) {
            try {
                // Only the first vid is used. Any exception is logged and turned into null, which
                // download's listener shows as a retry toast.
                return PolyvSDKUtil.loadVideoJSON2Video(vid[0]);
            } catch (Exception e) {
                Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
            }
            return null;
        }

        @Override
        protected void onPostExecute(PolyvVideoVO polyvVideoVO) {
            super.onPostExecute(polyvVideoVO);
            // Runs on the main thread, so the listener can build and show the dialog directly.
            listener.onloaded(polyvVideoVO);
        }
    }

    /**
     * A non-static inner class. It updates downList, downloadListAdapter and dbHelper of the
     * enclosing activity directly. The weak context is used only for the failure toast.
     */
    public class MyDownloadListener implements IPolyvDownloaderProgressListener2 {
        private WeakReference<Context> contextWeakReference;
        private PolyvDownloadInfo downloadInfo;
        /**
         * Remembers the last reported total size so that onDownloadSuccess can write it to the
         * database.
         */
        private long total;

        MyDownloadListener(Context context, PolyvDownloadInfo downloadInfo) {
            contextWeakReference = new WeakReference<Context>(context);
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onDownload(long current, long total) {
            this.total = total;
            // The product is taken as a long before it is cast. For example, 512 bytes out of 2048
            // gives 51200 / 2048 = 25, and the label becomes "25%".
            int progress = (int) (current * 100 / total);
            downList.get(0).setName(progress+"%");
            downloadListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDownloadSuccess(int bitrate) {
            // Puts the idle label back once the download finishes.
            downList.get(0).setName("1");
            downloadListAdapter.notifyDataSetChanged();
            // If no progress was ever reported, total is still 0 and is raised to 1, so the stored
            // record has a non-zero size. The record is inserted first, then given the final
            // bitrate, then updated with current equal to total to mark it complete.
            if (total == 0) {
                total = 1;
            }
            dbHelper.insert(downloadInfo);
            downloadInfo.setBitrate(bitrate);
            dbHelper.update(downloadInfo, total, total);
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason error) {
            ToastUtils.showToast(VideoDetailA.this,"下载失败");
            Log.i("下载失败",""+error.getType());
            // The error type is turned into a readable message and given its numeric code before
            // it is logged and shown.
            String msg = PolyvErrorMessageUtils.getDownloaderErrorMessage(error.getType(), downloadInfo.getFileType());
            msg += ("(error code " + error.getType().getCode() + ")");
            Log.e(TAG, msg);
            Context context = contextWeakReference.get();
            if (context != null) {
                Toast.makeText(contextWeakReference.get(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps the screen modes to int codes, 3 for landscape and 4 for portrait. getPlayMode returns
     * null for any other code.
     */
    public enum PlayMode{
        landScape(3),portrait(4);

        PlayMode(int i){
            code = i;
        }

        private final int code;
        public int getCode(){
            return code;
        }

        /**
         * 依据键找到模式对象
         */
        public static PlayMode getPlayMode(int code){
            PlayMode playMode = null;
            switch(code){
                case 3:
                    playMode = landScape;
                    break;
                case 4:
                    playMode = portrait;
                    break;
            }
            return playMode;
        }
    }

    /**
     * 用于实现Tab设置下横线和TAB距离
     * @param tabs
     * @param leftDip
     * @param rightDip
     * */
    // 通过反射取得slidingTabIndicator，修改各子项的左右边距实现下标线宽度的修改
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Looks up TabLayout's private field "slidingTabIndicator" by reflection, so this depends
        // on that library's internal field name.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Both margins are turned from dip to pixels using the system display metrics. For
        // example, 10 dip at density 2.0 becomes 20 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab view gets width 0 with weight 1, so all tabs share the width equally. The
            // left and right margins then pull the indicator in from each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private void setTabPage(){
        // The call is posted so that it runs after the TabLayout has created its tab views.
        // Without that the indicator strip could still be empty when setIndicator walks its
        // children.
        tab.post(() -> {
            setIndicator(tab, 10, 10);
        });
        swfAskQuestions.setOnRefreshListener(() -> {
            // A pull refreshes the list for the current tab and clears the spinner at once. The
            // loading dialog from askQuestionList shows progress instead.
            askQuestionList(tab.getSelectedTabPosition()==1?6:2);
            swfAskQuestions.setRefreshing(false);
        });

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows only the play list. Tabs 1 and 2 show the shared list, the input bar
                // and the attachment row, and then load list type 6 or 2 for that tab.
                switch (tab.getPosition()){
                    case 0:
                        Video_RecyclerView.setVisibility(View.VISIBLE);
                        rvAskQuestions.setVisibility(View.GONE);
                        llBottom.setVisibility(View.GONE);
                        ll_attachment.setVisibility(View.GONE);
                        swfAskQuestions.setVisibility(View.GONE);
                        break;
                    case 1:
                        Video_RecyclerView.setVisibility(View.GONE);
                        rvAskQuestions.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);
                        ll_attachment.setVisibility(View.VISIBLE);
                        swfAskQuestions.setVisibility(View.VISIBLE);
                        askQuestionList(6);
                        break;
                    case 2:
                        Video_RecyclerView.setVisibility(View.GONE);
                        rvAskQuestions.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);
                        ll_attachment.setVisibility(View.VISIBLE);
                        swfAskQuestions.setVisibility(View.VISIBLE);
                        askQuestionList(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Loads the list for the given type. A success rebuilds the adapter through
     * initAskListAdapter, and any other state shows the server message. Each call shows its own
     * loading dialog.
     */
    final void askQuestionList(int type) {
        Dialog dialog = LoadingDialogView.getDialogView(this);
        dialog.show();
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .ask_list(loginModel==null?"":loginModel.getToken(), vsid,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AskListB>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d){disposable = d;}
                    @Override
                    public void onNext(AskListB mb) {
                        if ("0".equals(mb.getState())){
                            initAskListAdapter(mb);
                        }else Toast.makeText(VideoDetailA.this, mb.getMessage(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e){
                        disposable.dispose();
                        dialog.dismiss();
                    }
                    @Override
                    public void onComplete(){
                        disposable.dispose();}
                });
    }

    private void initView(){
        // Bundle.getInt returns 0 when the key is missing, so a missing "vsid" becomes the text
        // "0".
        vsid = bundle.getInt("vsid")+"";
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        Video_Download_layout.setOnClickListener(this);
        Video_XiaZai.setOnClickListener(this);
        Video_Download_Text.setOnClickListener(this);
        ExplainList_layout2_ContentImage.setOnClickListener(this);
        ExplainList_layout1_ContentImage.setOnClickListener(this);
        ExplainList_layout1_But.setOnClickListener(this);
        ExplainList_layout2_But.setOnClickListener(this);
        ExplainList_Transcribe_Layout.setOnClickListener(this);
        ExplainList_layout1_DeleteImage.setOnClickListener(this);
        ExplainList_layout2_DeleteImage.setOnClickListener(this);
        ExplainList_Submit.setOnClickListener(this);
        // Press-and-hold recording. Every touch event first re-applies the recorder config through
        // LUYING. Pressing shrinks the button to 65 dp, starts recording and starts the 60-second
        // countdown. Lifting restores 80 dp, stops recording and cancels the countdown. Returning
        // true keeps the touch events coming to this view.
        ExplainList_Transcribe_Image.setOnTouchListener((v, event) -> {
            ViewGroup.LayoutParams params = ExplainList_Transcribe_Image.getLayoutParams();// 取控件当前的布局参数
            LUYING();
            if(event.getAction()== MotionEvent.ACTION_DOWN){
                params.width = BaseUtil.dip2px(65.0F);
                params.height = BaseUtil.dip2px(65.0F);
                ExplainList_Transcribe_Image.setLayoutParams(params);
                // 控件重新按照params设置布局参数
                ExplainList_Transcribe_Time.setText("1:00");
                RecordManager.getInstance().start();
                CountDownTimerStart();
            }else if(event.getAction()== MotionEvent.ACTION_UP){
                params.width = BaseUtil.dip2px(80.0F);
                params.height = BaseUtil.dip2px(80.0F);
                ExplainList_Transcribe_Image.setLayoutParams(params);// 控件重新按照params设置布局参数
                ExplainList_Transcribe_Time.setText("按下开始，抬起结束");
                RecordManager.getInstance().stop();
                countDownTimer.cancel();
            }
            return true;
        });
    }
    public void CountDownTimerStart(){
        countDownTimer.start();
    }
    /**
     * Counts down 60 seconds in 1-second ticks, which caps a recording at one minute. Seconds are
     * not zero-padded, so 59000 ms shows "0:59" and 5000 ms shows "0:5". When it finishes it stops
     * the recorder and resets the button, just as lifting the finger does.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String number = String.valueOf((int) (millisUntilFinished / 1000));
            ExplainList_Transcribe_Time.setText("0:"+number);
        }

        @Override
        public void onFinish() {
            ViewGroup.LayoutParams params = ExplainList_Transcribe_Image.getLayoutParams();// 取控件当前的布局参数
            params.width = BaseUtil.dip2px(80.0F);
            params.height = BaseUtil.dip2px(80.0F);
            ExplainList_Transcribe_Image.setLayoutParams(params);// 控件重新按照params设置布局参数
            ExplainList_Transcribe_Time.setText("按下开始，抬起结束");
            RecordManager.getInstance().stop();
        }
    };

    /**
     * Sets the recorder to 16000 Hz and 8-bit PCM and registers both listeners. When the state
     * reaches FINISH the voice preview appears and the recording panel closes. The result listener
     * stores the file path in RecordString for playback and upload.
     */
    private void LUYING() {
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setSampleRate(16000));
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));
        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {

            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                if(state == RecordHelper.RecordState.FINISH){
                    ExplainList_layout2.setVisibility(View.VISIBLE);
                    ExplainList_Transcribe_Layout.setVisibility(View.GONE);
                    Toast.makeText(VideoDetailA.this,"录音完成",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(VideoDetailA.this,"录音失败",Toast.LENGTH_SHORT).show();
            }

        });
        RecordManager.getInstance().setRecordResultListener(result -> {
            RecordString = result.getAbsolutePath();
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the download overlay if it is open. After that it acts only in
        // portrait (isHS). In landscape the press is taken with no action.
        if (Video_Download_layout.getVisibility()==View.VISIBLE){
            Video_Download_layout.setVisibility(View.GONE);
        }else if (isHS){
            if (polyvDownloader!=null){
                // If a download is running, back asks for confirmation before leaving, and
                // onDestroy then stops the download.
                if (polyvDownloader.isDownloading()){
                    MSGDialogView msgDialogView = new MSGDialogView();
                    Dialog dialogView = msgDialogView.getDialogView(this);
                    msgDialogView.getDialogView_View_Confirm().setText("确定");
                    msgDialogView.getDialogView_View_Cancel().setOnClickListener(view -> dialogView.dismiss());
                    msgDialogView.getDialogView_View_Message().setText("正在下载，确定退出？");
                    msgDialogView.getDialogView_View_Title().setText("提示");
                    msgDialogView.getDialogView_View_Cancel().setOnClickListener(view ->dialogView.dismiss());
                    msgDialogView.getDialogView_View_Confirm().setOnClickListener(view -> {
                        super.onBackPressed();
                        dialogView.dismiss();
                    });
                    dialogView.show();
                }else super.onBackPressed();
            }else super.onBackPressed();
        }
    }

    boolean isHS = true;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isHS follows the orientation and controls how onBackPressed behaves. The top bar is
        // hidden in landscape and shown again in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isHS = false;
            rl_top.setVisibility(View.GONE);
        } else {
            isHS = true;
            rl_top.setVisibility(View.VISIBLE);
        }
    }

    @ViewBind(R.id.rl_top)
    RelativeLayout rl_top;
    @Override
    protected void onResume() {
        super.onResume();
        // Only video mode is resumed here and paused in onPause; other modes are left alone.
        if ("video".equals(videoView.getCurrentMode())) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("video".equals(videoView.getCurrentMode())) {
            videoView.pause();
        }
    }

    /**
     * Reports the course's studyId to StudySys, and the response is ignored. onDestroy calls it
     * only when videoModel is set.
     */
    public void setstuid(){
        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class)
                .StudySys(loginModel==null?"":loginModel.getToken(),videoModel.getStudyId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel>() {
                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d){
                        disposable = d;
                    }
                    @Override
                    public void onNext(PutModel entity) {

                    }
                    @Override
                    public void onError(Throwable e){ disposable.dispose(); }
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // A running download is stopped before the activity goes away. The player, preview,
        // controller, network detector and voice player are released next, and super.onDestroy
        // runs last.
        if(polyvDownloader!=null && polyvDownloader.isDownloading() ){
            polyvDownloader.stop(false);
        }
        if (videoModel != null) setstuid();
        videoView.destroy();
        firstStartView.hide();
        mediaController.disable();
        if (networkDetection != null)
            networkDetection.destroy();
        if (wlMusic!=null){
            if (wlMusic.isPlaying()){
               wlMusic.stop();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled, and only its first result's compressed path
        // is used.
        if(resultCode == RESULT_OK ){
            if(requestCode==PictureConfig.CHOOSE_REQUEST){
                saveBitmap(PictureSelector.obtainMultipleResult(data).get(0).getCompressPath());
            }
        }
    }

    public void saveBitmap(String path) {
        // The original bitmap is decoded only to read its height for the width calculation below.
        Bitmap b = BitmapFactory.decodeFile(path);
        // The maximum upload width comes from the "PublicClass" object stored in preferences.
        publicClass publicClass = (publicClass) new SharedPreferencesHelper(this, "PublicClass").getBase64("PublicClass");
        int size = publicClass.getMaxUploadwidth();
        Luban.compress(this, new File(path))
                .setMaxSize(80)
                .setMaxWidth(size)
                .setMaxWidth(size/b.getHeight()*b.getHeight())
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .putGear(Luban.CUSTOM_GEAR)
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    ExplainList_layout1.setVisibility(View.VISIBLE);
                    GlideUtil.displayImage(this,file.getAbsolutePath(),ExplainList_layout1_ContentImage);
                    ImageString = file.getAbsolutePath();
                });
    }



    /**
     * These return this activity as the context and activity that the view interface asks for.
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
