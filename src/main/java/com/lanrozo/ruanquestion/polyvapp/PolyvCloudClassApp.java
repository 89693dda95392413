package com.lanrozo.ruanquestion.polyvapp;

import android.app.Application;

/**
 * 保利威云课堂基础配置，记下应用和配置值
 */
public class PolyvCloudClassApp {

    public static Application application;
    public static String aeskey;
    public static String iv;
    public static String config;

    public static void init(Application application, String aeskey, String iv, String config) {
        PolyvCloudClassApp.application = application;
        PolyvCloudClassApp.aeskey = aeskey;
        PolyvCloudClassApp.iv = iv;
        PolyvCloudClassApp.config = config;
    }
}
