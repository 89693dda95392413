/*
 * Returns the active network's ConnectivityManager type, or -1 when there is no connectivity
 * service, no active network, or the network is not connected.
 */
package com.lanrozo.ruanquestion.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetStateUtil {

    /**
     * -1 没有网络，其它为当前网络类型（ConnectivityManager.TYPE_*）
     */
    public static int getNetWrokState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
