// Stand-in for the Polyv live SDK's request registry (com.easefun.polyv.cloudclass.net.PolyvApiManager).
package com.easefun.polyv.cloudclass.net;

public class PolyvApiManager {
    private static final PolyvLiveStatusApi LIVE_STATUS_API = new PolyvLiveStatusApi();

    public static PolyvLiveStatusApi getPolyvLiveStatusApi() {
        return LIVE_STATUS_API;
    }
}
