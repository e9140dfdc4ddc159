/*
 * Cancel-button listener that calls the callback's negative() and then dismisses the dialog.
 */
package app.exam.util;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final ConfirmDialog.DialogCallback callback;
    final FlatDialog dialog;

    NegativeClickListener(ConfirmDialog.DialogCallback callback, FlatDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If negative() throws, dismiss() is not reached and the dialog stays open.
        this.callback.negative();
        this.dialog.dismiss();
    }
}
