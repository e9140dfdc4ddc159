package com.drarorel.android.cnkimobile.library.interfaces;

import com.drarorel.android.cajreader.CAJObject;

/**
 * Keeps the open reader handles of the library's entries, one handle per entry.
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
