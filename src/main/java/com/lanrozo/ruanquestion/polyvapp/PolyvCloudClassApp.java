/*
 * Keeps the Application in a static field for other code to read; init stores only the
 * application.
 */
package com.lanrozo.ruanquestion.polyvapp;

import android.app.Application;

/**
 * 保利威云课堂基础配置，记下应用
 */
public class PolyvCloudClassApp {

    public static Application application;

    public static void init(Application application, String aeskey, String iv, String config) {
        PolyvCloudClassApp.application = application;
    }
}
