/*
 * ScrollView that passes each scroll position change to one optional listener, with the new and
 * previous x and y offsets, after the base class has handled the change.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private float startX;
    private float startY;

    public interface ScrollListener {
        void scrollOritention(int x, int y, int oldx, int oldy);
    }

    /**
     * Holds one listener only; a later setScrollListener call replaces it, and null stops the
     * callbacks.
     */
    private ScrollListener mListener ;

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Checked on each change because no listener is required; without one, scrolling works as
        // in a plain ScrollView.
        if(mListener!=null){
            mListener.scrollOritention(x,y,oldx,oldy);
        }
    }

    public void setScrollListener(ScrollListener listener){
        this.mListener=listener;
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
