package com.drarorel.android.cnkimobile.library.re;

import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;

/**
 * Joins a screen (the view) to its model. The view is held only while attached: after dettach,
 * get() gives null, so results that come late are dropped.
 */
public abstract class Presenter<V> {
    private V mView;

    public void attach(V view) {
        mView = view;
    }

    public void dettach() {
        mView = null;
    }

    public V get() {
        return mView;
    }

    public void clear() {
        mView = null;
    }

    public abstract void fetch();

    public abstract void fetch(int id);

    public void fetch(String action, Object[] param) {
    }

    /**
     * Runs the function registered under the name and gives back its result, or null when no such
     * function is registered.
     */
    public <T> T fetchRes(String action, Object[] param) {
        FunctionEx function = FunctionManager.getInstance().getFunctionEx(action);
        if (function == null) {
            return null;
        }
        return function.runFunction(param);
    }
}
