// Stand-in for the Polyv VOD SDK's client settings (com.easefun.polyvsdk.PolyvSDKClient): keeps the
// account settings and the application context; downloads go to the app's files dir.
package com.easefun.polyvsdk;

import android.content.Context;

import java.io.File;

public class PolyvSDKClient {
    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private String userid, secretkey, readtoken, writetoken;
    private Context appContext;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public void settingsWithUserid(String userid, String secretkey, String readtoken, String writetoken) {
        this.userid = userid;
        this.secretkey = secretkey;
        this.readtoken = readtoken;
        this.writetoken = writetoken;
    }

    public void initSetting(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Folder of downloaded videos, in the files dir of the set context (or of the given one); null if neither. */
    public File getDownloadDir(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        return appContext == null ? null : new File(appContext.getFilesDir(), "polyvdownload");
    }
}
