/*
 * Settings-button handler for the permission-denied dialog: it dismisses the dialog, opens this
 * app's settings page through appSettingsIntent, and then finishes the activity, so the dialog
 * never outlives it.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/***
 * Settings Click Listener
 */
final class SettingsClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;

    SettingsClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = PermissionHelper.appSettingsIntent(activity);
        activity.startActivity(intent);
        activity.finish();
    }
}
