/*
 * Subclasses supply the count through getItemCount and build pages in instantiateItem.
 * isViewFromObject compares by identity and destroyItem removes the object as a View, so
 * instantiateItem must return the very View it added. Returning POSITION_NONE makes the ViewPager
 * rebuild every page on notifyDataSetChanged.
 */
package com.dormenex.pxb.lib.indicator;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter over a list of items; each page is the view that instantiateItem adds.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private final List<T> mItems = new ArrayList<>();

    /**
     * Replaces the items.
     */
    public void addAll(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /**
     * Returns the live list; changes made through it reach the adapter without any notification.
     */
    public List<T> getItems() {
        return mItems;
    }

    public T get(int position) {
        return mItems.get(position);
    }

    public abstract int getItemCount();

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
