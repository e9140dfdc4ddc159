package com.dormenex.pxb.lib.recyclerview.holder;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * One row of a CommonAdapter. The adapter makes it with its no-argument constructor, inflates
 * getLayoutId() into it, calls initView() once and bindData() for each item shown.
 */
public abstract class CommonHolder<T> {

    private View mItemView;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void bindData(T data);

    public View getItemView() {
        return mItemView;
    }

    public void setItemView(View itemView) {
        mItemView = itemView;
    }
}
