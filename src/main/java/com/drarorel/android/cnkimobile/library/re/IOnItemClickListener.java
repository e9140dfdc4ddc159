package com.drarorel.android.cnkimobile.library.re;

import android.view.View;
import android.widget.AdapterView;

/**
 * A group picked in the library's group list.
 */
public interface IOnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, ClassListCell item);
}
