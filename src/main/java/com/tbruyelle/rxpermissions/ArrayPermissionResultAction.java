/*
 * Routes each Permission result of a multi-permission request to an ArrayPermissionListener,
 * picking granted, deniedOnce or deniedWithNeverAskAgain from the result's flags. Each call passes
 * a single name through the varargs methods, so the listener gets one callback per permission.
 * With a null listener, the call only logs.
 */
package com.tbruyelle.rxpermissions;

import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import rx.functions.Action1;

final class ArrayPermissionResultAction implements Action1<Permission> {
    final PermissionHelper.ArrayPermissionListener listener;

    ArrayPermissionResultAction(PermissionHelper.ArrayPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Permission p) {
        String permission = p.name;
        if (p.granted) {
            LogSuperUtil.i("mycamera", "granted");
            if (listener != null) {
                listener.granted(permission);
            }
        } else if (p.shouldShowRequestPermissionRationale) {
            LogSuperUtil.i("mycamera", "Denied permission once");
            if (listener != null) {
                listener.deniedOnce(permission);
            }
        } else {
            LogSuperUtil.i("mycamera", "Denied permission with ask never again");
            if (listener != null) {
                listener.deniedWithNeverAskAgain(permission);
            }
        }
    }
}
