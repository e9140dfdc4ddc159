/*
 * A ScrollView that passes each change of its scroll position to one optional OnScrollListener,
 * along with itself and the new and old horizontal and vertical offsets; with no listener set it
 * behaves as a plain ScrollView.
 */
package com.calrilor.pullrefreshview.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calrilor.pullrefreshview.support.impl.OnScrollListener;

/**
 * 自定义可监听滚动的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    /**
     * This holds a single listener, and null means nobody is told; each setOnScrollListener call
     * replaces the previous listener instead of adding another.
     */
    private OnScrollListener onScrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Offsets arrive in pixels, the new left and top first and then the old ones.
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /***
     * 设置滚动监听
     *
     * @param listener 位置滚动监听
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

}
