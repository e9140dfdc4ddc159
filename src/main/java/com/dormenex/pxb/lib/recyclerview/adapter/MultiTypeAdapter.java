/*
 * Two parallel lists map item classes to holder classes, and the shared index is the view type.
 */
package com.dormenex.pxb.lib.recyclerview.adapter;

import android.content.Context;

import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A CommonAdapter of mixed rows: each item's class picks the holder registered for it.
 */
public class MultiTypeAdapter extends CommonAdapter<Object, CommonHolder<Object>> {

    private final List<Class<?>> mItemClasses = new ArrayList<>();
    private final List<Class<? extends CommonHolder>> mHolderClasses = new ArrayList<>();

    public MultiTypeAdapter(Context context) {
        // No single holder class is needed because getHolderClass is overridden below.
        super(context, null);
    }

    public void registerViewType(Class<?> itemClass, Class<? extends CommonHolder> holderClass) {
        mItemClasses.add(itemClass);
        mHolderClasses.add(holderClass);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // The first match in registration order wins, so a subclass must be registered before its
        // superclass; registering Object first would catch every item. An item with no match
        // throws.
        for (int i = 0; i < mItemClasses.size(); i++) {
            if (mItemClasses.get(i).isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("no view type for " + item);
    }

    @Override
    protected Class<? extends CommonHolder> getHolderClass(int viewType) {
        // viewType is the index returned by getItemViewType, so it picks the holder registered
        // alongside that item class.
        return mHolderClasses.get(viewType);
    }
}
