/*
 * Stand-in for the reader component library (com.drarorel.android.component, the EPUB/HTML reading
 * engine with its text-to-speech and text selection), which no registry serves. The engine is not
 * rebuilt: this plain stand-in lets the HTML reader (component.webview) run without it.
 */
package com.drarorel.android.component;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/** A toolbar panel of the reading view: made on first show, placed near a rect or at a point. */
public abstract class PopupPanel {

    public interface OnDismissListener {
        void onDismiss(int x, int y);

        void onDismiss();
    }

    protected Activity myActivity;
    protected ViewGroup myRoot;
    protected Object myWindow;
    protected OnDismissListener mDismissListener;

    public void setPanelInfo(Activity activity, ViewGroup root, OnDismissListener listener) {
        myActivity = activity;
        myRoot = root;
        mDismissListener = listener;
    }

    public abstract void createControlPanel(Activity activity, ViewGroup root);

    public abstract String getId();

    public abstract void hide_();

    public abstract boolean hitTest(int x, int y);

    public abstract boolean isShowing();

    public abstract void show_(ViewGroup parent, int left, int top, Object... args);

    public abstract void show_(ViewGroup parent, Rect rectPopup, Object... args);

    public abstract void update(Object... param);

    /**
     * Where a w x h panel goes: above the rect if it fits there, else below it, kept on screen.
     */
    public static void getLocation(Activity activity, int w, int h, Rect rect, int[] xy) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int x = rect.centerX() - w / 2;
        int y = rect.top - h >= 0 ? rect.top - h : rect.bottom;
        xy[0] = Math.max(0, Math.min(x, dm.widthPixels - w));
        xy[1] = Math.max(0, Math.min(y, dm.heightPixels - h));
    }
}
