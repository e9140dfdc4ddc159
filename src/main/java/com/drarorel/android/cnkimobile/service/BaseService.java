/*
 * Base for services that handle their messages on a private background thread. onCreate starts a
 * HandlerThread and binds a MyHandler to its looper, and each message that handler receives is
 * forwarded to the subclass's handleMessage. Subclasses must call super.onCreate() before they use
 * mHandler. onDestroy quits the thread, so messages still queued are dropped.
 */
package com.drarorel.android.cnkimobile.service;

import android.app.Service;
import android.os.HandlerThread;
import android.os.Message;

import com.drarorel.android.cnkimobile.standard.WeakHandler;

public abstract class BaseService extends Service {
    private HandlerThread mHandlerThread;
    protected MyHandler mHandler;
    protected String TAG = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        mHandlerThread = new HandlerThread("handlerThread");
        mHandlerThread.start();
        // The handler holds the service only weakly, so pending messages do not keep it reachable.
        mHandler = new MyHandler(this, mHandlerThread);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandlerThread != null)
            mHandlerThread.quit();
    }

    public abstract void handleMessage(Message msg);

    /**
     * @param <T> example： BaseService
     */
    protected class MyHandler<T extends BaseService> extends WeakHandler<T> {

        public MyHandler(T object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            getObject().handleMessage(msg);
        }

        @Override
        public T getObject() {
            return super.getObject();
        }

        public MyHandler(T object, HandlerThread thread) {
            super(object, thread);
        }
    }
}
