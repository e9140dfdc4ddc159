package com.drarorel.android.cnkimoble.controllerview;

/**
 * Told by a home page block when its request starts and when its answer is in, so the page can
 * show and hide its refresh state.
 */
public interface CommonControllerViewDataCallBack {
    void onRequest();

    void onResponse();
}
