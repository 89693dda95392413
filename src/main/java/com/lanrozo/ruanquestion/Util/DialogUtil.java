/*
 * Inflates a layout into a title-less dialog, shows it, and returns the inflated view so callers
 * can find and wire its children. Only the most recent dialog is kept, in one static field. Each
 * new call replaces it, so dismiss() closes only the last one created.
 */
package com.lanrozo.ruanquestion.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局的对话框，同一时间只有一个，dismiss() 关闭当前的
 */
public class DialogUtil {

    private static Dialog dialog;

    /**
     * @param mandatory 为 true 时不能取消（返回键、点外面都不关闭）
     * @return 对话框的内容 View
     */
    public static View dialog(Activity activity, int layoutRes, boolean mandatory, int width, int height) {
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A mandatory dialog ignores Back and taps outside, so the caller must close it through
        // dismiss().
        dialog.setCancelable(!mandatory);
        dialog.show();
        // Width and height take pixel values or WindowManager.LayoutParams constants such as
        // MATCH_PARENT or WRAP_CONTENT.
        dialog.getWindow().setLayout(width, height);
        return view;
    }

    /**
     * Same steps as dialog(), but always full width with content height, and it keeps Dialog's
     * default of being cancelable.
     */
    public static View dialog1(Context context, int layoutRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return view;
    }

    public static void dismiss() {
        // Does nothing when no dialog was ever created or the last one is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
