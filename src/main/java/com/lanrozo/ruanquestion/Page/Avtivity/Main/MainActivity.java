/*
 * Main screen after login: a tabbed pager whose tabs and pages MainPresenter sets up through the
 * MainView getters, plus an in-app update flow. On creation it asks the AppVersion endpoint about
 * the account and the latest version. An account state of 2 clears the saved user and sends the
 * user to WeChat login, while a differing version name opens an update dialog once storage
 * permissions are granted. Confirming downloads app/app.apk under Utils.IP to ruanQuestion.apk
 * with a progress dialog and then installs it. On Android 8.0+ it first routes through the
 * unknown-sources settings screen when installs are not yet allowed.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.Main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrozo.ruanquestion.Base.MvpActivity;
import com.lanrozo.ruanquestion.Base.ViewBind;
import com.lanrozo.ruanquestion.Model.AppVersion;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.RetrofitRequestService;
import com.lanrozo.ruanquestion.Net.RetrofitServiceManager;
import com.lanrozo.ruanquestion.Page.Avtivity.WeiXinLogin.WeiXinLoginActivity;
import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.ThisCustomView.NoScrollViewPager;
import com.lanrozo.ruanquestion.Util.BaseUtil;
import com.lanrozo.ruanquestion.Util.DialogUtil;
import com.lanrozo.ruanquestion.Util.DownloadUtils;
import com.lanrozo.ruanquestion.Util.FormatUtils;
import com.lanrozo.ruanquestion.Util.SDUtils;
import com.lanrozo.ruanquestion.Util.SharedPreferencesHelper;
import com.lanrozo.ruanquestion.Util.ToastUtils;
import com.lanrozo.ruanquestion.Util.Utils;
import com.lanrozo.ruanquestion.common.DownloadCircleDialog;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.progressmanager.body.ProgressInfo;

public class MainActivity extends MvpActivity<MainPresenter> implements MainView {

    /**
     * Bound by injectViews and handed to the presenter through the MainView getters.
     */
    @ViewBind(R.id.Main_TabLayout)
    private TabLayout Main_TabLayout;
    @ViewBind(R.id.Main_ViewPager)
    private NoScrollViewPager Main_ViewPager;
    private LoginModel loginModel;
    /**
     * Holds the last version reply whose version differed from the installed one. showNewVersion
     * and installApkO read its mandatory flag, and both are reached only after AppVersion has set
     * it.
     */
    PutModel<AppVersion> versionB;
    /**
     * Created once in onCreate and reused for the progress of each download.
     */
    DownloadCircleDialog dialogProgress;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // The view is attached before init, which calls back through the presenter's view.
        // injectViews must also precede init, because init works on the bound TabLayout and pager.
        mvpPresenter.attachView(this);
        injectViews();
        mvpPresenter.init();
        dialogProgress = new DownloadCircleDialog(this);
        // The version check runs on every creation of this activity.
        AppVersion();
    }

    /**
     * 版本更新
     */
    private void AppVersion(){
        // Token and sf are read from the stored login model with no null check, so this method
        // expects a saved login.
        loginModel = Utils.getLoginModel(this);

        RetrofitServiceManager.getInstance().create(RetrofitRequestService.class).AppVersion(loginModel.getToken(),loginModel.getSf(), Utils.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PutModel<AppVersion>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PutModel<AppVersion> versionB) {
                        // Clears only the "user" key of the "User" preferences that ZHFragment
                        // writes on login, then replaces this screen with the WeChat login
                        // activity.
                        if (versionB.getData().getUserState() == 2){//账号状态异常重新登录
                            SharedPreferencesHelper sph = new SharedPreferencesHelper(MainActivity.this, "User");
                            sph.remove("user");
                            JumpActivity(MainActivity.this, WeiXinLoginActivity.class);
                            finish();
                            Toast.makeText(MainActivity.this, "用户信息变更请重新登录", Toast.LENGTH_SHORT).show();

                        }else{
                            String version = Utils.getVersionName(MainActivity.this);
                            // This is plain string inequality, not an ordering. Any difference
                            // from the server's newVersion opens the dialog; for example, "1.2"
                            // against "1.2.0".
                            if (!version.equals(versionB.getData().getNewVersion())){
                                MainActivity.this.versionB=versionB;
                                showNewVersion();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the main screen stays usable without an
                        // update check.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests storage read and write permissions first. The update dialog is built only in
     * onGranted; a denial just logs, and the user sees no update prompt.
     */
    private void showNewVersion(){
        //请求相关权限
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {

                    Log.e("MainActivity", "以获得权限"+permissions.toString());

                    // The mandatory flag goes to DialogUtil.dialog and also hides the cancel
                    // button, so confirm is the only action shown.
                    View version = DialogUtil.dialog(this, R.layout.dialog_base, versionB.getData().isMandatoryupdate(),WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView title =  version.findViewById(R.id.tv_title);
                    title.setText("发现新版本");
                    TextView content = version.findViewById(R.id.tv_content);
                    content.setText(
                            "更新内容：\n"+versionB.getData().getUpdateDescription()
                    );
                    TextView tv_cancel = version.findViewById(R.id.tv_cancel);
                    tv_cancel.setText("下次再说");
                    tv_cancel.setVisibility(versionB.getData().isMandatoryupdate()?View.GONE:View.VISIBLE);
                    TextView tv_confirm = version.findViewById(R.id.tv_confirm);
                    tv_confirm.setText("更新下载");
                    version.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                        DialogUtil.dismiss();
                    });
                    version.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                        // Downloads from a fixed path under Utils.IP rather than from a URL in the
                        // version reply.
                        downloadApk(MainActivity.this, Utils.IP + "app/app.apk");
                        DialogUtil.dismiss();
                    });
                })
                .onDenied(permissions -> {

                    Log.e("MainActivity", "未获得权限"+permissions.toString());
                })
                .start();
    }
    /**
     * 下载apk，8.0后安装需要判断是否有安装权限
     */
    public void downloadApk(final Activity context, String url) {
        // Keeps the screen on during the download. The flag is cleared when progress reports
        // finished or when the download fails.
        dialogProgress.show();
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
        DownloadUtils.getInstance().download(
                url,
                SDUtils.getDownloadPath(),
                "ruanQuestion.apk",
                new DownloadUtils.OnDownloadListener() {
                    /**
                     * 下载成功
                     */
                    @Override
                    public void onDownloadSuccess() {
                        dialogProgress.dismiss();
                        Log.i("MainActivity","恭喜你下载成功，开始安装！=="+SDUtils.getDownloadPath() + "ruanQuestion.apk");
                        ToastUtils.showToast(MainActivity.this, "恭喜你下载成功，开始安装！");

                        // This is the same path as the download target above, and onActivityResult
                        // rebuilds it the same way, so all three must stay in step.
                        String apkFilePath = SDUtils.getDownloadPath() + "ruanQuestion.apk";
                        installApkO(MainActivity.this, apkFilePath);
                    }

                    /**
                     * @param progress
                     * 下载进度
                     */
                    @Override
                    public void onDownloading(ProgressInfo progress) {
                        dialogProgress.setProgress(progress.getPercent());
                        if (!progress.isFinish()){
                            long speed = progress.getSpeed();
                            // A positive speed is formatted with FormatUtils.formatSize, while
                            // zero or less is printed as the raw number, e.g. "(0/s)正在下载...".
                            dialogProgress.setMsg("(" + (speed > 0 ? FormatUtils.formatSize(context, speed) : speed) + "/s)正在下载...");
                        }else{
                            MainActivity.this.getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
                            dialogProgress.setMsg("下载完成！");
                        }
                    }

                    /**
                     * 下载失败
                     */
                    @Override
                    public void onDownloadFailed() {
                        dialogProgress.dismiss();
                        // 在下载线程回调：提示和清除常亮标记回到主线程
                        runOnUiThread(() -> {
                            ToastUtils.showToast(MainActivity.this, "下载失败！");
                            MainActivity.this.getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
                        });
                    }
                }
        );
    }

    /**
     * On Android 8.0+ it installs only if the app may request package installs. Otherwise a dialog
     * offers the system unknown-sources settings for this package, started with request code
     * 10086. Below 8.0 it installs directly through BaseUtil.installApk.
     */
    private void installApkO(Context context, String filePath) {
        //8.0及以上需要判断是否有安装未知来源应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!this.getPackageManager().canRequestPackageInstalls()) {//没有权限的再次申请
                View version = DialogUtil.dialog(this, R.layout.dialog_base, versionB.getData().isMandatoryupdate(),WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView title = version.findViewById(R.id.tv_title);
                title.setText("安装APK");
                TextView content = version.findViewById(R.id.tv_content);
                content.setText("安装应用需要打开安装未知来源应用权限，请去设置中开启权限");
                TextView tv_cancel = version.findViewById(R.id.tv_cancel);
                tv_cancel.setText("取消");
                tv_cancel.setVisibility(versionB.getData().isMandatoryupdate()?View.GONE:View.VISIBLE);
                TextView tv_confirm = version.findViewById(R.id.tv_confirm);
                tv_confirm.setText("申请权限");
                version.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                    DialogUtil.dismiss();
                });
                version.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                    // The package is written out literally, so it must match the application id
                    // for the settings screen to open this app's entry.
                    Uri packageURI = Uri.parse("package:com.lanrozo.ruanquestion");
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, 10086);

                    DialogUtil.dismiss();
                });

            } else {
                Log.i("MainActivity", "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                BaseUtil.installApk(context, filePath);
            }
        } else {//8.0以下
            BaseUtil.installApk(context, filePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for 10086 whatever the result code, so installApkO re-checks the permission and
        // shows its dialog again if installs are still not allowed.
        if(requestCode == 10086){
            Log.i("MainAvtivity","设置了安装未知应用后的回调。。。");
            String apkFilePath = SDUtils.getDownloadPath() + "ruanQuestion.apk";
            installApkO(this,apkFilePath);
        }
    }

    @Override
    public TabLayout getMain_TabLayout() {
        return Main_TabLayout;
    }

    @Override
    public NoScrollViewPager getMain_ViewPager() {
        return Main_ViewPager;
    }


    @Override
    public void onBackPressed() {
        // Back is handled entirely by OnTwoBack; super.onBackPressed is not called here.
        OnTwoBack();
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
