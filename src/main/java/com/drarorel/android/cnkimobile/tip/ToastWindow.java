/*
 * Shows the first message argument as a short toast through the application instance, so no
 * Activity is needed.
 */
package com.drarorel.android.cnkimobile.tip;

import android.widget.Toast;

import com.drarorel.android.cnkimoble.CnkiApplication;

public class ToastWindow implements Window{

    private Object[] mMsg;

    /**
     * Left empty: no toast reference is kept, so there is nothing to close, and a shown toast runs
     * out on its own.
     */
    @Override
    public void dismisss() {

    }

    @Override
    public void setMessage(Object... msg) {
        mMsg = msg;
    }

    @Override
    public void setOnClickListener(IListener listener) {

    }

    @Override
    public void show() {
        if (null == mMsg || mMsg.length < 1)
            return;
        Toast.makeText(CnkiApplication.getInstance(), mMsg[0].toString(), Toast.LENGTH_SHORT).show();
    }
}
