/*
 * Stand-in for com.daimajia.swipe.adapters.RecyclerSwipeAdapter (AndroidSwipeLayout, not served by
 * any registry): a RecyclerView adapter whose rows hold a SwipeLayout, with the open-row mode.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.util.Attributes;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Attributes.Mode mMode = Attributes.Mode.Multiple;

    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        mMode = mode;
    }

    public Attributes.Mode getMode() {
        return mMode;
    }
}
