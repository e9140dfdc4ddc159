/*
 * Shows a dialog with one message line and a single OK button, inflated from layout_style4_tip.
 * setMessage stores the message and setOnClickListener stores an optional listener. show then
 * fills the text and opens the dialog. OK closes the dialog and calls onOk when a listener is set.
 * The dialog clears its own field when dismissed, so a show after that starts a new dialog.
 */
package com.drarorel.android.cnkimobile.tip;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class Style4Window implements Window{

    private String TAG;
    private Context mContext;
    private Object[] mMsg;
    private Dialog mAlertDialog;
    private IListener mListener;
    public Style4Window(Context context){
        TAG  = Style4Window.class.getSimpleName();
        mContext = context;
    }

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
        // Requires a context and at least one message argument; only the first argument is shown.
        if (null == mMsg || mMsg.length < 1)
            return;
        if (null == mContext)
            return;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View tipsView = inflater.inflate(R.layout.layout_style4_tip, null, false);
        // Measures the inflated view with both specs in unspecified mode, so it reports its
        // natural size before it is attached.
        tipsView.measure(View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        TextView ok = (TextView) tipsView.findViewById(R.id.style4_ok);
        TextView tips = (TextView) tipsView.findViewById(R.id.style4_tips);
        tips.setText(mMsg[0].toString());

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                if (null != mListener)
                    mListener.onOk();
            }
        });
        if (null == mAlertDialog || !mAlertDialog.isShowing()) {
            mAlertDialog = new Dialog(mContext,R.style.dialog);
            mAlertDialog.setContentView(tipsView);
            // Outside touches are ignored. No transparent background is set for this style, so the
            // dialog theme's window background stays.
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mAlertDialog = null;
                }
            });
        } else {
            // An already showing instance gets the new content and is reshown below rather than
            // rebuilt.
            mAlertDialog.setContentView(tipsView);
        }
        mAlertDialog.show();
    }
}
