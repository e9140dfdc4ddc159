package com.drarorel.android.cnkimobile.library.interfaces;

import com.drarorel.android.cajreader.CAJObject;

/**
 * Download handles of the library's books: which handle belongs to which book, both ways.
 */
public interface IHandleCache<T> {
    void clear();

    void remove(CAJObject target);

    void add(CAJObject target, T bean);

    boolean canAdd(T bean);

    boolean canRemove(T bean);

    T get(CAJObject target);

    CAJObject getHandle(T bean);
}
