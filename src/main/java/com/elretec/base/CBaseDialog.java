/*
 * Base dialog that passes size and location scales to the core dialog and can attach a
 * pull-to-refresh layout with the load-more footer on, using the dialog itself as the delegate.
 */
package com.elretec.base;

import android.content.Context;
import android.os.Bundle;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import core.activity.BaseDialog;

public abstract class CBaseDialog extends BaseDialog {

    public CBaseDialog(Context context, double sizeScales, double locationScale) {
        super(context, sizeScales, locationScale);
    }

    public void initRefreshLayout(BGARefreshLayout bgaRefreshLayout) {
        // The cast throws ClassCastException unless the subclass implements
        // BGARefreshLayoutDelegate.
        bgaRefreshLayout.setDelegate((BGARefreshLayout.BGARefreshLayoutDelegate) this);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
