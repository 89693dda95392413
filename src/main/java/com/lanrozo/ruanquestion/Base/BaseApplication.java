/*
 * Keeps the application context in a static field once the app is created; the field is null until
 * onCreate runs.
 */
package com.lanrozo.ruanquestion.Base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
