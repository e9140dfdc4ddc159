/*
 * Builds a two-button confirmation dialog and routes the user's choice to a DialogCallback, where
 * the ok listener calls positive() and the cancel listener calls negative(), each then dismissing
 * the dialog.
 */
package app.exam.util;

import android.content.Context;

import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.R;

public class ConfirmDialog {

    // strings: title, message, ok button text, cancel button text (all optional)
    public static void showConfirmDialog(Context context, DialogCallback callback, String... strings) {
        FlatDialog dialog = new FlatDialog(context);
        // Touching outside does not close the dialog, so the choice comes through the buttons.
        dialog.setCanceledOnTouchOutside(false);
        // Missing strings fall back by position: passing only "Quit?" gives that title, an empty
        // message and the ok and cancel texts from resources.
        dialog.setTitle(strings.length > 0 ? strings[0] : "");
        dialog.setMessage(strings.length > 1 ? strings[1] : "");
        dialog.setOkButton(
                strings.length > 2 ? strings[2] :
                        ResourcesUtils.getString(R.string.ok),
                new PositiveClickListener(callback, dialog));
        dialog.setCancelButton(
                strings.length > 3 ? strings[3] :
                        ResourcesUtils.getString(R.string.cancel),
                new NegativeClickListener(callback, dialog)
        );
    }

    /**
     * positive() and negative() each run before the dialog is dismissed.
     */
    public interface DialogCallback {
        void positive();

        void negative();
    }
}
