/*
 * Service that refuses binding. Other code reads the static isflag as shared state to tell whether
 * background audio is playing.
 */
package com.lanrozo.ruanquestion.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台音频服务；isflag 为 true 表示后台正在放音频，这时页面里不能再放语音
 */
public class AudioMp3Service extends Service {

    public static boolean isflag = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null from onBind means clients cannot bind to this service.
        return null;
    }
}
