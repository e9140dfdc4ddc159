/*
 * Stand-in for the pull-to-refresh library's footer view (com.calrilor.pullrefreshview; no
 * registry serves it). Written from the reader's callers: loading more (startLoad, what pulling
 * up starts) tells the listener once, until stopLoad ends it.
 */
package com.calrilor.pullrefreshview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseFooterView extends FrameLayout {
    private OnLoadListener mListener;
    private boolean mLoading;

    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void startLoad() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        if (mListener != null) {
            mListener.onLoad(this);
        }
    }

    public void stopLoad() {
        mLoading = false;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public interface OnLoadListener {
        void onLoad(BaseFooterView footerView);
    }
}
