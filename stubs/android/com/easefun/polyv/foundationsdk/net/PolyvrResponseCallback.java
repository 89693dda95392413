// Stand-in for the Polyv live SDK's answer callback (com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback);
// called on the main thread.
package com.easefun.polyv.foundationsdk.net;

import android.util.Log;

public abstract class PolyvrResponseCallback<T> {
    private static final String TAG = "PolyvrResponseCallback";

    public abstract void onSuccess(T t);

    /** The service refused the request. */
    public void onFailure(PolyvResponseBean<T> responseBean) {
        Log.w(TAG, "onFailure: " + responseBean.getMessage());
    }

    /** The request failed. */
    public void onError(Throwable e) {
        Log.w(TAG, "onError", e);
    }
}
