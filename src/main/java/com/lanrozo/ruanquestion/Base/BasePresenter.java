/*
 * Presenter base: mvpView stays null until attachView is called, and subclasses put their setup in
 * init.
 */
package com.lanrozo.ruanquestion.Base;

public abstract class BasePresenter<V extends BaseView> {
    protected V mvpView;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public abstract void init();
}
