/*
 * Downloads an update APK from the server into the public Downloads folder and then opens the
 * system installer for it. onCreate registers a low-importance notification channel and, on
 * Android O and later, puts the service in the foreground. Each start command calls kaishi, which
 * fetches the NotificationManager, posts a "downloading" notification through setTongzhi, and
 * hands the download to DownloadUtil. Both the success and failure callbacks make that
 * notification dismissible and stop the service. Success also renames the file and starts the
 * install intent.
 */
package com.lanrozo.ruanquestion.Page.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lanrozo.ruanquestion.R;
import com.lanrozo.ruanquestion.Util.Utils;

import java.io.File;

/**
 * 更新
 */
public class VersionService extends Service {
    /**
     * Assigned in kaishi, which must run before setTongzhi or the callbacks call notify on it.
     */
    private NotificationManager mNotificationManager;
    /**
     * Created lazily by the first setTongzhi call and reused by the download callbacks.
     */
    private NotificationCompat.Builder builder;
    final String CHANNEL_ID = "channel_id_1";
    final String CHANNEL_NAME = "channel_name_1";
    /**
     * Never reassigned, so every notify call here posts under id 0. The 4567 given to kaishi goes
     * only to DownloadUtil.
     */
    int notificationId = 0;
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //创建NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            //使用Notification的Builder创建一个指定channel的Notification
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID).build();
            // Foreground notification id 1 differs from the download notification id 0, so they
            // are separate notifications.
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request runs a new download with id 4567.
        kaishi(4567);
        return super.onStartCommand(intent, flags, startId);
    }

    private String Download = Utils.IP + "app/app.apk";
public void xiaz(int notificationId){
    try {
        // The file is saved under the public Downloads directory, and the callbacks below receive
        // its result.
        DownloadUtil.getInstance().download(notificationId,Download, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                install(path);
                // Turns the ongoing notification into a dismissible one before the service stops
                // itself.
                builder.setAutoCancel(true);//自己维护通知的消失
                builder.setOngoing(false);
                mNotificationManager.notify(VersionService.this.notificationId, builder.build());
                stopSelf();
            }

            @Override
            public void onDownloading(double progress) {
            }

            @Override
            public void onDownloadFailed() {
                Toast.makeText(VersionService.this,"下载失败",Toast.LENGTH_SHORT).show();
                builder.setAutoCancel(true);//自己维护通知的消失
                builder.setOngoing(false);
                mNotificationManager.notify(VersionService.this.notificationId, builder.build());
                stopSelf();
            }
        });
    }catch (Exception e){

    }
}

    /**
     * 设置Notification
     */
    private void setTongzhi(int currentProgress) {
        // The first call builds the notification. Later calls only change its progress, out of a
        // maximum of 100.
        if (builder != null){
            builder.setProgress(100,currentProgress,false);

        }else {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.xiazai)//设置通知小图标
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logos))//设置通知大图标
                    .setContentTitle("新版本下载")//设置通知标题
                    .setContentText("下载中...")
                    .setOngoing(true)//设置处于运行状态，不让用户滑动消失
                    .setAutoCancel(false);//点击通知不自动取消

        }
        mNotificationManager.notify(notificationId, builder.build());
    }
    private void install(final String apkPath) {
        try {
            final File apkFile = new File(apkPath);
            // The return value of renameTo is not checked. The following lines always use the
            // target path ruantiku.apk.
            apkFile.renameTo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/ruantiku.apk"));
                File mApkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/ruantiku.apk");
            Log.i("VersionService","开始执行安装: " +mApkFile.getName());
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N on, the file is exposed through the FileProvider authority as a
            // content URI with a read grant. Older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(this, "com.lanrozo.ruanquestion.fileprovider", mApkFile);
                Log.w("VersionService","正常进行安装1");
                install.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");
            } else {
                Log.w("VersionService","正常进行安装");
                install.setDataAndType(Uri.fromFile(mApkFile),
                        "application/vnd.android.package-archive");
            }
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void kaishi(int notificationId){
        //获取系统的系统服务
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builds the notification before the download starts, so the callbacks find builder
        // non-null.
        setTongzhi(0);
        xiaz(notificationId);
    }
}
