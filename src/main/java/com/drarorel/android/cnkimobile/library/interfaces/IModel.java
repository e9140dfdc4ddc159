package com.drarorel.android.cnkimobile.library.interfaces;

/**
 * Where a presenter gets its data: setData gives the arguments, getData starts the work, either
 * with a listener for the result or with the arguments of a named function.
 */
public interface IModel {

    interface OnCompleteListener<T, DD> {
        void onComplete(T t, DD dd);
    }

    <T> void setData(T t);

    void getData(String key, OnCompleteListener listener);

    void getData(String key, Object[] params);

    /**
     * A named function without arguments.
     */
    default void getData(String key) {
        getData(key, new Object[0]);
    }
}
