/*
 * Cancel-button handler for the permission-denied dialog: it dismisses the dialog and then
 * finishes the activity. Dismissing first keeps the dialog window from outliving its activity.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Cancel Click Listener
 */
final class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;

    CancelClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
