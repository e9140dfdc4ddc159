/*
 * Builds a two-button confirmation dialog from up to four optional strings and routes each button
 * click to a caller-supplied Operation callback, then dismisses the dialog.
 */
package com.galmetra.android.defaults.ems.util;

import android.content.Context;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

public class DialogUtils {

    /**
     * The varargs are read by position as title, message, positive label and negative label;
     * missing entries fall back to empty text or the ok/cancel string resources, and extra entries
     * are ignored.
     */
    public static void showConfirmDialog(Context context, final Operation operation,
            String... strings) {
        final FlatDialog dialog = new FlatDialog(context);
        // Touches outside the dialog do not cancel it, so an outside tap cannot close it without
        // going through a callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(strings.length > 0 ? strings[0] : "");
        dialog.setMessage(strings.length > 1 ? strings[1] : "");

        dialog.setPositiveButton(strings.length > 2 ? strings[2] : ResourcesUtils.getString
                (R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operation.positive();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(strings.length > 3 ? strings[3] : ResourcesUtils.getString
                (R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operation.negative();
                dialog.dismiss();
            }
        });
    }

    public interface Operation {
        void positive();

        void negative();
    }
}
