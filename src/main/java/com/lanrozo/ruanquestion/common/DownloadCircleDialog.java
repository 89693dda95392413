/*
 * A title-less dialog that cannot be cancelled, showing a progress bar, a percent label and a
 * message from the dialog_download_circle layout. Callers update it through setProgress and
 * setMsg, and must dismiss it themselves because Back does not close it.
 */
package com.lanrozo.ruanquestion.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrozo.ruanquestion.R;

/**
 * 下载新版本时的进度对话框，不能取消
 */
public class DownloadCircleDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView tv_progress;
    private TextView tv_msg;

    public DownloadCircleDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download_circle);
        setCancelable(false);
        progressBar = findViewById(R.id.DownloadCircle_Progress);
        tv_progress = findViewById(R.id.DownloadCircle_Percent);
        tv_msg = findViewById(R.id.DownloadCircle_Msg);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The label prints the number as given, so the value is expected to be a percentage from 0
        // to 100.
        tv_progress.setText(progress + "%");
    }

    public void setMsg(String msg) {
        tv_msg.setText(msg);
    }
}
