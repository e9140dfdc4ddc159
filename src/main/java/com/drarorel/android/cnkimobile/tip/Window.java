package com.drarorel.android.cnkimobile.tip;

/**
 * What a tip shows: its message, the listener told of its buttons, show and dismiss.
 */
public interface Window {
    void dismisss();

    void setMessage(Object... msg);

    void setOnClickListener(IListener listener);

    void show();
}
