package com.drarorel.android.cnkimobile.library.re;

import android.text.Editable;

/**
 * The library's search box: its text changing, and leaving the search.
 */
public interface IOnLibrarySearch {
    void onTextChanged(Editable s);

    void onCancel();
}
