// Stand-in for the Polyv live SDK's login check (com.easefun.polyv.businesssdk.service.PolyvLoginManager).
// There is no live cloud: a login is accepted when the account and the channel are given.
package com.easefun.polyv.businesssdk.service;

import android.text.TextUtils;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PolyvLoginManager {

    /** Answers on the main thread: the channel's chat domain, or a refusal naming what is missing. */
    public static Disposable checkLoginToken(String userId, String appSecret, String appId, String channelId,
                                             String vid, PolyvrResponseCallback<PolyvChatDomain> callback) {
        String missing = TextUtils.isEmpty(userId) ? "userId" : TextUtils.isEmpty(appSecret) ? "appSecret"
                : TextUtils.isEmpty(appId) ? "appId" : TextUtils.isEmpty(channelId) ? "channelId" : null;
        return Observable.just(missing == null ? "" : missing)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> {
                    if (m.isEmpty()) {
                        callback.onSuccess(new PolyvChatDomain(channelId));
                    } else {
                        callback.onFailure(new PolyvResponseBean<>(m + " 为空"));
                    }
                }, callback::onError);
    }
}
