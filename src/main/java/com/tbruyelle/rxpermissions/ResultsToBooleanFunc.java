/*
 * Reduces a list of Permission results to one Boolean. An empty list emits nothing, the first
 * ungranted entry yields false, and otherwise the result is true. For example, [granted, denied]
 * gives false.
 */
package com.tbruyelle.rxpermissions;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class ResultsToBooleanFunc implements Func1<List<Permission>, Observable<Boolean>> {

    final BooleanTransformer transformer;

    ResultsToBooleanFunc(BooleanTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public Observable<Boolean> call(List<Permission> results) {
        if (results.isEmpty()) {
            return Observable.empty();
        }
        for (Permission p : results) {
            if (!p.granted) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
