/*
 * Base fragment that ties a presenter and a message handler to the fragment lifecycle. onCreate
 * builds the presenter through createPresent, initData attaches this view to it and calls fetch,
 * and onDestroy detaches and clears it before calling the subclass's clear. Messages go through
 * mHandler, which a subclass must assign; MyHandler passes each message it handles back to that
 * fragment's handleMessage. Each send helper and getMessage does nothing, or returns null, while
 * mHandler is unset.
 */
package com.drarorel.android.cnkimobile.library.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.library.interfaces.IView;
import com.drarorel.android.cnkimobile.library.re.Presenter;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.fragment.BaseFragment;

/**
 * 需要重写
 * show(T obj, DD function)
 * createPresent
 * clear
 * handleMessage
 */
public abstract class BaseFragmentEx<T, DD> extends BaseFragment implements IView<T, DD> {
    public Presenter<IView<T, DD>> mPresent;
    protected MyHandler mHandler;




    public Message getMessage(){
        if(mHandler != null){
            return mHandler.obtainMessage();
        }
        return null;
    }


    @Override
    public void initData() {
        super.initData();
        // mPresent is assigned in onCreate, so initData must run after onCreate or this line
        // throws NullPointerException.
        mPresent.attach(this);
        mPresent.fetch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresent = createPresent();

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mPresent.dettach();
        mPresent.clear();
        clear();
    }

    public abstract void clear();

    public abstract Presenter<IView<T, DD>> createPresent();

    /**
     * delay is in milliseconds, as for Handler.sendEmptyMessageDelayed.
     */
    public void sendEmptyMessageDelay(int what, long delay){
        if(mHandler!=null){
            mHandler.sendEmptyMessageDelayed(what,delay);
        }
    }
    public void sendMessage(int what) {
        if(mHandler != null){
            mHandler.sendEmptyMessage(what);
        }
    }

    public void sendMessage(Message msg) {
        if(mHandler !=  null && msg != null){
            mHandler.sendMessage(msg);
        }
    }

    public abstract void handleMessage(Message message);

    /**
     * 主线程消息类
     */
    public static class MyHandler<T extends BaseFragmentEx> extends WeakHandler<T>{

        public MyHandler(T object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            this.getObject().handleMessage(msg);
        }
    }

}
