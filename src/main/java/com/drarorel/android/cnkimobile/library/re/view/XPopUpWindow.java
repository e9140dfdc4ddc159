package com.drarorel.android.cnkimobile.library.re.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup of the library's edit-mode bottom menu.
 */
public class XPopUpWindow extends PopupWindow {

    public XPopUpWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
