/*
 * PopupWindow whose dismiss catches any Exception from the platform dismiss and prints its stack
 * trace instead of passing it on. Each constructor forwards to the PopupWindow constructor with
 * the same parameters.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class CnkiPopupWindow extends PopupWindow {


    public CnkiPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dismiss() {

        // A failure is logged and dropped, so callers never see it and the popup keeps whatever
        // state the platform left after the failure.
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public CnkiPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CnkiPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CnkiPopupWindow() {
    }

    public CnkiPopupWindow(View contentView) {
        super(contentView);
    }

    public CnkiPopupWindow(int width, int height) {
        super(width, height);
    }

    public CnkiPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public CnkiPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public CnkiPopupWindow(Context context) {
        super(context);
    }
}
