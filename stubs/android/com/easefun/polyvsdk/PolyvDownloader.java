// Stand-in for the Polyv VOD SDK's downloader (com.easefun.polyvsdk.PolyvDownloader). There is no video
// cloud: it writes the video file of the vid and bitrate (of the size the video's description gives) in
// the download folder, chunk by chunk on the main thread, reporting progress and then success.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PolyvDownloader {
    private static final int CHUNK = 64 * 1024;

    private final String vid;
    private final int bitrate;
    private final int fileType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPolyvDownloaderProgressListener2 listener;
    private boolean downloading;
    private File dir;

    PolyvDownloader(String vid, int bitrate, int fileType) {
        this.vid = vid;
        this.bitrate = bitrate;
        this.fileType = fileType;
    }

    /** The downloaded video of vid and bitrate in dir. */
    public static File videoFile(File dir, String vid, int bitrate) {
        return new File(dir, vid + "_" + bitrate + ".mp4");
    }

    public void setPolyvDownloadProressListener2(IPolyvDownloaderProgressListener2 listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void start(Context context) {
        if (downloading) {
            return;
        }
        downloading = true;
        dir = PolyvSDKClient.getInstance().getDownloadDir(context);
        handler.post(() -> {
            PolyvVideoVO vo;
            try {
                vo = PolyvSDKUtil.loadVideoJSON2Video(vid);
            } catch (RuntimeException e) {
                fail(PolyvDownloaderErrorReason.ErrorType.VIDEO_INFO_FAIL);
                return;
            }
            long total = vo.getFileSizeMatchVideoType(bitrate, fileType);
            if (total <= 0) {
                fail(PolyvDownloaderErrorReason.ErrorType.BITRATE_NOT_FOUND);
                return;
            }
            writeChunk(total);
        });
    }

    /** Appends one chunk to the unfinished file (a stopped download goes on where it stopped). */
    private void writeChunk(long total) {
        if (!downloading) {
            return;
        }
        File done = videoFile(dir, vid, bitrate);
        File part = new File(done.getPath() + ".part");
        long current;
        try {
            if (dir == null || !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            current = Math.min(part.length(), total);
            int n = (int) Math.min(CHUNK, total - current);
            try (FileOutputStream out = new FileOutputStream(part, true)) {
                out.write(new byte[n]);
            }
            current += n;
            if (current >= total && !part.renameTo(done)) {
                throw new IOException("cannot rename " + part);
            }
        } catch (IOException e) {
            fail(PolyvDownloaderErrorReason.ErrorType.WRITE_FILE_FAIL);
            return;
        }
        if (listener != null) {
            listener.onDownload(current, total);
        }
        if (current < total) {
            handler.post(() -> writeChunk(total));
        } else {
            downloading = false;
            if (listener != null) {
                listener.onDownloadSuccess(bitrate);
            }
        }
    }

    private void fail(PolyvDownloaderErrorReason.ErrorType type) {
        downloading = false;
        if (listener != null) {
            listener.onDownloadFail(new PolyvDownloaderErrorReason(type));
        }
    }

    /** Stops a running download; deletePart drops what was written so far. */
    public void stop(boolean deletePart) {
        downloading = false;
        handler.removeCallbacksAndMessages(null);
        File d = dir != null ? dir : PolyvSDKClient.getInstance().getDownloadDir(null);
        if (deletePart && d != null) {
            new File(videoFile(d, vid, bitrate).getPath() + ".part").delete();
        }
    }

    /** Deletes the downloaded video (and any unfinished part). */
    public boolean deleteVideo() {
        stop(true);
        File d = dir != null ? dir : PolyvSDKClient.getInstance().getDownloadDir(null);
        return d != null && videoFile(d, vid, bitrate).delete();
    }
}
