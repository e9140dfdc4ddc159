/*
 * Keeps the items of a ListView or GridView in a List and refreshes the view after each change.
 * getCount, getItem and getItemId read that list, and subclasses build the rows.
 */
package core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 以列表为数据的 ListView/GridView 适配器基类，子类只需实现 getView
 */
public abstract class ArrayWapperAdapter<T> extends BaseAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    protected List<T> mObjects;

    public ArrayWapperAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ArrayWapperAdapter(Context context, List<T> objects) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one; any other list is kept as it is, so the caller and the
        // adapter share it.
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

    public void insert(T object, int index) {
        // index must be from 0 to the size inclusive, or List.add throws
        // IndexOutOfBoundsException.
        mObjects.add(index, object);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        // Removes the first item that equals object; if none does, the list is unchanged.
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    /**
     * 某项数据变化后刷新列表
     */
    public void onDataChange(T data) {
        // Redraws the whole list, not only the row holding data.
        notifyDataSetChanged();
    }

    public int getPosition(T item) {
        // Returns -1 when the item is not in the list.
        return mObjects.indexOf(item);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }
}
