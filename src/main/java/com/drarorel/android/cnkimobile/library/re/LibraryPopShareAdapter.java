/*
 * Supplies the rows of a share list in which each item pairs a string resource id for a share type
 * with a flag saying whether that type is downloaded. getView inflates the cell layout once per
 * recycled row and caches its two text views in a ViewHolder kept in the view tag. It then fills
 * in the type label and a bracketed downloaded or not-downloaded status, and hides the status for
 * the html type. Count and items come from the list given to the constructor, so a null list shows
 * no rows.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;

import java.util.ArrayList;

/**
 * 图书馆弹出分享列表适配器
 */
public class LibraryPopShareAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Each pair holds a string resource id as first and a downloaded flag as second; the
     * constructor keeps the caller's list reference.
     */
    private ArrayList<Pair<Integer, Boolean>> mData;

    private LayoutInflater mInflater;

    public LibraryPopShareAdapter(Context context,
            ArrayList<Pair<Integer, Boolean>> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        if (mData != null)
            return mData.size();
        return 0;
    }

    @Override
    public Pair<Integer, Boolean> getItem(int position) {
        // Null comes back only for a null list; an out-of-range position throws from
        // ArrayList.get.
        if (mData != null)
            return mData.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View tempView = convertView;
        // Inflate and look up views only when there is no recycled row; later rows reuse the
        // holder stored in the tag.
        if (tempView == null) {
            holder = new ViewHolder();
            tempView = mInflater.inflate(R.layout.library_share_list_cell,
                    parent, false);
            holder.mType = (TextView) tempView
                    .findViewById(R.id.library_share_list_cell_type);
            holder.mDownloadStatus = (TextView) tempView
                    .findViewById(R.id.library_share_list_cell_download_status);
            tempView.setTag(holder);
        } else {
            holder = (ViewHolder) tempView.getTag();
        }
        // The first value is a resource id, resolved through the application's resources rather
        // than mContext.
        holder.mType.setText(CnkiApplication.getInstance().getResources()
                .getString(mData.get(position).first));
        // For example, a pair of (some type id, true) shows the type label beside "(" plus the
        // downloaded string plus ")".
        if (mData.get(position).second) {
            holder.mDownloadStatus
                    .setText("("
                            + CnkiApplication.getInstance().getResources()
                                    .getString(R.string.downloaded) + ")");
        } else {
            holder.mDownloadStatus.setText("("
                    + CnkiApplication.getInstance().getResources()
                            .getString(R.string.undownload) + ")");
        }
        // Visibility is set in both branches because a recycled row may still be GONE from an
        // earlier html row.
        if (mData.get(position).first == R.string.html) {//网页类型不显示下载状态信息
            holder.mDownloadStatus.setVisibility(View.GONE);
        } else {
            holder.mDownloadStatus.setVisibility(View.VISIBLE);
        }
        return tempView;
    }

    private class ViewHolder {
        public TextView mType;

        public TextView mDownloadStatus;
    }

}
