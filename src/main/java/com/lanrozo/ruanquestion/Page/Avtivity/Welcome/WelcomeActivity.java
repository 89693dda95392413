/*
 * Runs the splash screen's start-up chain. Each onStart first checks prefs "One" and shows the
 * agreement dialog until the user accepts it. Once the agreement is accepted, API 23+ checks
 * runtime permissions. The presenter's init() then runs when the permissions are granted, already
 * held, or denied and the user taps Cancel. Below API 23 the chain skips permissions and calls
 * init() and JumpWelcome() directly. JumpWelcome() waits and then routes to the main screen or the
 * login screen.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Welcome;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Page.Avtivity.Main.MainActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WebPage.WebPageActivity;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.MSGDialogView;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends MvpActivity<WelcomePresenter> implements WelcomeView {
    private ImageView imageView;
    /**
     * Stays true for the activity's lifetime, so a later onStart reaching JumpWelcome() cannot
     * schedule a second jump.
     */
    private boolean jumped;

    @Override
    protected WelcomePresenter createPresenter() {
        return new WelcomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means the task already existed, so this instance finishes
        // before inflating anything and the screens already open stay on top. Calling finish() in
        // onCreate skips onStart, so the agreement and permission steps never run for this
        // instance.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
            return;
        }
        setContentView(R.layout.welcome_layout);
        mvpPresenter.attachView(this);
        // Only wiring happens here; the start-up chain begins in onStart so it runs again after
        // the user returns from the settings or policy pages.
        injectViews();
    }
    @Override
    public void JumpWelcome() {
        // Waits 2000 ms, then picks the next page from the stored user: a saved "user" entry in
        // prefs "User" goes to MainActivity, a missing one goes to WeiXinLoginActivity. Both paths
        // finish this activity so Back cannot return to the splash. init() leads here too, and so
        // may both the config error and the banner: only the first call jumps.
        if (jumped) return;
        jumped = true;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LoginModel model= (LoginModel) new SharedPreferencesHelper(getApplicationContext(),"User").
                        getBase64("user");
                if(model!=null){
                    JumpActivity(getBaseContext(), MainActivity.class);
                    finish();
                }else {
                    JumpActivity(getBaseContext(), WeiXinLoginActivity.class);
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    public ImageView textView2() {
        return imageView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code initPermission() passes to requestPermissions.
        if(100 == requestCode){
            // With results [granted, denied] this flag turns true and the settings dialog appears.
            // An empty results array, as when the request is interrupted, counts as no denial, so
            // init() runs.
            boolean anyDenied = false;
            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    anyDenied = true;
                }
            }

            if (anyDenied) {
                // 弹出对话框引导用户去设置
                showPermissionDialog();
            } else {
                // 全部授权完成，进入app
                mvpPresenter.init();
            }
        }
    }

    private void initPermission(){
        mPermissionList.clear();//清空申请的no granted权限
        // Collects each permission not yet granted; the list is only counted below.
        for (int i=0;i<permissions.length;i++){
            if (ContextCompat.checkSelfPermission(this,permissions[i]) != PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size()>0){//有权限没有通过，需要申请
            // Requests the whole array, not only the missing entries. With WRITE_EXTERNAL_STORAGE
            // granted and READ_PHONE_STATE missing, the list holds one entry and both permissions
            // are requested; the granted one comes back as granted.
            ActivityCompat.requestPermissions(this,permissions,100);
        }else{
            //说明权限都已经通过，可以做你想做的事情去
            mvpPresenter.init();
        }
    }
    /**
     * Built by showPermissionDialog() the first time it is needed and reused afterwards.
     */
    AlertDialog mPermissionDialog;
    /**
     * Checked and requested together; the result handler treats any single denial as a refusal of
     * the set.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//文件权限
            Manifest.permission.READ_PHONE_STATE,//电话状态
    };
    /**
     * Refilled on each initPermission() call and holds the permissions still ungranted at that
     * moment.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Package whose app details page the dialog's Settings button opens.
     */
    String mPackName = "com.lanrozo.WangKao";
    /**
     * 权限Dialog
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Going to settings does not call init(). When the user comes back,
                            // onStart runs initPermission() again and re-checks the grants.
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + mPackName);
                           Intent  intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Cancel continues into the app without the denied permissions.
                            mvpPresenter.init();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    /**
     * 关闭Dialog
     */
    private void cancelPermissionDialog(){
        // Only called from that dialog's own buttons, so the dialog already exists here.
        mPermissionDialog.cancel();
    }
    /**
     * Kept so onStart can tell whether the agreement dialog is still open and avoid stacking a
     * second one.
     */
    private Dialog agreementDialog;
    @Override
    protected void onStart() {
        super.onStart();
        // A missing "key" in prefs "One" reads as "2", meaning the agreement has not been
        // accepted. Because this runs in onStart, the dialog shows again each time the activity
        // starts until the user agrees, unless it is still showing (back from a policy page).
        if(new SharedPreferencesHelper(getActivityContext(),"One")
                .getSharedPreference("key","2").equals("2")){
            if (agreementDialog != null && agreementDialog.isShowing()) return;
            MSGDialogView msgDialogView=new MSGDialogView();
            Dialog dialog = msgDialogView.getDialogView(getThisActivity());
            agreementDialog = dialog;
            msgDialogView.getDialogView_View_Confirm().setText("同意");
            msgDialogView.getDialogView_View_Cancel().setText("不同意");
            // Links in the message open WebPageActivity with the clicked URL under "key", where
            // WebPagePresenter reads it; returning true marks the click as handled.
            RichText.fromHtml("欢迎你使用软题库移动APP，软题库APP提供软考大数据智能答题服务，请先阅读<a href='https://m.app.example/yinsi.html'>软题库隐私政策</a>和<a href='https://www.app.example/news/agreement.html'>软题库网服务协议</a>了解我们的隐私政策和服务协议，如同意，请点击“同意”开始使用我们的服务。").urlClick(urls -> {
                Bundle bundle = new Bundle();
                bundle.putString("key",urls);
                JumpBundleActivity(getActivityContext(), WebPageActivity.class,bundle);
                return true;
            }).into(msgDialogView.getDialogView_View_Message());
            msgDialogView.getDialogView_View_Title().setText("用户协议和隐私政策");
            msgDialogView.getDialogView_View_Cancel().setOnClickListener(v->dialog.dismiss());
            msgDialogView.getDialogView_View_Confirm().setOnClickListener(v-> {
                dialog.dismiss();
                // Storing "1" makes later onStart calls skip the dialog and go straight to the
                // permission step.
                new SharedPreferencesHelper(getActivityContext(),"One").put("key","1");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    initPermission();//首次打开权限申请
                }else{
                    mvpPresenter.init();
                    JumpWelcome();
                }
            });
            // A view keeps one click listener, so this replaces the cancel listener set above.
            // Refusing therefore both dismisses the dialog and finishes the activity.
            msgDialogView.getDialogView_View_Cancel().setOnClickListener(v-> {
                dialog.dismiss();
                getThisActivity().finish();
            });
            dialog.show();
        }else{
            // The agreement is already accepted, so this runs the same permission step the Confirm
            // button would.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initPermission();//首次打开权限申请
            }else{
                mvpPresenter.init();
                JumpWelcome();
            }
        }
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Activity getThisActivity() {
        return this;
    }
}
