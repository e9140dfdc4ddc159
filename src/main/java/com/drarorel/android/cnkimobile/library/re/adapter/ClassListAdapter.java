/*
 * Flattens a group tree into list rows of a name plus a book table and shows them as single-choice
 * items with one checked position. initial rebuilds the rows, setSelectedId picks the checked row,
 * and getView reads both. Neither method notifies the list, so a redraw needs
 * notifyDataSetChanged.
 */
package com.drarorel.android.cnkimobile.library.re.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.oper.BookClassObject;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.re.ClassListCell;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器: the library's groups (the user's own, then the default ones), each with its
 * books; the selected group is marked.
 */
public class ClassListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ClassListCell> mData = new ArrayList<>();
    /**
     * A row position, not a group id; -1 matches no row, so nothing is checked.
     */
    private int mSelectedId = -1;

    public ClassListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Rebuilds the rows from the group tree: a group of the user's own takes its books by its
     * uid, the others by their name among the default groups.
     */
    public void initial(BookClassRoot classRoot) {
        // The rows are cleared first, so a null tree leaves an empty list.
        mData.clear();
        if (classRoot == null) {
            return;
        }
        ArrayMap<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> selfDefine = classRoot.getSelfDefineClassChilds();
        ArrayMap<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> defaults = classRoot.getDefaultClassChilds();
        // Example: three groups, one of them null, plus two default entries give four rows. The
        // two non-null groups sit at 0 and 1 and the defaults at 2 and 3, so a row position need
        // not match its classRoot index.
        for (int i = 0; i < classRoot.size(); i++) {
            BookClassObject group = classRoot.get(i);
            if (group == null) {
                continue;
            }
            ClassListCell cell = new ClassListCell();
            cell.mName = group.getName();
            if (selfDefine != null) {
                // A group with no entry under its uid, or with no map at all, gets a null book
                // list.
                cell.mBookList = selfDefine.get(group.getClassOwnUid());
            }
            mData.add(cell);
        }
        if (defaults != null) {
            for (int i = 0; i < defaults.size(); i++) {
                ClassListCell cell = new ClassListCell();
                cell.mName = defaults.keyAt(i);
                cell.mBookList = defaults.valueAt(i);
                mData.add(cell);
            }
        }
    }

    public List<ClassListCell> getData() {
        return mData;
    }

    /**
     * Takes a list position, the same value getItemId returns.
     */
    public void setSelectedId(int position) {
        mSelectedId = position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ClassListCell getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // text1 of this platform layout is a CheckedTextView, which is what lets the checked
            // state be set on it.
            view = mInflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        TextView name = (TextView) view.findViewById(android.R.id.text1);
        name.setText(mData.get(position).mName);
        ((android.widget.Checkable) name).setChecked(position == mSelectedId);
        return view;
    }
}
