package com.drarorel.android.cnkimobile.library.re;

/**
 * Buttons of the library's edit-mode bottom menu.
 */
public interface IBottomMenuListener {
    void onMoveToGroup();

    void onDelete();
}
