/*
 * A floating toolbar of copy, translate and explain buttons shown inside a WebViewEx while text is
 * selected. The toolbar view is inflated once, on the first show_, and is then moved between
 * parents and placed either at given coordinates or near a rectangle through
 * PopupPanel.getLocation. A button press first hides the toolbar, then calls the matching action
 * on the parent, which must be a WebViewEx. hitTest saves the last tested point, and hide_ gives
 * that point to the dismiss listener.
 */
package com.drarorel.android.component.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.component.MyPopupWindow;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.R;

// text selection tool bar.
public class TextSelectionPopup extends PopupPanel implements View.OnClickListener {
    private String TAG = TextSelectionPopup.class.getSimpleName();

    private View mView;
    /**
     * The view the toolbar was last added to; onClick casts it to WebViewEx, and hide_ removes the
     * toolbar from it.
     */
    ViewGroup mParent;

    TextSelectionPopup() {
    }

    private void setupButton(int buttonId, String text) {
        mView.findViewById(buttonId).setOnClickListener(this);
    }

    @Override
    public synchronized void createControlPanel(final Activity a, ViewGroup root) {
        if (mView == null) {
            mView = a.getLayoutInflater().inflate(R.layout.component_selection_toolbar, null);
            setupButton(R.id.copy, "");
            setupButton(R.id.translate, "");
            setupButton(R.id.explain, "");
        }
    }

    public static final String ID = "TextSelectionPopup";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void hide_() {
        if (mView != null) {
            ((MyPopupWindow) mView).hide();
            if (mParent != null)
                mParent.removeView(mView);
            // The listener gets the point from the latest hitTest call, or zeros if hitTest was
            // never called.
            if (mDismissListener != null) mDismissListener.onDismiss(mHitX, mHitY);
        }
    }

    private int mHitX, mHitY;

    @Override
    public boolean hitTest(int x, int y) {

        if (mView != null) {
            // The point is stored even when it misses the toolbar, so hide_ always reports the
            // last tested touch.
            mHitX = x;
            mHitY = y;
            int[] xy = new int[2];
            mView.getLocationInWindow(xy);
            // Window coordinates: a toolbar at (100, 200) sized 300 by 80 covers x 100 to 400 and
            // y 200 to 280, so (150, 250) is a hit.
            Rect rect = new Rect(xy[0], xy[1], xy[0] + mView.getWidth(), xy[1] + mView.getHeight());
            Log.d(TAG, rect.toShortString());
            return rect.contains(x, y);
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        return (mView != null) && (mView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The toolbar is hidden before the action runs, so the dismiss listener fires before copy,
        // translate or explain.
        hide_();
        int id = v.getId();
        if (id == R.id.copy)
            ((WebViewEx) mParent).copy();
        else if (id == R.id.translate)
            ((WebViewEx) mParent).translate();
        else if (id == R.id.explain)
            ((WebViewEx) mParent).explain();
    }

    @Override
    public void show_(ViewGroup parent, int left, int top, Object... args) {
        if (myActivity != null) {
            createControlPanel(myActivity, myRoot);
        }
        if (mView != null) {
            mParent = parent;
            // A view can have only one parent, and addView throws if it already has one, so it is
            // first removed from wherever it was.
            if (mView.getParent() instanceof ViewGroup)
                ((ViewGroup) mView.getParent()).removeView(mView);
            parent.addView(mView);
            ((MyPopupWindow) mView).show(left, top);
        }
    }

    @Override
    public void show_(ViewGroup parent, Rect rectPopup, Object... args) {
        if (myActivity != null) {
            createControlPanel(myActivity, myRoot);
        }
        if (mView != null) {
            mParent = parent;
            // Removing and re-adding puts the toolbar last among the parent's children.
            parent.removeView(mView);
            parent.addView(mView);

            int[] xy = new int[2];
            mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int w = mView.getMeasuredWidth();
            int h = mView.getMeasuredHeight();
            // The size passed in is the measured toolbar plus 10 px of width and 20 px of height;
            // the chosen position comes back in xy.
            PopupPanel.getLocation(myActivity, w + 10, h + 20, rectPopup, xy);
            ((MyPopupWindow) mView).show(xy[0], xy[1]);
        }
    }

    @Override
    public synchronized void update(Object... param) {
        if (myWindow == null) return;
    }
}
