/*
 * Builds a message dialog from a layout and keeps references to its four text views, so callers
 * set the texts and click listeners through the getters. Nothing here adds a listener, so Confirm
 * and Cancel do nothing until the caller sets them. The references belong to the last dialog
 * built, and each call to getDialogView replaces them.
 */
package com.lanrozo.ruanquestion.ThisCustomView;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanrozo.ruanquestion.R;

/**
 * 提示对话框（标题、内容、确定、取消）。先调用 getDialogView，getter 才有值
 */
public class MSGDialogView {

    /**
     * These fields are null until getDialogView has run once.
     */
    private TextView DialogView_View_Title;
    private TextView DialogView_View_Message;
    private TextView DialogView_View_Confirm;
    private TextView DialogView_View_Cancel;

    public Dialog getDialogView(Activity activity) {
        // The one-argument form leaves the dialog closable with the back key.
        return getDialogView(activity, true);
    }

    /**
     * @param cancelable false 时返回键和点外部都不能关闭
     */
    public Dialog getDialogView(Activity activity, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_msg_view, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // Outside touches are always ignored, so with cancelable true only the back key closes the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        DialogView_View_Title = view.findViewById(R.id.MSGDialog_Title);
        DialogView_View_Message = view.findViewById(R.id.MSGDialog_Message);
        DialogView_View_Confirm = view.findViewById(R.id.MSGDialog_Confirm);
        DialogView_View_Cancel = view.findViewById(R.id.MSGDialog_Cancel);
        return dialog;
    }

    public TextView getDialogView_View_Title() {
        return DialogView_View_Title;
    }

    public TextView getDialogView_View_Message() {
        return DialogView_View_Message;
    }

    public TextView getDialogView_View_Confirm() {
        return DialogView_View_Confirm;
    }

    public TextView getDialogView_View_Cancel() {
        return DialogView_View_Cancel;
    }
}
