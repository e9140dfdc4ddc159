package com.galmetra.android.defaults.activity.view.lock.listener;

/**
 * <p>An interface of un-matched exceed boundary listener.</p>
 */
public interface GestureUnmatchedExceedListener {
    /**
     * <p>Called when the boundary of un-matched times is reached.</p>
     */
    void onUnmatchedExceedBoundary();
}
