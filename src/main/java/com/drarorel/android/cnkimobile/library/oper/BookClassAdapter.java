/*
 * List adapter that shows the child classes of a BookClassRoot as rows with name, book count and a
 * check mark. initial must be called to set the root; until then getCount is 0, and the other
 * methods would throw. Rows are recycled through a ViewHolder stored in the view tag, and each row
 * is forced to the class_listview_item_h height. addClass appends a new child to the root and
 * marks the root modified.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;

import java.util.List;

public class BookClassAdapter extends BaseAdapter {
    private BookClassRoot mBooClassBack;
    private Context mContext;
    private int mItemHeight;
    Resources resources = CnkiApplication.getInstance().getResources();
    private LayoutInflater mInflater;
    private BookClassRoot bookclass;
    private List<String> mData;
    public class ClassListCell {
        public String name;
        public int count;
        public boolean check;
    }
    
    public BookClassAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.class_listview_item_h);
    }
    
    /**
     * Always returns true and makes no duplicate-name check; the new class gets a fresh random
     * uid.
     */
    public boolean addClass(String className) {
        BookClassObject newClass = BookClassObject.newInstance(className, bookclass);

        bookclass.addChild(newClass);
        bookclass.setModified(true);
        return true;
    }
    
    public int getCount() {
        if (bookclass == null) return 0;
        return bookclass.size();
    }

    public Object getItem(int position) {
        return bookclass.get(position);
    }

    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable across changes to the list.
        return position;
    }

    private class ViewHolder {
        public TextView className;
        public TextView bookCount;
        public ImageView checked;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        BookClassObject item = bookclass.get(position);
        
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.library_classlist_cell, null);
            holder = new ViewHolder();
            holder.checked = (ImageView) convertView.findViewById(R.id.library_classlist_checked);
            holder.className = (TextView) convertView.findViewById(R.id.library_classlist_name);
            holder.bookCount = (TextView) convertView.findViewById(R.id.library_classlist_count);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Inflating with a null parent drops the layout's own params, so the row height is set
        // here on every bind.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                mItemHeight));
        if (item != null) {
            holder.className.setText(item.getName());
            // For example, bookCount 3 gives "3" followed by the R.string.ben text.
            holder.bookCount.setText(String.format("%d" + resources.getString(R.string.ben), item.bookCount));
            // INVISIBLE keeps the check mark's space, so names stay aligned whether or not a row
            // is checked.
            holder.checked.setVisibility(item.checked?View.VISIBLE :View.INVISIBLE);
        }
        return convertView;
    }
    
    public void initial(BookClassRoot bookclass) {
        this.bookclass = bookclass;
        mBooClassBack = bookclass;
    }
}
