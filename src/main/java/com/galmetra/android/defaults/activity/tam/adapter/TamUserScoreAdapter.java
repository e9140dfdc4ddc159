/*
 * Shows one user's score history for one activity as a paged list. The base list adapter calls
 * loadData to fetch each page synchronously through TamService.userScorePage, then calls
 * getItemView to render each UserScoreItem into a recycled row. Each row keeps a ViewHolder in its
 * view tag, and setItemComponent fills that holder with the score, remark and time for a position
 * in itemList. The activity and user ids are fixed at construction and sent with every page
 * request.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreItem;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;

public class TamUserScoreAdapter extends BaseListViewAdapter<UserScoreItem> {
    LayoutInflater mLayoutInflater;
    private String activityId;
    private String userId;

    /**
     * The activity is used only to obtain the LayoutInflater, and the list view goes to the base
     * adapter.
     */
    public TamUserScoreAdapter(Activity activity, TbcListView mListView,
                               String activityId, String userId) {
        super(mListView);
        this.activityId = activityId;
        this.userId = userId;
        this.mLayoutInflater = LayoutInflater.from(activity);
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.date = (TextView) convertView.findViewById(R.id.tam_my_score_addscore_time);
        viewHolder.score = (TextView) convertView.findViewById(R.id.tam_my_score);
        viewHolder.reason = (TextView) convertView.findViewById(R.id.tam_my_score_addscore_reason);
        return viewHolder;
    }

    private void setItemComponent(int position, ViewHolder viewHolder) {
        // itemList belongs to the base adapter, so a null entry leaves the row showing whatever
        // the recycled view last held.
        UserScoreItem userScoreItem = itemList.get(position);
        if (userScoreItem != null) {
            Long scoreTime = userScoreItem.getScoreTime();
            Float score = userScoreItem.getScore();
            if (score != null) {
                // intValue() truncates toward zero, so 2.9 shows "2" and -1.5 shows "-1". A null
                // score clears the score text.
                viewHolder.score.setText(score.intValue() + "");
            } else {
                viewHolder.score.setText("");
            }
            viewHolder.reason.setText(userScoreItem.getRemark());
            // Renders the millisecond timestamp as month-day and 24-hour hour:minute, without the
            // year.
            viewHolder.date.setText(DateUtil.formatDate(new Date(scoreTime), "MM-dd HH:mm"));
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, because the list view adds the row itself.
            convertView = mLayoutInflater.inflate(R.layout.tam_user_score_list_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setItemComponent(position, viewHolder);

        return convertView;
    }

    @Override
    protected void updateMainView(Message msg) {
        //no op
    }

    @Override
    public Page<UserScoreItem> loadData(Page<UserScoreItem> page) {
        // Clearing the rows means the page object sent as the query value carries no items from
        // the previous load.
        page.setRows(null);
        Page<UserScoreItem> loadedPage = null;
        try {
            // execute() blocks the calling thread, and body() is null for a non-2xx response. Any
            // exception is swallowed below, so a failed load hands null back to the base adapter.
            loadedPage = ServiceManager.getCallService(TamService.class).userScorePage(page, activityId, userId).execute().body();
        } catch (Exception e) {
        }
        return loadedPage;
    }

    private class ViewHolder {
        TextView date;
        TextView score;
        TextView reason;
    }
}
