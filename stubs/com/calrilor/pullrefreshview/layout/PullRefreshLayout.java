/*
 * Stand-in for the pull-to-refresh library's container (com.calrilor.pullrefreshview; no registry
 * serves it): holds the header, the content and the footer; setCanPullUp turns pulling up (loading
 * more) on or off.
 */
package com.calrilor.pullrefreshview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PullRefreshLayout extends LinearLayout {
    private boolean mCanPullUp = true;

    public PullRefreshLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCanPullUp(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }

    public boolean isCanPullUp() {
        return mCanPullUp;
    }
}
