package com.dormenex.pxb.lib.recyclerview.holder;

import com.dormenex.pxb.lib.recyclerview.adapter.CommonAdapter;

/**
 * A row that is bound with its position and its adapter too.
 */
public abstract class ComplexHolder<T> extends CommonHolder<T> {

    @Override
    public void bindData(T data) {
    }

    public abstract void bindData(T data, int position, CommonAdapter<T, ? extends CommonHolder<T>> adapter);
}
