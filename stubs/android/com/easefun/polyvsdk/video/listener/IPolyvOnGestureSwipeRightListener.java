// Stand-in for the Polyv VOD SDK listener of the same name.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeRightListener {
    void callback(boolean isFullScreen, int progressSeconds, boolean isFinished);
}
