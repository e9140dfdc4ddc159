/*
 * Shows a paged score leaderboard for one activity below a header row that the constructor adds.
 * loadData asks TamService for a page of UserScoreInfo rows for mActivityId, then requests
 * contacts for the user ids in those rows and copies each matching contact's face URL onto its
 * score row. getItemView binds rows from the base class's itemList to a rank badge, a circular
 * avatar loaded by Glide from that face URL, the user name and the total score.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.List;

/**
 *	积分活动
 */
public class TamScoreBoardAdapter extends BaseListViewAdapter<UserScoreInfo>{

    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Activity whose scores loadData requests; set once in the constructor.
     */
    private String mActivityId;

    public TamScoreBoardAdapter(TbcListView tbcListView, String activityId, Context context) {
        super(tbcListView);
        mActivityId = activityId;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The header is attached at construction, before any data is loaded.
        this.addHeadView(tbcListView);
    }

    private void addHeadView(TbcListView listView) {
        View headerView = mInflater.inflate(R.layout.tam_score_board_item_header, null);
        listView.addHeaderView(headerView);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a newly inflated row looks up its views; a recycled row reuses the holder from its
        // tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tam_score_board_list_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setItemView(position, viewHolder);
        return convertView;
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.rankTv = (TextView) convertView
                .findViewById(R.id.tam_score_board_list_item_ranking_icon);
        viewHolder.headImage = (ImageView) convertView
                .findViewById(R.id.tam_score_board_list_item_headimage);
        viewHolder.nameTv = (TextView) convertView
                .findViewById(R.id.tam_score_board_list_item_name);
        viewHolder.scoreTv = (TextView) convertView
                .findViewById(R.id.tam_score_board_list_item_score);
        return viewHolder;
    }

    private void setItemView(int position, ViewHolder viewHolder) {
        UserScoreInfo userScoreInfo = itemList.get(position);
        if (userScoreInfo != null) {
            // Ranks 1 to 3 show cup backgrounds with no text. Other positive ranks show the
            // number on a plain background. A null or non-positive rank shows no background or text.
            viewHolder.rankTv.setText("");
            if (userScoreInfo.getRanking() != null && userScoreInfo.getRanking() > 0) {
                int ranking = userScoreInfo.getRanking();
                if (ranking == 1){
                    viewHolder.rankTv.setBackgroundResource(R.drawable.tam_golden_cup);
                } else if (ranking == 2) {
                    viewHolder.rankTv.setBackgroundResource(R.drawable.tam_silver_cup);
                } else if (ranking == 3) {
                    viewHolder.rankTv.setBackgroundResource(R.drawable.tam_copper_cup);
                } else {
                    viewHolder.rankTv.setBackgroundResource(R.drawable.tam_ranking_background);
                    // Ranks from 4 upward are drawn as text, e.g. rank 4 becomes "4" on the plain
                    // ranking background.
                    viewHolder.rankTv.setText("" + ranking);
                }
            } else {
                // Clearing the background stops a recycled row from keeping a cup or ranking
                // background left from an earlier rank.
                viewHolder.rankTv.setBackgroundResource(0);
            }
            // The placeholder shows while the face URL loads, and the default cover replaces it if
            // loading fails.
            Glide.with(mContext)
                .load(userScoreInfo.getFaceUrl())
                .asBitmap()
                .centerCrop()
                .error(R.drawable.user_head_img_default_cover)
                .placeholder(R.drawable.user_head_img_default_cover)
                .into(new BitmapImageViewTarget(viewHolder.headImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource makes the loaded bitmap appear as a circle
                        // instead of the plain centre crop.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.headImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
            viewHolder.nameTv.setText(userScoreInfo.getUserName());
            // getTotalScore must not be null; its value is narrowed to an int before it is passed
            // to the score format string.
            int totalScore = userScoreInfo.getTotalScore().intValue();
            viewHolder.scoreTv.setText(ResourcesUtils
                    .getString(R.string.tam_score_board_score_value, totalScore));
        }
    }

    private class ViewHolder {
        TextView rankTv;
        ImageView headImage;
        TextView nameTv;
        TextView scoreTv;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    public Page<UserScoreInfo> loadData(Page<UserScoreInfo> page) {
        Page<UserScoreInfo> scoreInfos = null;
        // Rows are cleared on the incoming page before it is sent, so the request carries only the
        // paging fields and not rows from an earlier load.
        page.setRows(null);
        try {
            scoreInfos = ServiceManager.getCallService(TamService.class)
                    .listUserScoreInfoByActivityId(page, mActivityId).execute()
                    .body();
            // Contacts are requested only when the score call returned a row list; an empty list
            // still triggers a contacts call with no ids.
            if (scoreInfos != null && scoreInfos.getRows() != null) {
                List<EimContacts> baseUserCardInfos = EimUtil
                        .loadContactsWithPinyinByUserIdsCall(getUserIds(scoreInfos)).execute()
                        .body();
                // Any exception, including one thrown while matching, is caught below and the
                // score page is still returned, with face URLs set only for rows matched before
                // the failure.
                setUserBaseInfo(baseUserCardInfos, scoreInfos.getRows());
            }
        } catch (Exception e) {
            LogUtil.error("获取微活动失败，接口为：listUserScoreInfoByActivityId", e);
        }
        // Returns null when the score call throws or returns no body.
        return scoreInfos;
    }

    private List<String> getUserIds(Page<UserScoreInfo> scoreInfos) {
        List<String> userIds = new ArrayList<String>();
        // User ids follow the order of the rows, one per row, duplicates included.
        for (int i = 0; i < scoreInfos.getRows().size(); i++) {
            userIds.add(scoreInfos.getRows().get(i).getUserId());
        }
        return userIds;
    }

    private void setUserBaseInfo(List<EimContacts> baseUserCardInfos,
                                 List<UserScoreInfo> userScoreInfos) {
        // Each score row scans the contact list and takes the face URL of the first contact with
        // the same user id; rows with no match keep their current face URL. Each row's user id
        // must not be null.
        for (int i = 0; i < userScoreInfos.size(); i++) {
            UserScoreInfo scoreInfo = userScoreInfos.get(i);
            for (int j = 0; j < baseUserCardInfos.size(); j++) {
                EimContacts userCardInfo = baseUserCardInfos.get(j);
                String userId = userCardInfo.getUserId();
                if (scoreInfo.getUserId().equals(userId)) {
                    scoreInfo.setFaceUrl(userCardInfo.getFaceUrl());
                    break;
                }
            }
        }
    }
}
