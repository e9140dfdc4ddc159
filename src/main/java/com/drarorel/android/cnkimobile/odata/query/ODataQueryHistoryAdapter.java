/*
 * Binds saved query-history beans to list rows, each showing the query text and a delete icon.
 * Rows are reused through a view holder kept in the row's tag. Tapping delete passes the entry's
 * id to the activity's delItem, then removes it from the adapter's list and refreshes.
 */
package com.drarorel.android.cnkimobile.odata.query;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.ODataExampleActivity;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;

import java.util.List;

public class ODataQueryHistoryAdapter extends CommonBaseAdapter<ODataQueryHistoryBean> {

    private ODataExampleActivity mActivity;

    public ODataQueryHistoryAdapter(ODataExampleActivity context, List<ODataQueryHistoryBean> data) {
        super(context, data);
        mActivity = context;
    }

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final ODataQueryHistoryBean bean = mDataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_odata_history, null);
            holder.tvQuery = (TextView) convertView.findViewById(R.id.tv_query_item_odata_history);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del_item_odata_history);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvQuery.setText(ignoreEmpty(bean.query));
        // A listener is set on every bind, so a recycled row deletes the bean it now shows rather
        // than one bound earlier.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.delItem(bean.id);
                // Removes by the position captured at bind time; the refresh after it rebinds rows
                // so later rows get their new positions.
                mDataList.remove(position);
                ODataQueryHistoryAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }


    class ViewHolder {
        public TextView tvQuery;
        public ImageView ivDel;
    }


}
