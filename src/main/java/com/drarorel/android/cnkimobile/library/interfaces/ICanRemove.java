package com.drarorel.android.cnkimobile.library.interfaces;

/**
 * Decides whether a library entry may get a reader handle (add) or give it up (remove).
 */
public interface ICanRemove<T> {
    boolean canAddHandle(T data);

    boolean canRemoveHandle(T data);
}
