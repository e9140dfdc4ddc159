/*
 * Ok-button listener that calls the callback's positive() and then dismisses the dialog.
 */
package app.exam.util;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final ConfirmDialog.DialogCallback callback;
    final FlatDialog dialog;

    PositiveClickListener(ConfirmDialog.DialogCallback callback, FlatDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If positive() throws, dismiss() is not reached and the dialog stays open.
        this.callback.positive();
        this.dialog.dismiss();
    }
}
