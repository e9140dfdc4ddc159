/*
 * Wraps an existing view in a frame that stacks a full-size dimming overlay on top of it and
 * toggles that overlay's visibility. The static darkView method swaps the wrapper into the
 * original view's place in its parent. showDark and hideDark may be called from any thread; off
 * the main thread they post the change to this view's message queue.
 */
package core.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DarkLightLayout extends FrameLayout {

    public DarkLightLayout(Context context) {
        this(context, null);
    }

    public DarkLightLayout(Context context,
                           AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DarkLightLayout(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
    }

    private View mContentView;

    /**
     * Adds the view as a child only if it is not already one, so repeated calls do not add it
     * twice.
     */
    public void setmContentView(View mContentView) {
        this.mContentView = mContentView;
        if (indexOfChild(mContentView) == -1) {
            addView(mContentView);
        }
    }

    /**
     * Added after the content view, so the overlay is drawn above the content in the frame.
     */
    public void setDarkView(View darkView) {
        this.darkView = darkView;
        if (indexOfChild(darkView) == -1) {
            addView(darkView);
        }
    }

    private View darkView;
    private LayoutInflater mInflater;


    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    /**
     * Makes only the overlay visible; the content stays visible beneath it, so it appears dimmed.
     */
    public void showDark() {
        if (isMainThread()) {
            showView(darkView);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showView(darkView);
                }
            });
        }
    }
    public void hideDark() {
        if (isMainThread()) {
            showView(mContentView);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showView(mContentView);
                }
            });
        }
    }
    /**
     * Works only for the two registered views, and any other view is ignored. Showing the content
     * also hides the overlay, with INVISIBLE rather than GONE.
     */
    private void showView(View view) {
        if (view != null) {
            if (view == darkView) {
                darkView.setVisibility(VISIBLE);
            } else if (view == mContentView) {
                mContentView.setVisibility(VISIBLE);
                if(null != darkView){
                    darkView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Requires the view to have a ViewGroup parent. The wrapper is inserted at the view's old
     * index with the view's old layout params, so it takes the same slot and size. A new overlay
     * starts VISIBLE, so the view appears dimmed until hideDark is called.
     */
    public static DarkLightLayout darkView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        final int childNum = parent.getChildCount();
        int index = 0;
        for (int i = 0; i < childNum; i++) {
            if (parent.getChildAt(i) == view) {
                index = i;
                break;
            }
        }
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeView(view);
        DarkLightLayout swipeLayout = new DarkLightLayout(
                view.getContext());
        View darkView = new View(view.getContext());
        darkView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Parsed as ARGB with alpha 0x60, giving a translucent black layer.
        darkView.setBackgroundColor(Color.parseColor("#60000000"));
        swipeLayout.setmContentView(view);
        swipeLayout.setDarkView(darkView);
        parent.addView(swipeLayout, index, params);
        return swipeLayout;
    }
}
