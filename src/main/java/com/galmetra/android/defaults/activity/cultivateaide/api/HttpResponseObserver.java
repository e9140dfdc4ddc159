/*
 * Adapts an RxJava Observer into two callbacks: each emitted item goes to onSuccess, any Throwable
 * is converted by ThrowableUtil into an AppErrorInfo and passed to onError, and completion does
 * nothing.
 */
package com.galmetra.android.defaults.activity.cultivateaide.api;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;

import rx.Observer;

public abstract class HttpResponseObserver <T> implements Observer<T> {
    public abstract void onError(AppErrorInfo errorInfo);

    public abstract void onSuccess(T response);


    public void onError(Throwable e) {
        AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(e);
        onError(error);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }
}
