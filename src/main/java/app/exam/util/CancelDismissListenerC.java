/*
 * Click handler that calls cancel and then dismiss on the FlatDialog it was constructed with.
 */
package app.exam.util;

import android.view.View;

class CancelDismissListenerC implements View.OnClickListener {
    final FlatDialog dialog;

    CancelDismissListenerC(FlatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        dialog.dismiss();
    }
}
