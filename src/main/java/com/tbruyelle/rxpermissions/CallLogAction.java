/*
 * Completion callback for single-permission requests; it logs call under the mycamera tag.
 */
package com.tbruyelle.rxpermissions;

import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import rx.functions.Action0;

final class CallLogAction implements Action0 {
    @Override
    public void call() {
        LogSuperUtil.i("mycamera", "call");
    }
}
