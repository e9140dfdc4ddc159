/*
 * Stand-in for cn.bingoogolapple:bga-refreshlayout (BGARefreshViewHolder), which no registry
 * serves: the part of a pull-to-refresh layout that says whether loading more is on and what
 * colour the refresh header has. Written from its callers.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.annotation.ColorRes;

public abstract class BGARefreshViewHolder {

    protected final Context mContext;
    protected final boolean mIsLoadingMoreEnabled;
    protected int mRefreshViewBackgroundColorRes;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    public void setRefreshViewBackgroundColorRes(@ColorRes int colorRes) {
        mRefreshViewBackgroundColorRes = colorRes;
    }
}
