/*
 * Holds one Retrofit set up with three converter factories and an RxJava 2 call adapter. Retrofit
 * asks the factories in the order they were added, so String bodies go to StringConverter, a raw
 * PutModel goes to OutPutJsonConverter, and everything else goes to Gson. Every constructor call
 * replaces the shared instance, so the newest one wins.
 */
package com.lanrozo.ruanquestion.Net;

import com.lanrozo.ruanquestion.Net.ConvertersFractory.OutPutJsonConverterFactory;
import com.lanrozo.ruanquestion.Net.ConvertersFractory.StringConverterFactory;
import com.lanrozo.ruanquestion.Util.Utils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 统一的 Retrofit 管理。new RetrofitServiceManager(url) 之后 getInstance() 就用这个地址；
 * 没有设置过时用 Utils.IP。
 */
public class RetrofitServiceManager {

    private static RetrofitServiceManager instance;

    private final Retrofit mRetrofit;

    public RetrofitServiceManager(String baseUrl) {
        // Retrofit rejects a base URL whose path does not end in a slash.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(OutPutJsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Locks the same class monitor as the static synchronized getInstance, so the write is
        // seen there.
        synchronized (RetrofitServiceManager.class) {
            instance = this;
        }
    }

    public static synchronized RetrofitServiceManager getInstance() {
        if (instance == null) {
            new RetrofitServiceManager(Utils.IP);
        }
        return instance;
    }

    /**
     * 获取对应的Service
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
