/*
 * Transformer that hands the trigger stream and permission names to RxPermissions.request and
 * passes each Permission result through unchanged, without the grouping that BooleanTransformer
 * applies.
 */
package com.tbruyelle.rxpermissions;

import rx.Observable;

class PermissionTransformer implements Observable.Transformer<Object, Permission> {

    final RxPermissions requester;
    final String[] permissions;

    PermissionTransformer(RxPermissions requester, String[] permissions) {
        this.requester = requester;
        this.permissions = permissions;
    }

    @Override
    public Observable<Permission> call(Observable<Object> trigger) {
        return requester.request(trigger, permissions);
    }
}
