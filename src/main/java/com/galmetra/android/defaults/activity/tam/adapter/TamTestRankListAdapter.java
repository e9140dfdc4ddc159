/*
 * A plain BaseAdapter listing a test's activity-material links, each with its material title,
 * publish time and a marker shown only when points were added. Data arrives through setListData,
 * and until then the list shows no rows.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.mc.util.DateUtil;

import java.util.List;

/**
 * 测试活动加分统计列表适配器
 */
public class TamTestRankListAdapter extends BaseAdapter {

    /** 布局装载工具 */
    private LayoutInflater inflater;

    /** 列表数据 */
    private List<ActMatRel> list;

    /**
     * The list starts out null, so getCount reports zero until setListData is called.
     */
    public TamTestRankListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw ActMatRel at that index.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tam_test_rank_listview_item, parent, false);
            holder.microActionName = convertView.findViewById(R.id.tam_test_rank_listview_item_micro_action_name);
            holder.microActionTime = convertView.findViewById(R.id.tam_test_rank_listview_item_micro_action_time);
            holder.addScoreState = convertView.findViewById(R.id.tam_test_rank_listview_item_add_score_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ActMatRel actMatRelRelat = list.get(position);
        holder.microActionName.setText(actMatRelRelat.getMaterialTitle());
        // The publish time is formatted to the minute with the year-month-day pattern below.
        String setTime = DateUtil.formatDate(actMatRelRelat.getPublishTime(), "yyyy-MM-dd HH:mm");
        holder.microActionTime.setText(ResourcesUtils.getString(R.string.tam_test_time, setTime));
        // Uses GONE rather than INVISIBLE, so rows without added points reserve no space for the
        // marker.
        if (actMatRelRelat.getPlusScore()) {
            holder.addScoreState.setVisibility(View.VISIBLE);
        } else {
            holder.addScoreState.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Stores the given list itself, not a copy, and redraws the list; a null list shows no rows.
     */
    public void setListData(List<ActMatRel> ActMatRel) {
        list = ActMatRel;
        notifyDataSetChanged();
    }

    /**
     * 组件持有者
     */
    private class ViewHolder {
        TextView microActionName;
        TextView microActionTime;
        TextView addScoreState;
    }
}
