/*
 * Keeps the items of a RecyclerView in a List. Each change goes through a method here that edits
 * the list and then notifies the view, the whole list for most methods and one row for
 * onDataChange.
 */
package core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 以列表为数据的 RecyclerView 适配器基类，子类实现 onCreateViewHolder 与 onBindViewHolder
 */
public abstract class ArrayWapperRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    protected LayoutInflater inflater;

    protected List<T> mObjects;

    public ArrayWapperRecycleAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ArrayWapperRecycleAdapter(Context context, List<T> objects) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one; any other list is kept as it is and shared with the
        // caller.
        this.mObjects = objects == null ? new ArrayList<T>() : objects;
    }

    public List<T> getmObjects() {
        return mObjects;
    }

    public void setmObjects(List<T> objects) {
        this.mObjects = objects == null ? new ArrayList<T>() : objects;
        notifyDataSetChanged();
    }

    public void add(T object) {
        mObjects.add(object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /**
     * 把一组数据加到列表头部
     */
    public void addAllToHeard(Collection<? extends T> collection) {
        if (collection != null) {
            // The collection keeps its order at the head: adding [c, d] to [a, b] gives [c, d, a,
            // b].
            mObjects.addAll(0, collection);
        }
        notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // For an adapter of Integer, remove(5) picks this overload and drops position 5; pass an
        // Integer object to remove by value instead.
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /**
     * 某项数据变化后刷新它所在的一行；不在列表中时不刷新
     */
    public void onDataChange(T data) {
        // Finds the first item that equals data and rebinds only that row.
        int index = mObjects.indexOf(data);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to size minus one.
        return mObjects.get(position);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }
}
