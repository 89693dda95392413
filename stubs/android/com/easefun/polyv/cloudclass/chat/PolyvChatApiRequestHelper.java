// Stand-in for the Polyv live SDK's channel requests (com.easefun.polyv.cloudclass.chat.PolyvChatApiRequestHelper).
// There is no live cloud: every channel links its mics with the "agora" engine.
package com.easefun.polyv.cloudclass.chat;

import android.text.TextUtils;

import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;

import io.reactivex.Observable;

public class PolyvChatApiRequestHelper {
    private static final PolyvChatApiRequestHelper INSTANCE = new PolyvChatApiRequestHelper();

    public static PolyvChatApiRequestHelper getInstance() {
        return INSTANCE;
    }

    public Observable<PolyvLiveClassDetailVO> requestLiveClassDetailApi(String channelId) {
        return Observable.fromCallable(() -> {
            if (TextUtils.isEmpty(channelId)) {
                throw new IllegalArgumentException("channelId is empty");
            }
            return new PolyvLiveClassDetailVO(new PolyvLiveClassDetailVO.DataBean("agora"));
        });
    }
}
