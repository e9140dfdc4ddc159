/*
 * Callbacks for a library top bar: menu, classify, edit, done, cancel and select-all, with text
 * setters and a listener of the same type.
 */
package com.drarorel.android.cnkimobile.library.interfaces;

public interface ILibraryTopBar {
    void setClassifyText();

    void setSelectCountText(int totalnum);

    void onMenu();

    void onClassify();

    void onEdit(boolean isEdit);

    void onDone();
    void onCancel();

    void onSelectAll(boolean bSelectAll);

    void setListener(ILibraryTopBar listener);
}
