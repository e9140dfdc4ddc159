/*
 * Two-option menu dialog that lets the caller choose between edit and delete. Tapping the first
 * layout calls onEdit and the second calls onDelete, after which the dialog closes. The dialog
 * keeps no state beyond the listener, so the caller must know which item the choice applies to.
 */
package com.elretec.elecLive.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elretec.electricAndorid.R;

import core.activity.BaseDialog;

public class ElecLiveEditDeleteChoceDialog extends BaseDialog {

    View menu1_lay, menu2_lay;

    CallbackListener callbackListener;

    public interface CallbackListener {
        void onEdit();

        void onDelete();
    }

    public ElecLiveEditDeleteChoceDialog(Context context, CallbackListener callbackListener) {
        super(context, 1.0, 1.0);

        this.callbackListener = callbackListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.eleclive_editdelete_select_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);

        menu1_lay = findViewById(R.id.menu1_lay);
        menu2_lay = findViewById(R.id.menu2_lay);

        // menu1_lay maps to edit and menu2_lay maps to delete, so swapping the layout ids swaps
        // the actions.
        menu1_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap neither reports anything nor closes the dialog.
                if (callbackListener != null) {
                    callbackListener.onEdit();
                    dismiss();
                }
            }
        });

        menu2_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackListener != null) {
                    callbackListener.onDelete();
                    dismiss();
                }
            }
        });
    }
}
