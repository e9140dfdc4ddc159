package com.drarorel.android.cnkimobile.library.interfaces;

/**
 * Decides whether a book may get a download handle cached for it, and whether its handle may be
 * dropped.
 */
public interface ICanRemove<T> {
    boolean canAddHandle(T data);

    boolean canRemoveHandle(T data);
}
