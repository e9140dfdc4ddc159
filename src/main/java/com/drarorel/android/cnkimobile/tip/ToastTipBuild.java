/*
 * Builds a Tip backed by a ToastWindow that holds the message arguments; the context and listener
 * arguments are not used.
 */
package com.drarorel.android.cnkimobile.tip;

import android.content.Context;

public class ToastTipBuild implements TipBuilder{

    private Tip mTip;

    public ToastTipBuild(){
        mTip = new Tip();
    }

    @Override
    public Tip getTip() {
        return mTip;
    }

    @Override
    public void setWindow(Context context, IListener listener, Object... msg) {
        ToastWindow win = new ToastWindow();
        win.setMessage(msg);
        mTip.setWindow(win);
    }
}
