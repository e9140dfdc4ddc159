/*
 * Stand-in for the xUtils3 sample's DownloadViewHolder (shipped here under
 * com.lidroid.xutils.download; no registry serves it): what a download reports, on the main thread.
 */
package com.lidroid.xutils.download;

import android.view.View;

import com.lidroid.xutils.common.Callback;

import java.io.File;

public abstract class DownloadHolder {
    protected final View view;

    public DownloadHolder(View view) {
        this.view = view;
    }

    public void onWaiting() {
    }

    public void onStarted() {
    }

    public void onLoading(long total, long current) {
    }

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public void onCancelled(Callback.CancelledException cex) {
    }
}
