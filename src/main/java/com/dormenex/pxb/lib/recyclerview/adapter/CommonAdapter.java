/*
 * Rows live in mData, and add, addAll, remove and clear do not notify the RecyclerView, so callers
 * must call the notify methods themselves. For each new row, onCreateViewHolder makes a
 * CommonHolder by reflection, inflates its layout, calls initView and wraps it in a ViewHolder.
 * Binding calls the holder's bindData, then the bind listener, then attaches the click listener.
 * getHolderClass is the hook a subclass overrides to choose a holder class per view type.
 */
package com.dormenex.pxb.lib.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.recyclerview.holder.ComplexHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are all of one CommonHolder class.
 */
public class CommonAdapter<T, H extends CommonHolder<T>> extends RecyclerView.Adapter<CommonAdapter.ViewHolder<T>> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public interface OnBindListener<T, H> {
        void onBind(int position, T item, H holder);
    }

    protected final Context mContext;
    private final Class<H> mHolderClass;
    protected final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private OnBindListener<T, H> mOnBindListener;

    public CommonAdapter(Context context, Class<H> holderClass) {
        mContext = context;
        mHolderClass = holderClass;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnBindListener(OnBindListener<T, H> listener) {
        mOnBindListener = listener;
    }

    public void add(T item) {
        mData.add(item);
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            mData.addAll(items);
        }
    }

    public void remove(int position) {
        mData.remove(position);
    }

    public void clear() {
        mData.clear();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * setAccessible allows private no-argument constructors; a holder without one, such as a
     * non-static inner class whose constructor takes the outer instance, fails here with
     * IllegalStateException.
     */
    protected CommonHolder<T> createHolder(Class<? extends CommonHolder> holderClass) {
        try {
            java.lang.reflect.Constructor<? extends CommonHolder> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make " + holderClass, e);
        }
    }

    /**
     * The base adapter ignores viewType and always uses the class it was given.
     */
    protected Class<? extends CommonHolder> getHolderClass(int viewType) {
        return mHolderClass;
    }

    @Override
    public ViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonHolder<T> holder = createHolder(getHolderClass(viewType));
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // applies the layout's own layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(holder.getLayoutId(), parent, false);
        holder.setItemView(itemView);
        holder.initView();
        return new ViewHolder<>(itemView, holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder<T> viewHolder, int position) {
        T item = mData.get(position);
        // A ComplexHolder gets only the three-argument bindData; its one-argument bindData is not
        // called here.
        if (viewHolder.holder instanceof ComplexHolder) {
            ((ComplexHolder<T>) viewHolder.holder).bindData(item, position, this);
        } else {
            viewHolder.holder.bindData(item);
        }
        if (mOnBindListener != null) {
            mOnBindListener.onBind(position, item, (H) viewHolder.holder);
        }
        if (mOnItemClickListener != null) {
            // Reads the position at click time rather than capturing the bound one, so a row
            // shifted by later inserts reports its current place; clicks while the position is
            // unknown (NO_POSITION) are dropped.
            viewHolder.itemView.setOnClickListener(v -> {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(adapterPosition, mData.get(adapterPosition));
                }
            });
        }
    }

    /**
     * Pairs the RecyclerView holder with the CommonHolder that binds it.
     */
    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        final CommonHolder<T> holder;

        ViewHolder(View itemView, CommonHolder<T> holder) {
            super(itemView);
            this.holder = holder;
        }

        public CommonHolder<T> getHolder() {
            return holder;
        }
    }
}
