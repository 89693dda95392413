// Stand-in for the Polyv live SDK's refused-answer bean (com.easefun.polyv.foundationsdk.net.PolyvResponseBean).
package com.easefun.polyv.foundationsdk.net;

public class PolyvResponseBean<T> {
    private final String message;

    public PolyvResponseBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
