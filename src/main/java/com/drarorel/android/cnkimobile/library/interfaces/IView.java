package com.drarorel.android.cnkimobile.library.interfaces;

/**
 * A screen that a presenter hands its results to.
 */
public interface IView<T, DD> {
    void show(T t, DD dd);
}
