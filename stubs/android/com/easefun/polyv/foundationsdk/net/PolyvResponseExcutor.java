// Stand-in for the Polyv live SDK's request runner (com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor).
package com.easefun.polyv.foundationsdk.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PolyvResponseExcutor {

    /** Runs the request and hands its answer, or its error, to the callback on the main thread. */
    public static <T> Disposable excuteUndefinData(Observable<T> observable, PolyvrResponseCallback<T> callback) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(callback::onSuccess, callback::onError);
    }
}
