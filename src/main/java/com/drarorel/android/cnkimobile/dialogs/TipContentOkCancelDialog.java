/*
 * Shows a modal message with OK and Cancel buttons and reports the tapped button to an IListener.
 * Each show call first closes any dialog this instance still has on screen. It then builds a new
 * Dialog from the layout and sets the text. Both buttons dismiss the dialog before calling the
 * matching callback method, so one instance keeps at most one dialog open at a time.
 */
package com.drarorel.android.cnkimobile.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.IListener;
import com.drarorel.android.cnkimoble.CnkiApplication;

public class TipContentOkCancelDialog {
    private Context mContext;
    private Dialog mAlertDialog;

    public TipContentOkCancelDialog(@NonNull Context context) {
        mContext = context;
    }

    /**
     * The string is resolved through the application's resources, not through mContext.
     */
    public void show(@StringRes int resId, IListener callback) {
        show(CnkiApplication.getInstance().getResources().getString(resId), callback);
    }

    public void show(String msg, IListener callback) {
        // A failure to close the old dialog is only logged; the new dialog is still built and
        // shown.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            try {
                mAlertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mAlertDialog = new Dialog(mContext, R.style.dialog);
        // Each show() builds a fresh Dialog; a dismiss clears the field only while it still
        // refers to the dismissed Dialog.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mAlertDialog == dialogInterface) {
                    mAlertDialog = null;
                }
            }
        });

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialog = inflater.inflate(R.layout.layout_scan_down_goto_library, null, false);

        // Passing 0 for both specs measures the view unconstrained (UNSPECIFIED mode with size 0).
        dialog.measure(0, 0);

        final TextView okTv = (TextView) dialog.findViewById(R.id.scan_download_ok);
        final TextView cancelTv = (TextView) dialog.findViewById(R.id.scan_download_cancel);
        final TextView contentTv = (TextView) dialog.findViewById(R.id.scan_tips);
        // With a null or empty msg, the layout's own text stays in place.
        if (!TextUtils.isEmpty(msg)) {
            contentTv.setText(msg);
        }
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss is wrapped so that an exception there still lets the callback run.
                try {
                    mAlertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // callback may be null; the buttons then only close the dialog.
                if (callback != null) {
                    callback.onOk();
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mAlertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        mAlertDialog.setContentView(dialog);
        mAlertDialog.show();
    }
}
