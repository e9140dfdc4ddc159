/*
 * A play/pause and stop toolbar for speech, shown inside a WebViewEx. The view is inflated once,
 * on the first show_, and is placed by the coordinate show_, which ignores its left and top values
 * and centers the bar above the bottom toolbar, while the rectangle show_ does nothing. Button
 * presses go to the parent WebViewEx and leave the bar open. update swaps the play/pause icon.
 * hide_ tells the dismiss listener without any coordinates.
 */
package com.drarorel.android.component.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarorel.android.component.MyPopupWindow;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.R;

public class TextToSpeechPopup extends PopupPanel implements View.OnClickListener {
    private String TAG = TextToSpeechPopup.class.getSimpleName();

    private View mView;
    /**
     * Set by show_ and cast to WebViewEx on every button press, so a click before the first show_
     * has no target.
     */
    ViewGroup mParent;

    TextToSpeechPopup() {
    }

    private void setupButton(int buttonId, String text) {
        mView.findViewById(buttonId).setOnClickListener(this);
    }

    @Override
    public synchronized void createControlPanel(final Activity a, ViewGroup root) {
        if (mView == null) {
            mView = a.getLayoutInflater().inflate(R.layout.component_tts_toolbar, null);
            setupButton(R.id.play_pause, "");
            setupButton(R.id.stop, "");
        }
    }

    public static final String ID = "TextToSpeechPopup";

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
            if (mDismissListener != null) mDismissListener.onDismiss();
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        // Unlike the selection toolbar, a hidden bar never counts as a hit, and no touch point is
        // saved.
        if (!isShowing()) return false;
        if (mView != null) {
            int[] xy = new int[2];
            mView.getLocationInWindow(xy);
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
        if (v.getId() == R.id.play_pause)
            ((WebViewEx) mParent).toggleTTS();
        else if (v.getId() == R.id.stop)
            ((WebViewEx) mParent).stopTTS(true);
    }

    @Override
    public void show_(ViewGroup parent, int left, int top, Object... args) {
        // The early return keeps an already visible bar from being added to the parent a second
        // time.
        if (isShowing()) return;

        if (myActivity != null)
            createControlPanel(myActivity, myRoot);
        if (mView != null) {
            mParent = parent;
            parent.addView(mView);

            mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int w = mView.getMeasuredWidth();
            int h = mView.getMeasuredHeight();

            // With a 1080 by 1920 display, a bar measuring 400 by 120 and a toolbar height of 144,
            // the bar is placed at x 340 and y 1656.
            DisplayMetrics dm = new DisplayMetrics();
            Display display = myActivity.getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);

            // centered horizontally, just above the bottom toolbar
            ((MyPopupWindow) mView).show((dm.widthPixels - w) / 2, dm.heightPixels -h - myActivity.getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        }
    }

    @Override
    public void show_(ViewGroup parent, Rect rectPopup, Object... args) {}

    @Override
    public synchronized void update(Object... param) {
        if (mView == null) return;
        // Only a Boolean first argument changes anything: true shows the pause icon while
        // speaking, false shows the play icon, and other arguments are ignored.
        if (param.length > 0 && param[0] instanceof Boolean) {
            Boolean playing = (Boolean) param[0];
            ImageView button = (ImageView) mView.findViewById(R.id.play_pause);
            if (playing)
                button.setImageResource(R.drawable.tts_pause);
            else
                button.setImageResource(R.drawable.tts_play);
        }
    }
}
