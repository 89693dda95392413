/*
 * Builds a plain dialog from the loading layout with no title and a transparent window, so only
 * the layout's own drawing shows.
 */
package com.lanrozo.ruanquestion.ThisCustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.lanrozo.ruanquestion.R;

/**
 * 加载中对话框，调用者自己 show()/dismiss()
 */
public class LoadingDialogView {

    public static Dialog getDialogView(Context context) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading_view);
        // Touching outside does nothing, but the back key still cancels, since cancelable keeps
        // its default of true.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
