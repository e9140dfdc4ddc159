/*
 * Stand-in for the pull-to-refresh library's header view (com.calrilor.pullrefreshview, of which
 * the project holds only its support classes; no registry serves it). Written from the reader's
 * callers: a refresh (startRefresh, what pulling down starts) tells the listener once, until
 * stopRefresh ends it.
 */
package com.calrilor.pullrefreshview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseHeaderView extends FrameLayout {
    private OnRefreshListener mListener;
    private boolean mRefreshing;

    public BaseHeaderView(Context context) {
        super(context);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public interface OnRefreshListener {
        void onRefresh(BaseHeaderView headerView);
    }
}
