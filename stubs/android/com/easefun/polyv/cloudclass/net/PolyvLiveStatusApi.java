// Stand-in for the Polyv live SDK's live status request (answer type of
// com.easefun.polyv.cloudclass.net.PolyvApiManager.getPolyvLiveStatusApi()). There is no live cloud: every
// channel is taken to be on air as a normal live.
package com.easefun.polyv.cloudclass.net;

import android.text.TextUtils;

import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;

import io.reactivex.Observable;

public class PolyvLiveStatusApi {

    public Observable<PolyvLiveStatusVO> geLiveStatusJson(String channelId) {
        return Observable.fromCallable(() -> {
            if (TextUtils.isEmpty(channelId)) {
                throw new IllegalArgumentException("channelId is empty");
            }
            return new PolyvLiveStatusVO("live,alone");
        });
    }
}
