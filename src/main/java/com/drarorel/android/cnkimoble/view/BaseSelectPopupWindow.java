package com.drarorel.android.cnkimoble.view;

import android.widget.PopupWindow;

/**
 * The popup type that the detail pages keep a field of.
 */
public class BaseSelectPopupWindow extends PopupWindow {
}
