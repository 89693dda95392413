/*
 * Presenter for the video detail screen; its init() sets up nothing.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.VideoDetailA;

import com.lanrozo.ruanquestion.Base.BasePresenter;

public class VideoDetailPresenter extends BasePresenter <VideoDetailView>  {
    @Override
    public void init() {
    }
}
