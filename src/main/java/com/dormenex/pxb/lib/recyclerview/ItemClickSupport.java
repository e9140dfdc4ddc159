/*
 * Keeps one instance per RecyclerView, stored as a view tag, so repeated addTo calls return the
 * same object. Rows get a shared click listener as they attach, and rows already on screen get it
 * when a listener is set. The shared listener reads the row's adapter position only at click time.
 */
package com.dormenex.pxb.lib.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row clicks for any RecyclerView: each attached row gets a click listener that reports its
 * adapter position.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // The position is read at click time, so a row that has moved reports where it is
                // now; it can be NO_POSITION (-1) while the adapter has pending changes, and it is
                // passed on as is.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Rows attaching while no listener is set keep whatever click listener they
                    // already had.
                    if (mOnItemClickListener != null) {
                        view.setOnClickListener(mOnClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag must be in place before addTo is called again, so that call returns this
        // instance instead of registering a second attach listener.
        mRecyclerView.setTag(com.dormenex.pxb.lib.R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(com.dormenex.pxb.lib.R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Setting null leaves the existing click listeners on the rows; they check for a listener
        // and do nothing.
        if (listener != null) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                mRecyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
            }
        }
        return this;
    }
}
