/*
 * Wraps calls to Observable-returning methods of the target given to setObject. invoke returns at
 * once with a cold Observable. Only on subscription are String arguments JSON-encoded on a copy of
 * the argument array and the target called, and every subscription repeats that call. Errors pass
 * through retryWhen, where a session-expired AppOpenException sends a logout broadcast and the
 * Observable completes with no item.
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

import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;

/**
 * Forwards each call to mObject; unlike CallProxyHandler, the target's result is cast to Observable and
 * the whole chain is returned to the caller.
 */
public class ProxyHandler implements InvocationHandler {

    private Object mObject;

    private void stringToJson(Method method, Object[] args) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();

        Type[] paramArr = method.getGenericParameterTypes();
        for (int i = 0; i < paramArr.length; i++) {
            if (paramArr[i] == String.class) {
                args[i] = gson.toJson(args[i]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        return Observable.just((Object) null).flatMap(new Func1<Object, Observable<?>>() {
            @Override
            public Observable<?> call(Object o) {
                try {
                    // Copying keeps the caller's array untouched, so each subscription encodes
                    // once. "abc" becomes "\"abc\"" every time instead of gaining another layer of
                    // quotes on a second run.
                    Object[] callArgs = args == null ? null : args.clone();
                    stringToJson(method, callArgs);
                    // The target method must return Observable; any other return type fails this cast with
                    // a ClassCastException.
                    return (Observable<?>) method.invoke(mObject, callArgs);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    // A reflective failure is printed and passed on as an error.
                    return Observable.error(e);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    // getCause returns the target's own exception, so the session-expiry check
                    // below sees its real type.
                    return Observable.error(e.getCause());
                }
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                // This handler never emits an item, so the source is never subscribed again;
                // retryWhen here only decides between completing empty and failing.
                return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // Session expiry sends broadcast_logout; every other throwable is handed
                        // on unchanged through Observable.error.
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
        }, Schedulers.trampoline());
    }

    /**
     * mObject is read when the returned Observable is subscribed, not when invoke runs. Setting a
     * new target therefore also redirects Observables already handed out but not yet subscribed.
     */
    public void setObject(Object obj) {
        this.mObject = obj;
    }
}
