package com.drarorel.android.cnkimoble.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

/**
 * The reader's dialog helpers: closing a dialog that may be missing or already closed, and the
 * dialog that tells an organisation has been related.
 */
public class DialogUtil {

    /**
     * Closes the dialog when it is there and showing.
     */
    public static void Dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A dialog with the relate-success title and text. Its button runs okListener, then closes it;
     * closing it any other way runs cancelListener (either may be null).
     */
    public static Dialog getRelateSuccDialog(Activity activity, final View.OnClickListener okListener,
                                             final View.OnClickListener cancelListener) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(R.string.relate_succ_title);
        root.addView(title);
        TextView content = new TextView(activity);
        content.setText(R.string.relate_succ_content);
        root.addView(content);
        final Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        root.addView(ok);
        dialog.setContentView(root);
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                if (cancelListener != null) {
                    cancelListener.onClick(ok);
                }
            }
        });
        return dialog;
    }
}
