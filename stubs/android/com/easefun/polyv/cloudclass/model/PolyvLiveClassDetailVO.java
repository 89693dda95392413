// Stand-in for the Polyv live SDK's channel detail (com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO).
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveClassDetailVO {
    private final DataBean data;

    public PolyvLiveClassDetailVO(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private final String rtcType;

        public DataBean(String rtcType) {
            this.rtcType = rtcType;
        }

        /** Engine of the channel's link-mic. */
        public String getRtcType() {
            return rtcType;
        }
    }
}
