/*
 * Activity base that builds its presenter from createPresenter before super.onCreate, so
 * mvpPresenter is already set throughout onCreate; no views exist yet at that point.
 */
package com.lanrozo.ruanquestion.Base;

import android.os.Bundle;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();
}
