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

import rx.c.z;
import rx.g.c_2;
import rx.ha;

/**
 * Forwards each call to mObject; unlike CallProxyHandler, the target's result is cast to ha and
 * the whole chain is returned to the caller.
 */
public class ProxyHandler implements InvocationHandler {

    private Object mObject;

    /**
     * Rewrites every String-typed argument in place as its JSON text, e.g. abc becomes "abc".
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

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        return ha.d((Object) null).n(new z<Object, ha<?>>() {
            @Override
            public ha<?> call(Object o) {
                try {
                    stringToJson(method, args);
                    // The target method must return ha; any other return type fails this cast with
                    // a ClassCastException.
                    return (ha<?>) method.invoke(mObject, args);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // A reflective failure is only printed, and this function yields null.
                return null;
            }
        }).c(new z<ha<? extends Throwable>, ha<?>>() {
            @Override
            public ha<?> call(ha<? extends Throwable> observable) {
                return observable.n(new z<Throwable, ha<?>>() {
                    @Override
                    public ha<?> call(Throwable throwable) {
                        // Session expiry sends broadcast_logout; every other throwable is handed
                        // on unchanged through ha.a.
                        if (throwable instanceof AppOpenException
                                && "open.session.expired".equals(((AppOpenException) throwable).getErrorCode())) {
                                Intent intent = new Intent();
                                intent.setAction("broadcast_logout");
                                MainApplication.getInstance().sendBroadcast(intent);
                                return ha.h();
                        }
                        return ha.a(throwable);
                    }
                });
            }
        }, c_2.h());
    }

    /**
     * Sets the object that the next invoke calls.
     */
    public void setObject(Object obj) {
        this.mObject = obj;
    }
}
