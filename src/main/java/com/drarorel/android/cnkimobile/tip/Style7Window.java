/*
 * Shows a dialog with two message lines and an OK button, inflated from layout_style7_tip.
 * setMessage must supply at least two arguments before show. The first argument fills
 * style7_tips_1 and the second fills style7_tips_2. OK only closes the dialog and never calls the
 * stored listener. When the dialog closes, its dismiss listener clears the field, so the next show
 * creates a new dialog.
 */
package com.drarorel.android.cnkimobile.tip;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.MyLog;

public class Style7Window implements Window{

    private String TAG;
    private Context mContext;
    private Object[] mMsg;
    private Dialog mAlertDialog;
    private IListener mListener;
    public Style7Window(Context context){
        TAG  = Style7Window.class.getSimpleName();
        mContext = context;
    }

    @Override
    public void dismisss() {
        // Logs the call even when no dialog was showing.
        if (mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.dismiss();
        MyLog.v(TAG, "windown dismiss");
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
        // Two arguments are required. For example, a one-element message array is logged and
        // nothing is shown.
        if (null == mMsg || mMsg.length < 2) {
            MyLog.v(TAG, "mMsg size < 2 or null");
            return;
        }
        if (null == mContext)
            return;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View tipsView = inflater.inflate(R.layout.layout_style7_tip, null, false);
        // Both measure specs use unspecified mode, so the view reports its natural size before it
        // is placed in the dialog.
        tipsView.measure(View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        TextView ok = (TextView) tipsView.findViewById(R.id.style7_ok);
        TextView tips1 = (TextView) tipsView.findViewById(R.id.style7_tips_1);
        TextView tips2 = (TextView) tipsView.findViewById(R.id.style7_tips_2);
        tips1.setText(mMsg[0].toString());
        tips2.setText(mMsg[1].toString());

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; the stored listener is not notified.
                mAlertDialog.dismiss();
            }
        });

        if (null == mAlertDialog || !mAlertDialog.isShowing()) {
            mAlertDialog = new Dialog(mContext,
                    R.style.dialog);
            mAlertDialog.setContentView(tipsView);
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mAlertDialog = null;
                }
            });
        } else {
            // An already showing instance gets the new content here and is shown again below.
            mAlertDialog.setContentView(tipsView);
        }

        // A transparent background leaves only the inflated layout visible, instead of the theme's
        // default window background.
        mAlertDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        mAlertDialog.show();
    }
}
