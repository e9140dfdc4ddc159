/*
 * Error callback for multi-permission requests; logging the throwable keeps Rx from raising
 * OnErrorNotImplementedException.
 */
package com.tbruyelle.rxpermissions;

import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import rx.functions.Action1;

final class ArrayThrowableLogAction implements Action1<Throwable> {
    @Override
    public void call(Throwable t) {
        LogSuperUtil.i("mycamera", "t=" + t);
    }
}
