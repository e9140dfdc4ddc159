package com.drarorel.android.cnkimobile.tip;

import android.content.Context;

/**
 * Builds a Tip of one style: setWindow gives it its window, getTip hands it out.
 */
public interface TipBuilder {
    Tip getTip();

    void setWindow(Context context, IListener listener, Object... msg);
}
