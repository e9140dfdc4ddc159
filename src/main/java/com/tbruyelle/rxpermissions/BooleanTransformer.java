/*
 * Turns a trigger stream into one Boolean per request. Results are grouped into lists of
 * permissions.length, and ResultsToBooleanFunc yields true only when every permission in a group
 * was granted.
 */
package com.tbruyelle.rxpermissions;

import rx.Observable;

class BooleanTransformer implements Observable.Transformer<Object, Boolean> {

    final RxPermissions requester;
    final String[] permissions;

    BooleanTransformer(RxPermissions requester, String[] permissions) {
        this.requester = requester;
        this.permissions = permissions;
    }

    @Override
    public Observable<Boolean> call(Observable<Object> trigger) {
        return requester.request(trigger, permissions)
                .buffer(permissions.length)
                .flatMap(new ResultsToBooleanFunc(this));
    }
}
