/*
 * Builds a Tip backed by a Style7Window made from the context and message arguments. The listener
 * argument is never passed to the window, so no callback is reported.
 */
package com.drarorel.android.cnkimobile.tip;

import android.content.Context;

public class Style7TipBuild implements TipBuilder {

    private Tip mTip;

    public Style7TipBuild() {
        mTip = new Tip();
    }

    @Override
    public Tip getTip() {
        return mTip;
    }

    @Override
    public void setWindow(Context context, IListener listener, Object... msg) {
        Style7Window win = new Style7Window(context);
        win.setMessage(msg);
        mTip.setWindow(win);
    }
}
