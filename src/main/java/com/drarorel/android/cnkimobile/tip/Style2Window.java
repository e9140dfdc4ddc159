/*
 * Shows a dialog with one message line and both OK and cancel buttons, inflated from
 * layout_style2_tip. Callers store the message with setMessage and the listener with
 * setOnClickListener, then call show. Each button closes the dialog and then reports onOk or
 * onCancel to the listener, if one is set. The dialog's own dismiss listener clears the field, so
 * a show after it has closed builds a fresh dialog.
 */
package com.drarorel.android.cnkimobile.tip;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class Style2Window implements Window{

    private String TAG;
    private Context mContext;
    private Object[] mMsg;
    private Dialog mAlertDialog;
    private IListener mListener;
    public Style2Window(Context context){
        TAG  = Style2Window.class.getSimpleName();
        mContext = context;
    }

    /**
     * Closes the dialog only when one exists and is on screen; otherwise it does nothing.
     */
    @Override
    public void dismisss() {
        if (mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.dismiss();
    }

    @Override
    public void setMessage(Object... msg) {
        mMsg = msg;
    }

    @Override
    public void setOnClickListener(IListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        // Shows nothing without a context or without at least one message argument. Only mMsg[0]
        // is used, through its toString.
        if (null == mMsg || mMsg.length < 1)
            return;
        if (null == mContext)
            return;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View tipsView = inflater.inflate(R.layout.layout_style2_tip, null, false);
        TextView ok = (TextView) tipsView.findViewById(R.id.style2_ok);
        TextView tips = (TextView) tipsView.findViewById(R.id.style2_tips);
        tips.setText(mMsg[0].toString());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog first, then notifies the listener. With no listener the button
                // only closes the dialog.
                mAlertDialog.dismiss();
                if (null != mListener)
                    mListener.onOk();
            }
        });
        View cancel = tipsView.findViewById(R.id.style2_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                if (null != mListener)
                    mListener.onCancel();
            }
        });
        if (null == mAlertDialog || !mAlertDialog.isShowing()) {
            mAlertDialog = new Dialog(mContext,
                    R.style.dialog);
            mAlertDialog.setContentView(tipsView);

            // Touches outside the dialog are ignored.
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing the field makes dismisss a no-op and lets the next show build a new
                    // dialog.
                    mAlertDialog = null;
                }
            });
        } else {
            // When one is already showing, that same instance gets the new content here and is
            // shown again below instead of being rebuilt.
            mAlertDialog.setContentView(tipsView);
        }
        // A transparent window background leaves only the inflated layout visible, not the theme's
        // default background.
        mAlertDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        mAlertDialog.show();
    }
}
