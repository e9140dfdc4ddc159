/*
 * Routes each Permission result of a single-permission request to a PermissionListener. A granted
 * result calls granted, and a denial with the rationale flag set calls deniedOnce. Any other
 * denial is treated as never-ask-again. Each branch logs under the mycamera tag, and with a null
 * listener the call only logs.
 */
package com.tbruyelle.rxpermissions;

import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import rx.functions.Action1;

/**
 * 请求权限结果集
 */
final class PermissionResultAction implements Action1<Permission> {
    final PermissionHelper.PermissionListener listener;

    PermissionResultAction(PermissionHelper.PermissionListener listener) {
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
