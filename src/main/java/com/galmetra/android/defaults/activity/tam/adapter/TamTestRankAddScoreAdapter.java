/*
 * Shows one page of a test's ranked results, one row per user, and lets the user pick who gets
 * extra points. loadData fetches the page through TamService using the activity, material and link
 * IDs given to the constructor. It then copies face URLs from the contact lookup onto the rows.
 * Each row shows a rank badge, an avatar, the correct count, the time used, and either the points
 * already added or a selection icon. Tapping the icon flips the row's selected flag and reports it
 * to the listener set with setOnUserSelectedChangeListener.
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
import android.widget.Button;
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
import com.galmetra.android.defaults.activity.tam.domain.TestResultInfo;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are TestResultInfo objects in the inherited itemList. The selection flag is stored on those
 * objects, so it survives view recycling.
 */
public class TamTestRankAddScoreAdapter extends BaseListViewAdapter<TestResultInfo> {

    /** 上下文 */
    private Context mContext;

    /** 要加分的活动ID */
    private String mActivityId;

    /** 素材ID */
    private String mMaterialId;

    /** 关联ID */
    private String mActMatId;

    /** 布局装载工具 */
    private LayoutInflater mLayoutInflater;

    /** 用户已被选中事件监听器 */
    private OnUserSelectedChangeListener mOnUserSelectedChangeListener;

    /**
     * 测试活动加分统计
     */
    public TamTestRankAddScoreAdapter(TbcListView lv, String activityId, String materialId, String actMatId, Context
            context) {
        // The three IDs are passed unchanged to every userExamRankPage call.
        super(lv);
        mContext = context;
        mActivityId = activityId;
        mMaterialId = materialId;
        mActMatId = actMatId;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Reads the rows through getRows on each step and yields one ID per row, in order. loadData
     * calls it only after checking that the rows are non-null.
     */
    private List<String> getUserIds(Page<TestResultInfo> page) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < page.getRows().size(); i++) {
            TestResultInfo interactResult = page.getRows().get(i);
            String id = interactResult.getUserId();
            ids.add(id);
        }

        return ids;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // A holder is created here for a new view and filled below once the layout is inflated. A
        // recycled view supplies its holder from the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.tam_test_rank_add_score_list_item, parent, false);
            initCompoments(convertView, holder);
            convertView.setTag(holder);
        }

        setComponents(holder, position);
        return convertView;
    }

    @Override
    public Page<TestResultInfo> loadData(Page<TestResultInfo> p) {
        // Clears the incoming page's rows, although the page returned below is the server's page,
        // not p.
        p.setRows(null);
        Page<TestResultInfo> userResultsPage = null;
        try {
            TamService tamService = ServiceManager.getCallService(TamService.class);
            // p is sent as the paging request, and execute() blocks until the response body
            // arrives.
            userResultsPage = tamService.userExamRankPage(p, mActivityId, mMaterialId, mActMatId).execute().body();
            if (userResultsPage != null && userResultsPage.getRows() != null) {
                List<String> userIds = getUserIds(userResultsPage);
                List<EimContacts> contacts = EimUtil.loadContactsWithPinyinByUserIdsCall(userIds).execute().body();
                setUserBaseInfo(contacts, userResultsPage.getRows());
            }
        } catch (Exception e) {
            LogUtil.error("获取学员排名统计失败，接口为：userScorePage", e);
        }

        // Returns null when the call throws or has no body. If only the contact lookup throws, the
        // server page is still returned, without face URLs.
        return userResultsPage;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * 设置加分用户被选中后的监听
     *
     * @param onUserSelectedChangeListener onUserSelectedChangeListener
     */
    public void setOnUserSelectedChangeListener(OnUserSelectedChangeListener onUserSelectedChangeListener) {
        this.mOnUserSelectedChangeListener = onUserSelectedChangeListener;
    }

    /**
     * 初始化一个条目的布局组件
     *
     * @param convertView 条目视图
     * @param holder      组件持有者，负责存放或获得组件
     */
    private void initCompoments(View convertView, ViewHolder holder) {
        holder.rankingIcon = convertView.findViewById(R.id.tam_test_rank_add_score_list_item_ranking_icon);
        holder.headImg = convertView.findViewById(R.id.tam_test_rank_add_score_list_item_head_img);
        holder.userNameTv = convertView.findViewById(R.id.tam_test_rank_add_score_list_item_user_name);
        holder.correctNumTv = convertView.findViewById(R.id.tam_test_rank_add_score_list_item_correct_num);
        holder.useTimeTv = convertView.findViewById(R.id.tam_test_rank_add_score_list_item_use_time);
        holder.addScoreState = convertView.findViewById(R.id.tam_test_rank_add_score_list_item_score);
    }

    /**
     * 设置一个条目的布局组件
     *
     * @param holder   holder
     * @param position position
     */
    private void setComponents(ViewHolder holder, final int position) {
        // position indexes itemList directly and is also the value passed to the listener.
        final TestResultInfo ratingResult = itemList.get(position);

        // 用户排名相关控件
        holder.rankingIcon.setText("");
        // Ranks 1 to 3 show gold, silver and copper cups with no text. Higher ranks show the
        // number on a plain badge, for example rank 7 shows "7". The text is cleared first so a
        // cup never keeps a recycled number.
        if (ratingResult.getUserRank() != null && ratingResult.getUserRank() > 0) {
            int userRank = ratingResult.getUserRank();
            if (userRank == 1) {
                holder.rankingIcon.setBackgroundResource(R.drawable.tam_golden_cup);
            } else if (userRank == 2) {
                holder.rankingIcon.setBackgroundResource(R.drawable.tam_silver_cup);
            } else if (userRank == 3) {
                holder.rankingIcon.setBackgroundResource(R.drawable.tam_copper_cup);
            } else {
                holder.rankingIcon.setBackgroundResource(R.drawable.tam_ranking_background);
                holder.rankingIcon.setText(userRank + "");
            }
        } else {
            // A missing, zero or negative rank removes the background, leaving an empty badge.
            holder.rankingIcon.setBackgroundResource(0);
        }

        // 设置头像
        Glide.with(mContext).load(ratingResult.getFaceUrl()).asBitmap().centerCrop()
                .error(R.drawable.user_head_img_default_cover)
                .placeholder(R.drawable.user_head_img_default_cover)
                .into(new BitmapImageViewTarget(holder.headImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.headImg.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // 用户姓名
        holder.userNameTv.setText(ratingResult.getUserName());

        // 正确数/总数
        holder.correctNumTv.setText(ResourcesUtils.getString(R.string
                .tam_exitencorrect_num, ratingResult.getCountCorrect(), ratingResult.getQuestionSum()));

        // 用时
        holder.useTimeTv.setText(ResourcesUtils.getString(R.string.tam_user_time, TamUtil.getUseTime(ratingResult.getStartTime(), ratingResult
                .getEndTime())));

        // 已加分显示分数，否则显示选中状态
        if (ratingResult.getPlusScore() != null && ratingResult.getPlusScore() >= 0) {
            // A plus score of zero or more counts as points already added and is shown as text on
            // white, for example 0 or 5.
            holder.addScoreState.setBackgroundResource(R.color.white);
            holder.addScoreState.setText(ResourcesUtils.getString(R.string.tam_increase_scores, ratingResult.getPlusScore()));
        } else {
            holder.addScoreState.setText("");
            // Otherwise the icon follows the stored selection flag, so a recycled row redraws the
            // correct state.
            if (ratingResult.isSelected()) {
                holder.addScoreState.setBackgroundResource(R.drawable.tam_selected);
            } else {
                holder.addScoreState.setBackgroundResource(R.drawable.tam_clead);
            }
        }

        // 加分按钮
        holder.addScoreState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the selection only when the row has no plus score at all.
                if (ratingResult.getPlusScore() == null) {
                    if (ratingResult.isSelected()) {
                        ratingResult.setSelected(false);
                        holder.addScoreState.setBackgroundResource(R.drawable.tam_clead);
                    } else {
                        ratingResult.setSelected(true);
                        holder.addScoreState.setBackgroundResource(R.drawable.tam_selected);
                    }

                    // Called after the flag and the icon are updated, with the new state, the
                    // user's ID and the row position.
                    mOnUserSelectedChangeListener.onUserSelectedChanged(ratingResult.isSelected(), ratingResult.getUserId(), position);
                }
            }
        });
    }

    /**
     * 根据用户ID设置用户的头像
     *
     * @param users    联系人列表
     * @param userList 测试结果列表
     */
    private void setUserBaseInfo(List<EimContacts> users, List<TestResultInfo> userList) {
        // Copies each row's face URL from the first contact with an equal user ID. Rows with no
        // match keep their current face URL.
        for (int i = 0; i < userList.size(); i++) {
            TestResultInfo ratingResult = userList.get(i);
            for (int j = 0; j < users.size(); j++) {
                EimContacts user = users.get(j);
                String id = user.getUserId();
                String userId = ratingResult.getUserId();
                if (userId.equals(id)) {
                    ratingResult.setFaceUrl(user.getFaceUrl());
                    break;
                }
            }
        }
    }

    /**
     * 加分用户被选中后的监听器
     */
    public interface OnUserSelectedChangeListener {
        /**
         * 用户选中状态变化
         *
         * @param selected 是否选中
         * @param userId   用户ID
         * @param position 条目位置
         */
        void onUserSelectedChanged(boolean selected, String userId, Integer position);
    }

    /**
     * The rank badge and the score state are Buttons, so each can carry both a background and
     * text.
     */
    private class ViewHolder {
        Button rankingIcon;
        ImageView headImg;
        TextView userNameTv;
        TextView correctNumTv;
        TextView useTimeTv;
        Button addScoreState;
    }
}
