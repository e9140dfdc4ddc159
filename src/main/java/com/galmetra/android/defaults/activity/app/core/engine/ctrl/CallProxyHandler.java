/*
 * Invokes the target given to setObject through a reflective proxy and waits for the result on the
 * calling thread. String arguments are first rewritten as JSON string literals in the caller's own
 * array, and then the call runs inside an Rx chain. The subscriber stores the value or the error
 * in one-element arrays, and invoke returns or rethrows it once subscribe returns. If the target
 * fails with the session-expired error code, a logout broadcast is sent instead of an error, and
 * the call then returns null.
 */
package com.galmetra.android.defaults.activity.app.core.engine.ctrl;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.domain.AppOpenException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;

/**
 * Forwards each call to mObject and returns the result.
 */
public class CallProxyHandler implements InvocationHandler {

    private Object mObject;

    /**
     * Replaces each argument whose declared type is String with its JSON encoding, in place, so
     * "abc" becomes "\"abc\"" and a null becomes the text "null".
     */
    private void stringToJson(Method method, Object[] args) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();

        Type[] paramArr = method.getGenericParameterTypes();
        for (int i = 0; i < paramArr.length; i++) {
            if (paramArr[i] == String.class) {
                args[i] = gson.toJson(args[i]);
            }
        }
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args)
            throws Throwable {
        // One-element arrays let the anonymous callbacks hand back their outcome. This works
        // because just, flatMap and the trampoline scheduler all run on this thread before
        // subscribe returns.
        final Object[] result = new Object[1];
        final Throwable[] failure = new Throwable[1];
        Observable.just((Object) null).flatMap(new Func1<Object, Observable<?>>() {
            @Override
            public Observable<?> call(Object o) {
                try {
                    stringToJson(method, args);
                    return Observable.just(method.invoke(mObject, args));

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return Observable.error(e);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    // Unwraps the target's own exception so that the session-expiry check below
                    // sees it rather than the reflection wrapper.
                    return Observable.error(e.getTargetException());
                }
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                // This handler never emits an item, so the call is never repeated; the chain
                // either completes empty or ends with the error.
                return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // A session-expired AppOpenException sends broadcast_logout; every other
                        // throwable is handed on unchanged through Observable.error.
                        if (throwable instanceof AppOpenException
                                && "open.session.expired".equals(((AppOpenException) throwable).getErrorCode())) {
                            Intent intent = new Intent();
                            intent.setAction("broadcast_logout");
                            MainApplication.getInstance().sendBroadcast(intent);
                            return Observable.empty();
                        }
                        return Observable.error(throwable);
                    }
                });
            }
        }, Schedulers.trampoline()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                result[0] = obj;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                failure[0] = throwable;
            }
        });

        if (failure[0] != null) {
            throw failure[0];
        }
        // mObject stays the call target; the result of this call is returned here.
        return result[0];
    }

    public void setObject(Object obj) {
        this.mObject = obj;
    }
}
