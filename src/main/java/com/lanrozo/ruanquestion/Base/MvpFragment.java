/*
 * Fragment base that builds its presenter after super.onCreate, so mvpPresenter is null in
 * onAttach and set from onCreate onward.
 */
package com.lanrozo.ruanquestion.Base;

import android.os.Bundle;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P mvpPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = createPresenter();
    }

    protected abstract P createPresenter();
}
