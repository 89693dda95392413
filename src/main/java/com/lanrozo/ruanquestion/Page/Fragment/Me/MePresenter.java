/*
 * Drives the profile page for a MeView. init reads the saved login model, fills the header
 * widgets, builds an eight-row list in a RecyclerView that does not scroll, and wires taps to
 * screen changes. List taps are routed by row position, and taps on the header row's child and on
 * the shortcut text views are routed by view id. The last row opens a confirmation dialog that
 * clears the stored user and returns to the login screen. Navigation casts the host activity to
 * BaseActivity, so the view must be hosted in one.
 */
package com.lanrozo.ruanquestion.Page.Fragment.Me;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrozo.ruanquestion.Base.BaseActivity;
import com.lanrozo.ruanquestion.Base.BasePresenter;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.Me.MeList;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Page.Avtivity.Collection.CollectionActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.ErrorRecord.ErrorRecordActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.LginRecord.LoginRecordActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Message.MessageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Notes.NotesActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Order.OrderActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.PassUpdate.PassUpdateActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Pay.PayActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.PracticeRecords.PracticeRecordsActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.Video.VideoListA;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.MSGDialogView;
import com.lanrozo.ruanquestion.Util.GlideUtil;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.UtilRecyclerAdapter;
import com.lanrozo.ruanquestion.Util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MePresenter extends BasePresenter<MeView> implements View.OnClickListener {
    /**
     * Replaced on every init call, so the header shows the login data stored when the page last
     * became visible.
     */
    private LoginModel loginModel;
    private String Pass;

    @Override
    public void init() {
        loginModel = Utils.getLoginModel(mvpView.getActivityContext());
        // The first shortcut is shown only when isCourseright() is true. GONE also removes its
        // space from the layout.
        mvpView.getMe_other_item0().setVisibility(loginModel.isCourseright()?View.VISIBLE:View.GONE);
        Pass = Utils.getPass(mvpView.getActivityContext());
        // Row order matters because the item-click switch below matches on these indices, so
        // inserting a row shifts every destination after it. The header row at index 0 is built
        // with 3, and the other rows with 1 or 2.
        List<PutModel> strings = new ArrayList<>();
        strings.add(new PutModel(new MeList("会员消息"),3));
        strings.add(new PutModel(new MeList("  账户管理"),1));
        strings.add(new PutModel(new MeList("  我的订单"),2));
        strings.add(new PutModel(new MeList("  登录记录"),2));
        strings.add(new PutModel(new MeList("  隐私政策"),2));
        strings.add(new PutModel(new MeList("  用户协议"),2));
        strings.add(new PutModel(new MeList("  账户注销"),2));
        strings.add(new PutModel(new MeList("  退出登录"),2));

        // list is laid out in full inside the page, so it does not scroll itself
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mvpView.getActivityContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mvpView.getMe_Recycler().setLayoutManager(linearLayoutManager);
        // The listeners below are registered through getAdapter(), so they must be set after this
        // line on every call. Otherwise they would attach to the previous adapter, which has just
        // been replaced.
        mvpView.getMe_Recycler().setAdapter(new UtilRecyclerAdapter(mvpView.getActivityContext(),MeList.class, strings));

        GlideUtil.ObjectCircleGlide(mvpView.getActivityContext(), loginModel.getUserpic(), mvpView.getMe_Image());
        mvpView.getMe_Name().setText(loginModel.getUsername());
        mvpView.getMe_UserTarget().setText(loginModel.getKemu());
        mvpView.getMe_UserIdentity().setText(loginModel.getSf());


        ((UtilRecyclerAdapter) mvpView.getMe_Recycler().getAdapter()).setOnItemClickListener((adapter, view, posit) -> {
            // Index 0 has no case, so this listener ignores taps on it. For example, a tap on the
            // fourth row arrives as 3 and opens LoginRecordActivity. Cases 4 to 6 open the same
            // web page screen and differ only in the address stored under "key".
            switch (posit){
                case 1:
                    ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), PassUpdateActivity.class);
                    break;
                case 2:
                    ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), OrderActivity.class);
                    break;
                case 3:
                    ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), LoginRecordActivity.class);
                    break;
                case 4:
                    Bundle privacyBundle = new Bundle();
                    privacyBundle.putString("key","https://m.app.example/yinsi.html");
                    ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class,privacyBundle);
                    break;
                case 5:
                    Bundle bundle = new Bundle();
                    bundle.putString("key","https://www.app.example/news/agreement.html");
                    ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class,bundle);

                    break;
                case 6:

                    Bundle cancelAccountBundle = new Bundle();
                    cancelAccountBundle.putString("key","https://m.app.example/zhuxiao.html");
                    ((BaseActivity)mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), WebPageActivity.class,cancelAccountBundle);
                    break;

                case 7:
                    // Logging out is not immediate. isback only shows a confirmation dialog.
                    isback();
                    break;
            }

        });

        ((UtilRecyclerAdapter) mvpView.getMe_Recycler().getAdapter()).setOnItemChildClickListener((adapter, view, posit) -> {
            // Only the child with id asdas2 reacts. All other child clicks are ignored.
            if (view.getId() == R.id.asdas2){
                ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), MessageActivity.class);
            }
        });

        setClick();
    }


    /**
     * Builds a two-button dialog on the host activity and shows it; cancel only dismisses it.
     * Confirm dismisses it first, then deletes the "user" entry in the "User" preferences and
     * opens WeiXinLoginActivity. Last, it finishes the host activity so going back cannot return
     * to this page.
     */
    public void isback() {
        MSGDialogView dialogView =  new MSGDialogView();
        Dialog mDialog = dialogView.getDialogView(mvpView.getThisActivity());
        dialogView.getDialogView_View_Confirm().setText("确定");
        dialogView.getDialogView_View_Cancel().setText("取消");
        dialogView.getDialogView_View_Message().setText("是否退出登录？");
        dialogView.getDialogView_View_Title().setText("提示");
        dialogView.getDialogView_View_Cancel().setOnClickListener(view -> {
            mDialog.dismiss();
        });
        dialogView.getDialogView_View_Confirm().setOnClickListener(view -> {
            mDialog.dismiss();
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(mvpView.getActivityContext(), "User");
            sharedPreferencesHelper.remove("user");
            ((BaseActivity)mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), WeiXinLoginActivity.class);
            mvpView.getThisActivity().finish();
        });
        mDialog.show();
    }
    


    /**
     * Makes this presenter the single click handler for the five shortcut views and Me_VipUp;
     * onClick tells them apart by view id. When init runs again, setOnClickListener replaces the
     * listener instead of adding a second one.
     */
    private void setClick(){
        mvpView.getMe_other_item0().setOnClickListener(this);
        mvpView.getMe_other_item1().setOnClickListener(this);
        mvpView.getMe_other_item2().setOnClickListener(this);
        mvpView.getMe_other_item3().setOnClickListener(this);
        mvpView.getMe_other_item4().setOnClickListener(this);
        mvpView.getMe_VipUp().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new bundle is made for each click. Only the Me_other_item1 case fills and sends it,
        // putting 0 under "key" for PracticeRecordsActivity.
        Bundle mBundle = new Bundle();
        // The case labels are R.id values, and a switch compiles only while those ids are final
        // constants in the module's R class.
        switch (view.getId()) {
            case R.id.Me_VipUp://充值会员
                ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), PayActivity.class);
                break;
            case R.id.Me_other_item0://视频列表
                ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), VideoListA.class);
                break;
            case R.id.Me_other_item1://练习记录
                mBundle.putInt("key", 0);
                ((BaseActivity) mvpView.getThisActivity()).JumpBundleActivity(mvpView.getActivityContext(), PracticeRecordsActivity.class, mBundle);
                break;
            case R.id.Me_other_item2://错题记录
                ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), ErrorRecordActivity.class);
                break;
            case R.id.Me_other_item3://我的收藏
                ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), CollectionActivity.class);
                break;
            case R.id.Me_other_item4://我的笔记
                ((BaseActivity) mvpView.getThisActivity()).JumpActivity(mvpView.getActivityContext(), NotesActivity.class);
                break;
        }
    }


}
