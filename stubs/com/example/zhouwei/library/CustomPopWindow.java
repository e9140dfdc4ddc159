/*
 * Stand-in for CustomPopWindow (com.example.zhouwei.library, a small pop-up window library that no
 * registry the build uses serves). What the course and skill screens call: a builder that takes the
 * content view and creates the window, showing it below an anchor, and dismissing it. Written on
 * the platform's PopupWindow.
 */
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    private CustomPopWindow(View contentView) {
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {

        private View mContentView;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            mContentView = view;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(mContentView);
        }
    }
}
