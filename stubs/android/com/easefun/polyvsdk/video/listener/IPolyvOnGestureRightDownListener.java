// Stand-in for the Polyv VOD SDK listener of the same name.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightDownListener {
    void callback(boolean isFullScreen, boolean isFinished);
}
