// Stand-in for the Polyv live SDK's live status (com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO).
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveStatusVO {
    private final String data;

    public PolyvLiveStatusVO(String data) {
        this.data = data;
    }

    /** "status,type", e.g. "live,alone" (type "alone" = normal live, without slides). */
    public String getData() {
        return data;
    }
}
