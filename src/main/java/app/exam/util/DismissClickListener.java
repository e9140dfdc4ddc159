/*
 * Click listener that only dismisses the FlatDialog it was built with and runs no callback.
 */
package app.exam.util;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final FlatDialog dialog;

    DismissClickListener(FlatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
