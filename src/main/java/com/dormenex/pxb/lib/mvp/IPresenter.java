package com.dormenex.pxb.lib.mvp;

/**
 * A presenter; the view releases it in onDestroy through unSubscribe.
 */
public interface IPresenter {

    /**
     * Loads what the screen shows first.
     */
    void getData();

    /**
     * Cancels every request the presenter still has running.
     */
    void unSubscribe();
}
