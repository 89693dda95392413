/*
 * Tracks the active connection type and reports changes. The constructor records the current type
 * and registers a connectivity broadcast receiver on the application context. Each broadcast
 * re-reads the type and calls the listener only when the type differs from the stored one. The
 * stored type also answers the wifi and mobile queries, and a separate one-way flag records
 * consent to play on mobile data. destroy unregisters the receiver once and drops the listener.
 */
package com.lanrozo.ruanquestion.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络监测：网络类型（wifi / 移动网络）变化时回调
 */
public class PolyvNetworkDetection {

    private Context context;
    private int networkType;
    private boolean allowMobile;
    private boolean registered;
    private IOnNetworkChangedListener onNetworkChangedListener;

    /**
     * Comparing with networkType filters out broadcasts that leave the type unchanged, so the
     * listener only sees real changes, including a change to -1 on disconnect.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int type = getNetworkType();
            if (type != networkType) {
                networkType = type;
                if (onNetworkChangedListener != null) {
                    onNetworkChangedListener.onChanged(type);
                }
            }
        }
    };

    @SuppressWarnings("deprecation")
    public PolyvNetworkDetection(Context context) {
        // The receiver is registered on the application context, so it does not hold the caller's
        // activity; unregisterReceiver in destroy uses this same context.
        this.context = context.getApplicationContext();
        networkType = getNetworkType();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // registered guards destroy, so a second call does not unregister again; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        registered = true;
    }

    /**
     * @return ConnectivityManager.TYPE_WIFI、TYPE_MOBILE 等，没有网络为 -1
     */
    @SuppressWarnings("deprecation")
    private int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but not connected counts as -1, the same as having no network.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public void setOnNetworkChangedListener(IOnNetworkChangedListener onNetworkChangedListener) {
        this.onNetworkChangedListener = onNetworkChangedListener;
    }

    @SuppressWarnings("deprecation")
    public boolean isMobileType() {
        return networkType == ConnectivityManager.TYPE_MOBILE;
    }

    @SuppressWarnings("deprecation")
    public boolean isWifiType() {
        return networkType == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 用户是否同意用移动网络播放
     */
    public boolean isAllowMobile() {
        return allowMobile;
    }

    /**
     * Nothing in this class clears the flag, so consent lasts for the life of this object.
     */
    public void allowMobile() {
        allowMobile = true;
    }

    public void destroy() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        onNetworkChangedListener = null;
    }

    public interface IOnNetworkChangedListener {
        void onChanged(int networkType);
    }
}
