/*
 * Shows and dismisses a circular progress dialog. Each instance holds at most one dialog, and
 * showLoading dismisses any earlier dialog before building a new one. Instances are independent,
 * so dismiss only affects a dialog shown through the same object.
 */
package com.dormenex.pxb.lib.util;

import android.app.Dialog;
import android.content.Context;

import com.dormenex.pxb.lib.R;

import java.lang.ref.WeakReference;

public class ProgressUtil {
    private Dialog mProgressDialog;

    /**
     * Returns a new object every time, not a shared one.
     */
    public static ProgressUtil instance() {
        return new ProgressUtil();
    }

    public ProgressUtil() {
    }

    public void dismiss() {
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }

    }

    public void showLoading(Context context) {
        // Defaults to a dialog the user can cancel with back.
        this.showLoading(context, true);
    }

    public void showLoading(Context context, boolean cancelable) {
        try {
            // Closing the previous dialog first means repeated calls never stack dialogs from this
            // instance.
            this.dismiss();
            WeakReference<Context> weakReference = new WeakReference<>(context);
            this.mProgressDialog = new Dialog(weakReference.get(), R.style.Progressbar_Circle);
            this.mProgressDialog.setContentView(R.layout.progressbar);
            this.mProgressDialog.setCancelable(cancelable);
            this.mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
