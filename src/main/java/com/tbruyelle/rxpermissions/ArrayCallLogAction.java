/*
 * Completion callback for multi-permission requests; it logs the word call under the mycamera tag.
 */
package com.tbruyelle.rxpermissions;

import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import rx.functions.Action0;

final class ArrayCallLogAction implements Action0 {
    @Override
    public void call() {
        LogSuperUtil.i("mycamera", "call");
    }
}
