/*
 * Maps each trigger emission to a fresh requestImplementation call for the stored permissions. The
 * emitted value itself is ignored, so every trigger starts a new request.
 */
package com.tbruyelle.rxpermissions;

import rx.Observable;
import rx.functions.Func1;

class RequestFunc implements Func1<Object, Observable<Permission>> {

    final RxPermissions requester;
    final String[] permissions;

    RequestFunc(RxPermissions requester, String[] permissions) {
        this.requester = requester;
        this.permissions = permissions;
    }

    @Override
    public Observable<Permission> call(Object trigger) {
        return requester.requestImplementation(permissions);
    }
}
