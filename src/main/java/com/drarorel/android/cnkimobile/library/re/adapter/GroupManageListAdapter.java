/*
 * Shows book groups from a BookClassRoot as swipeable rows, each with rename and delete buttons
 * that report the row position to an OnSwipeClickListener. generateView builds a row and stores
 * its widgets in a ViewHolder tag, and fillValues binds the group name and the button listeners.
 * The adapter never changes the groups itself; callers act on the reported position, pass new data
 * through setData and refresh.
 */
package com.drarorel.android.cnkimobile.library.re.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.oper.BookClassObject;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

public class GroupManageListAdapter extends BaseSwipeAdapter{

    public interface OnSwipeClickListener{
        void onRename(int pos);
        void onDelete(int pos);
    }

    private class ViewHolder{
        public TextView mGroupNameTv;
        public SwipeLayout mSwipeLayout;
        public TextView mReName;
        public TextView mDelete;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private OnSwipeClickListener mSwipeListener;
    private BookClassRoot mBookGroup;

    public GroupManageListAdapter(Context context, BookClassRoot rootArrayList){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mBookGroup = rootArrayList;
    }

    public void setData(BookClassRoot groups){
        this.mBookGroup = groups;
    }

    public void setOnSwipeListener(OnSwipeClickListener l){
        mSwipeListener = l;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.library_group_list_swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.library_re_group_list_cell, null);
        ViewHolder holder = new ViewHolder();
        // The swipe layout is found through getSwipeLayoutResourceId, so the id matches the one
        // the base adapter uses for the same row.
        holder.mSwipeLayout = (SwipeLayout) v.findViewById(
                getSwipeLayoutResourceId(position));
        holder.mGroupNameTv = (TextView) v.findViewById(R.id.library_re_group_name);
        holder.mReName = (TextView) v.findViewById(R.id.library_grouplist_rename);
        holder.mDelete = (TextView) v.findViewById(R.id.library_grouplist_delete);
        v.setTag(holder);
        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        viewHolder.mReName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mSwipeListener){
                    // The row is closed before the callback, and only when a listener is set;
                    // without one, the tap neither closes the row nor does anything else.
                    viewHolder.mSwipeLayout.close();
                    mSwipeListener.onRename(position);
                }
            }
        });

        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mSwipeListener){
                    viewHolder.mSwipeLayout.close();
                    mSwipeListener.onDelete(position);
                }
            }
        });

        viewHolder.mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // This reads the group at the position directly, so mBookGroup must be non-null and hold
        // that position here.
        viewHolder.mGroupNameTv.setText(mBookGroup.get(position).getName());

    }

    @Override
    public int getCount() {
        BookClassObject group = mBookGroup;
        // A null group list counts as empty, so the list can be shown before setData.
        return null == group ? 0 : group.size();
    }

    @Override
    public Object getItem(int position) {
        if(-1 <position && position >= mBookGroup.size()){
            return null;
        }
        return mBookGroup.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
