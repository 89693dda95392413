/*
 * Downloads one URL to a file on a new background thread, streaming 8 KB chunks to disk through a
 * shared OkHttpClient. About every 200 ms a ProgressInfo snapshot is posted to the main thread
 * through a main-looper Handler. When the stream ends, one final snapshot is posted, followed by
 * the success callback. Any IOException calls the failure callback directly on the download
 * thread.
 */
package com.lanrozo.ruanquestion.Util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（apk 更新）。在子线程下载；进度和成功在主线程回调，失败在下载线程回调。
 */
public class DownloadUtils {

    private static DownloadUtils downloadUtils;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazily created under a class lock, so every caller shares one client and one main-thread
     * Handler.
     */
    public static synchronized DownloadUtils getInstance() {
        if (downloadUtils == null) {
            downloadUtils = new DownloadUtils();
        }
        return downloadUtils;
    }

    /**
     * @param url      下载地址
     * @param saveDir  保存目录
     * @param fileName 保存的文件名
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        new Thread(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = okHttpClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is turned into an IOException, so it takes
                // the same failure path as a network error.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                File dir = new File(saveDir);
                // The mkdirs result is ignored. If the directory cannot be created, opening the
                // FileOutputStream throws and the failure callback runs.
                dir.mkdirs();
                // OkHttp reports -1 when the server sends no length. Interim snapshots then carry
                // -1 as the total.
                long total = body.contentLength();
                long sum = 0;
                long eachBytes = 0;
                long lastTime = SystemClock.elapsedRealtime();
                byte[] buf = new byte[8192];
                try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(new File(dir, fileName))) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        sum += len;
                        // eachBytes counts only the bytes since the last report. Together with the
                        // interval it gives a speed; for example, 400000 bytes in 200 ms.
                        eachBytes += len;
                        long now = SystemClock.elapsedRealtime();
                        //每 200 毫秒通知一次进度
                        if (now - lastTime >= 200) {
                            post(listener, progress(sum, total, eachBytes, now - lastTime, false));
                            eachBytes = 0;
                            lastTime = now;
                        }
                    }
                }
                // The final snapshot is marked finished. When the length was unknown, total falls
                // back to the bytes read, so sum 5000 with total -1 is reported as 5000 of 5000.
                post(listener, progress(sum, total > 0 ? total : sum, eachBytes, SystemClock.elapsedRealtime() - lastTime, true));
                // Posted on the same Handler right after the final progress, so listeners see the
                // finished progress before success.
                handler.post(listener::onDownloadSuccess);
            } catch (IOException e) {
                e.printStackTrace();
                // Runs on the download thread, so a listener must switch to the main thread before
                // touching views.
                listener.onDownloadFailed();
            }
        }).start();
    }

    private ProgressInfo progress(long current, long total, long eachBytes, long intervalTime, boolean finish) {
        ProgressInfo info = new ProgressInfo();
        info.setCurrentbytes(current);
        info.setContentLength(total);
        info.setEachBytes(eachBytes);
        info.setIntervalTime(intervalTime);
        info.setFinish(finish);
        return info;
    }

    private void post(final OnDownloadListener listener, final ProgressInfo info) {
        handler.post(() -> listener.onDownloading(info));
    }

    public interface OnDownloadListener {
        /**
         * 下载成功（主线程）
         */
        void onDownloadSuccess();

        /**
         * 下载进度（主线程）
         */
        void onDownloading(ProgressInfo progressInfo);

        /**
         * 下载失败（下载线程）
         */
        void onDownloadFailed();
    }
}
