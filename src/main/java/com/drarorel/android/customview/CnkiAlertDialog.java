/*
 * Inflates a layout into a new dialog, shows it, then passes the view, the dialog and the screen
 * width in pixels to an optional callback, and returns the dialog.
 */
package com.drarorel.android.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 以给定布局为内容的对话框：显示后把内容视图、对话框与屏幕宽度交给回调，由调用方设置其中的控件
 */
public class CnkiAlertDialog {

    public interface CallBack {
        void callBack(View view, AlertDialog dialog, int screenWidth);
    }

    public static AlertDialog show(Context context, int layout, CallBack callBack) {
        View view = View.inflate(context, layout, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        // The callback runs after show(), so whatever it sets applies to a dialog already on
        // screen.
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (callBack != null) {
            callBack.callBack(view, dialog, dm.widthPixels);
        }
        return dialog;
    }
}
