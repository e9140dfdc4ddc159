package com.tbruyelle.rxpermissions;

import rx.Observable;

class BooleanTransformer implements Observable.Transformer<Object, Boolean> {

    final o requester;
    final String[] permissions;

    BooleanTransformer(o requester, String[] permissions) {
        this.requester = requester;
        this.permissions = permissions;
    }

    @Override
    public Observable<Boolean> call(Observable<Object> trigger) {
        // Results are grouped into lists of permissions.length items, so one list forms one batch
        // when each permission yields one result.
        return o.access$6300(requester, trigger, permissions)
                .buffer(permissions.length)
                .n(new ResultsToBooleanFunc(this));
    }
}
