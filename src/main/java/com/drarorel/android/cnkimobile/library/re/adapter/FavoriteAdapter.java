/*
 * Binds a list of FavoriteCell entries to swipeable rows through a swipe adapter base class.
 * generateView builds a row and caches its widgets in a ViewHolder tag, and fillValues fills that
 * row for a position. The public editing flag switches every row between swipe-to-delete and a
 * checkbox showing cell.selected; callers set the flag and then refresh. A delete is only reported
 * through OnMyFavoriteDeleteListener with the position, and the adapter leaves mAllBooks
 * untouched. setData must supply a non-null list before the count is asked for.
 */
package com.drarorel.android.cnkimobile.library.re.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.FavoriteCell;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseSwipeAdapter {
    private String TAG = "FavoriteAdapter";
    private static final int MSG = 50;

    private Context mContext = null;

    public  LayoutInflater mInflater = null;

    private OnMyFavoriteDeleteListener myFavoriteDeleteListener;

    /**所有收藏条目列表**/
    public ArrayList<FavoriteCell> mAllBooks;

    /**多选模式**/
    public boolean editing = false;

    private String mInstance = null;


    private final String ROWS = "Rows";
    private final String CELLS = "Cells";
    private final String CITEDTIME = "CitedTimes";
    private final String DOWNLOADEDTIME = "DownloadedTimes";

    /**
     * Logs the "result" string from the data bundle of each message it receives. Nothing else is
     * done with it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if ( msg.what == MSG ) {
                Bundle data = msg.getData();
                String result = data.getString("result");
                MyLog.v(TAG, "result = " + result + "position = " + msg.what);
            }
            Bundle data = msg.getData();
            String result = data.getString("result");
            MyLog.v(TAG, "result = " + result+"position = " + msg.what);
        }
    };
    private class ViewHolder{
        TextView title;
        TextView author;
        TextView time;
        ImageView checkbox;
        TextView delete;
        SwipeLayout swipe;
    }

    public interface OnMyFavoriteDeleteListener{
        public abstract void onDelete(int position);
    }

    public void setOnDeleteListener(OnMyFavoriteDeleteListener listener){
        myFavoriteDeleteListener = listener;
    }

    public FavoriteAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // Single mode keeps at most one row's swipe menu open at a time.
        setMode(Attributes.Mode.Single);
    }

    /**
     * 根据编辑模式刷新单项的复选框
     *
     * @param cell
     */
    private void refreshCheckBox(ViewHolder viewHolder, FavoriteCell cell){

        // While editing, swiping is turned off, so the row only shows its checkbox state and
        // cannot be swiped open.
        viewHolder.swipe.setSwipeEnabled(!editing);

        if(editing){
            boolean selected = cell.selected;
            viewHolder.checkbox.setVisibility(View.VISIBLE);
            if(selected){
                viewHolder.checkbox.setBackgroundResource(R.mipmap.library_checked);
            }
            else{
                viewHolder.checkbox.setBackgroundResource(R.mipmap.library_unchecked);
            }
        }
        else{
            // GONE also frees the checkbox's space, so the row's layout shifts back when editing
            // ends.
            viewHolder.checkbox.setVisibility(View.GONE);
        }
    }


    @Override
    public void fillValues(final int pos, final View view) {

        /**
         * 1. 找到布局
         */
        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        /**
         * 2. 删除按钮监听
         */
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != myFavoriteDeleteListener){
                    myFavoriteDeleteListener.onDelete(pos);
                }
                // The row is closed after the callback, whether or not a listener is set.
                viewHolder.swipe.close(true);
            }
        });

        /**
         * 3. 侧滑的展现模式
         */
        viewHolder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Guards against positions left stale after the list shrank; such a row keeps the contents
        // it was last filled with.
        if(pos >= mAllBooks.size())
            return;

        /**
         * 4. 在编辑模式时，对单个的refreshCheckBox()
         */
        final FavoriteCell cell = mAllBooks.get(pos);
        refreshCheckBox(viewHolder, cell);

        /**
         * 5. 填写title
         */
        Object title = cell.title;

        if(title == null || title.toString().isEmpty()) {
            viewHolder.title.setText("");
        }else {
            viewHolder.title.setText(title.toString());
        }

        /**
         * 6. 填写作者
         */
        Object author = cell.author;

        if(author == null || author.toString().isEmpty()) {
            viewHolder.author.setText("");
        }else {
            String s = "";
            // For example, "A;B;C" shows as "A;B;" and "A" shows as "A;". For ";", split drops the
            // trailing empty strings and returns no parts, so the text becomes blank.
            String ss[] = author.toString().split(";");

            /* 将多个作者简写为两个作者+; */
            if(ss.length >= 2) {
                s = ss[0] + ";" + ss[1] + ";";
            }else if(1 == ss.length) {
                s = ss[0] + ";";
            }

            viewHolder.author.setText(s);
        }

        /**
         * 7.填写时间
         **/
        viewHolder.time.setText(cell.time);

    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        // The parent is passed for layout params but not attached, which the base adapter needs so
        // it can manage the view itself.
        View v = mInflater.inflate(R.layout.library_myfavorite_cell, parent, false);

        viewHolder.title = (TextView) v.findViewById(R.id.library_myfavorite_cell_title);
        viewHolder.author = (TextView) v.findViewById(R.id.library_myfavorite_cell_author);
        viewHolder.checkbox = (ImageView) v.findViewById(R.id.library_myfavorite_cell_check);
        viewHolder.delete = (TextView) v.findViewById(R.id.library_myfavorite_delete);
        viewHolder.swipe = (SwipeLayout) v.findViewById(R.id.library_myfavorite_cell_swipe);
        viewHolder.time=(TextView)v.findViewById(R.id.library_myfavorite_cell_time);
        v.setTag(viewHolder);

        return v;
    }

    @Override
    public int getCount() {
        // No null check: setData must have been called with a list first.
        return mAllBooks.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked; a negative position reaches ArrayList.get.
        if(position >= mAllBooks.size())
            return null;
        return mAllBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.library_myfavorite_cell_swipe;
    }

    public void setData(ArrayList<FavoriteCell> books){
        mAllBooks=books;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
