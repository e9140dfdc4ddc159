package com.drarorel.android.cnkimobile.tip;

/**
 * The view of one tip: a toast or a dialog with its message and buttons.
 */
public interface Window {
    void show();

    void dismisss();

    void setMessage(Object... msg);

    void setOnClickListener(IListener listener);
}
