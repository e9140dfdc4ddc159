/*
 * Handler that refers to its owner through a WeakReference, so queued messages do not keep the
 * owner alive. getObject() returns null when no owner was given or when it has been collected.
 */
package com.drarorel.android.cnkimobile.standard;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    private WeakReference<T> mReference;

    public WeakHandler(T object) {
        if (object != null) {
            mReference = new WeakReference<T>(object);
        }
    }

    public WeakHandler(T object, HandlerThread thread) {
        // The thread must already be started, as BaseService does, because getLooper() needs a
        // running thread.
        super(thread.getLooper());
        if (object != null) {
            mReference = new WeakReference<T>(object);
        }
    }

    public T getObject() {
        if (mReference == null)
            return null;
        return mReference.get();
    }
}
