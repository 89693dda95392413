/*
 * Static helpers that hand a downloaded APK to the system installer, convert dp to pixels, build a
 * grid layout manager that never scrolls, and render HTML whose images load from the network into
 * a TextView.
 */
package com.lanrozo.ruanquestion.Util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrozo.ruanquestion.Base.BaseApplication;

import java.io.File;

public class BaseUtil {

    /**
     * 安装 apk
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the given context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, file URIs cannot be passed to other apps, so the file is wrapped by
        // FileProvider with a read grant. The authority string must match a provider declared for
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, "com.lanrozo.ruanquestion.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static int dip2px(float dpValue) {
        // Uses the system display density and adds 0.5 so that truncation rounds to the nearest
        // pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 不能滚动的列表布局（放在可滚动的页面里用）
     *
     * @param horizontal 是否横向
     * @param spanCount  列数
     */
    public static RecyclerView.LayoutManager getNoScrollRecyclerLayoutManager(boolean horizontal, int spanCount) {
        // Both scroll checks return false, so the RecyclerView leaves scrolling to its parent.
        // spanCount counts columns when vertical and rows when horizontal.
        return new GridLayoutManager(BaseApplication.mContext, spanCount,
                horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
    }

    /**
     * 显示 HTML 文字（含网络图片）
     */
    public static void LookHtmlText(String html, TextView textView, Context context) {
        // Each img tag is resolved by MyImageGetter, which refreshes this TextView once the image
        // arrives. No tag handler is passed.
        textView.setText(Html.fromHtml(html, new ImageGetterUtils.MyImageGetter(context, textView), null));
    }
}
