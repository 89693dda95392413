/*
 * Downloads one file per call with OkHttp on OkHttp's own threads and reports back through a
 * Handler on the main looper. getInstance returns a lazily built shared object, so all downloads
 * share one client. download enqueues the request, streams the body to disk in 8 KB chunks, and
 * posts progress as it reads. It then posts success with the absolute path, or failure on any
 * IOException or non-2xx status.
 */
package com.lanrozo.ruanquestion.Page.Service;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件到 saveDir，文件名取网址最后一段；回调都在主线程
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtil getInstance() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param id      下载编号（通知 id），作为请求的 tag
     * @param url     下载地址
     * @param saveDir 保存目录
     */
    public void download(int id, final String url, final String saveDir, final OnDownloadListener listener) {
        // The id is attached as the request's tag.
        Request request = new Request.Builder().url(url).tag(id).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The name is the text after the last slash, so any query string stays in it:
                // a/b.apk?x=1 gives b.apk?x=1.
                File file = new File(saveDir, url.substring(url.lastIndexOf("/") + 1));
                try (ResponseBody body = response.body()) {
                    // A non-2xx status goes through the same catch as read errors, so the listener
                    // gets onDownloadFailed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates saveDir and its parents if they are missing.
                    file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long sum = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            sum += len;
                            //每增加 1% 通知一次
                            if (total > 0 && (int) (sum * 100 / total) != last) {
                                last = (int) (sum * 100 / total);
                                final double progress = sum * 100.0 / total;
                                handler.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    final String path = file.getAbsolutePath();
                    handler.post(() -> listener.onDownloadSuccess(path));
                } catch (IOException e) {
                    handler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功，path 为文件路径
         */
        void onDownloadSuccess(String path);

        /**
         * 下载进度（0-100）
         */
        void onDownloading(double progress);

        void onDownloadFailed();
    }
}
