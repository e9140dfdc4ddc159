/*
 * Stand-in for cn.bingoogolapple:bga-refreshlayout (BGANormalRefreshViewHolder), which no
 * registry serves: the plain refresh header. Written from its callers.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
