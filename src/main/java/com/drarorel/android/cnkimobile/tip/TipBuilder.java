package com.drarorel.android.cnkimobile.tip;

import android.content.Context;

/**
 * Builds a Tip of one style: setWindow makes the style's window with its message and listener.
 */
public interface TipBuilder {
    void setWindow(Context context, IListener listener, Object... msg);

    Tip getTip();
}
