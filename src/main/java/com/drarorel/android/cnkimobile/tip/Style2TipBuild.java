/*
 * Builds a Tip whose window is a Style2Window. setWindow creates that window from the context,
 * message arguments and listener, and attaches it to the Tip that getTip returns.
 */
package com.drarorel.android.cnkimobile.tip;

import android.content.Context;

public class Style2TipBuild implements TipBuilder{

    private Tip mTip;

    public Style2TipBuild(){
        mTip = new Tip();
    }
    @Override
    public Tip getTip() {
        return mTip;
    }

    @Override
    public void setWindow(Context context, IListener listener, Object... msg) {
        Style2Window win = new Style2Window(context);
        win.setMessage(msg);
        win.setOnClickListener(listener);
        mTip.setWindow(win);
    }
}
