package com.midarel.cloud;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs MidarelManager's timed upload on the main looper.
 */
class DelayedHandler extends Handler {
    final MidarelManager manager;

    DelayedHandler(MidarelManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }
}
