/*
 * Presenter for CacheVideoView whose init hook does no work, so attaching it sets nothing up.
 */
package com.lanrozo.ruanquestion.Page.Avtivity.CacheVideoA;

import com.lanrozo.ruanquestion.Base.BasePresenter;

public class CacheVideoPresenter extends BasePresenter<CacheVideoView> {

    @Override
    public void init() {

    }
}
