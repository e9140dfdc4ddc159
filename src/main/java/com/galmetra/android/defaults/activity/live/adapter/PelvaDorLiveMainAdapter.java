/*
 * Builds the rows of a paged list of live activities and fetches each page from the server. The
 * base list adapter calls getItemView for each row. It either reuses the ViewHolder stored in a
 * recycled row's tag or inflates a new row. Then bindViewHolder maps one PelvaDorActivityInfo onto
 * that row, picking the status text, badge background and count line by status. loadData makes a
 * blocking request for the given page, filtered by the status set through setStatus; until
 * setStatus is called the status query is null. A failed request is logged and yields null.
 */
package com.galmetra.android.defaults.activity.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.activity.live.constants.LiveStatusConstants;
import com.galmetra.android.defaults.activity.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

/**
 * 直播列表适配器
 */
public class PelvaDorLiveMainAdapter extends BaseListViewAdapter<PelvaDorActivityInfo> {

    /**
     * Kept for the image loading calls and passed through to ImageLoader.
     */
    private Context mContext;
    /**
     * Created once from the context so each new row is inflated without looking up an inflater
     * again.
     */
    private LayoutInflater mLayoutInflater;
    // 直播的状态
    private String status;

    public PelvaDorLiveMainAdapter(TbcListView v, Context context) {
        super(v);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 模型绑定ViewHolder
     *
     * @param data
     * @param vh
     */
    private void bindViewHolder(PelvaDorActivityInfo data, ViewHolder vh) {
        // The drawable id given with each image URL is the default cover or head image for that
        // view.
        ImageLoader.setImageView(vh.posterImageView, data.getPosterUrl(), R.drawable.live_list_item_default_cover, mContext);
        ImageLoader.setRoundImageView(vh.anchorPortraitImageView, data.getAnchorFaceUrl(),
                R.drawable.user_head_img_default_cover, mContext);
        vh.anchorNameTextView.setText(data.getAnchorName());
        vh.nameTextView.setText(data.getActivityName());

        // A blank status takes the else branch below, which shows "未知状态" with the finish badge and
        // a zero enroll count.
        if (StringUtils.isNotBlank(data.getStatus())) {
            // The label comes from STATUSMAP, so a status of "LIVING" shows "直播中"; a value not in
            // the map gives null text.
            vh.statusTextView.setText(LiveStatusConstants.STATUSMAP.get(data.getStatus()));
            if (LiveStatusConstants.WAIT.equals(data.getStatus())) {
                // 未开始直播的图标和文字的状态
                Long statusObj = data.getStartTime();
                // A null start time clears the text, so a recycled row does not keep the date from
                // an earlier item.
                if (statusObj != null) {
                    vh.watchCountTextView.setText(DateUtil.formatDate(statusObj.longValue(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    vh.watchCountTextView.setText("");
                }
                vh.statusTextView.setBackground(ResourcesUtils
                        .getDrawable(R.drawable.live_main_recycler_view_item_live_status_wait_shape));
            } else if (LiveStatusConstants.LIVING.equals(data.getStatus())) {
                // 直播中的图标和文字的状态
                if (data.getOnLine() != null) {
                    // The online count is formatted into the watch-count string resource; a null
                    // count is shown as 0.
                    vh.watchCountTextView.setText(ResourcesUtils
                            .getString(R.string.live_main_recycler_view_item_watch_count, data.getOnLine()));
                } else {
                    vh.watchCountTextView.setText(ResourcesUtils
                            .getString(R.string.live_main_recycler_view_item_watch_count, 0));
                }
                vh.statusTextView.setBackground(ResourcesUtils
                        .getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
            } else if (LiveStatusConstants.FINISH.equals(data.getStatus())) {
                // A finished live reuses the online count, but with the "watched" string resource
                // instead of the "watch" one.
                if (data.getOnLine() != null) {
                    vh.watchCountTextView.setText(ResourcesUtils.
                            getString(R.string.live_main_recycler_view_item_watched_count, data.getOnLine()));
                } else {
                    vh.watchCountTextView.setText(ResourcesUtils
                            .getString(R.string.live_main_recycler_view_item_watched_count, 0));
                }
                // Each Boolean is null-checked before it is unboxed, and both must be true. For
                // example, hasRecord=true with enableRecord=null keeps the finish badge and the
                // mapped text "已结束".
                if (data.getHasRecord() != null && data.getHasRecord() && data.getEnableRecord() != null && data.getEnableRecord()) {
                    vh.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
                    // Overrides the mapped label set above, so a playable finished live reads
                    // "可回放" on the living-style badge.
                    vh.statusTextView.setText("可回放");
                } else {
                    vh.statusTextView.setBackground(ResourcesUtils
                            .getDrawable(R.drawable.live_main_recycler_view_item_live_status_finish_shape));
                }
            } else if(LiveStatusConstants.RECORD.equals(data.getStatus())){
                //录播
                if(data.getOnLine()!=null){
                    // A recording uses the same watch-count string as a live in progress, with 0
                    // shown when the count is null.
                    vh.watchCountTextView.setText(ResourcesUtils.
                            getString(R.string.live_main_recycler_view_item_watch_count,data.getOnLine()));
                }else{
                    vh.watchCountTextView.setText(ResourcesUtils.
                            getString(R.string.live_main_recycler_view_item_watch_count,0));
                }
                vh.statusTextView.setBackground(ResourcesUtils.getDrawable(R.drawable.live_main_recycler_view_item_live_status_living_shape));
            }
        } else {
            vh.statusTextView.setBackground(ResourcesUtils
                    .getDrawable(R.drawable.live_main_recycler_view_item_live_status_finish_shape));
            vh.statusTextView.setText("未知状态");
            // With no known status there is no viewer number, so the enroll-count string is shown
            // with 0.
            vh.watchCountTextView.setText(ResourcesUtils
                    .getString(R.string.live_main_recycler_view_item_enroll_count, 0));
        }
        if (data != null && StringUtils.isNotBlank(data.getPassword())) {
            // The lock icon appears only when the activity has a non-blank password. GONE also
            // removes it from the layout, so it takes no space.
            vh.lockImageView.setVisibility(View.VISIBLE);
        } else {
            vh.lockImageView.setVisibility(View.GONE);
        }
    }

    /**
     * view绑定ViewHolder
     *
     * @param view view
     * @return ViewHolder
     */
    private ViewHolder initViewHolder(View view) {
        // Finds each child view once per inflated row, so binding a recycled row needs no
        // findViewById calls.
        ViewHolder vh = new ViewHolder();

        vh.posterImageView = (ImageView) view
                .findViewById(R.id.live_main_recycler_view_item_live_poster);
        vh.anchorPortraitImageView = (ImageView) view
                .findViewById(R.id.live_main_recycler_view_item_live_anchor_portrait);
        vh.anchorNameTextView = (TextView) view
                .findViewById(R.id.live_main_recycler_view_item_live_anchor_name);
        vh.statusTextView = (TextView) view.findViewById(R.id.live_main_recycler_view_item_live_status);
        vh.nameTextView = (TextView) view.findViewById(R.id.live_main_recycler_view_item_live_name);
        vh.watchCountTextView = (TextView) view
                .findViewById(R.id.live_main_recycler_view_item_live_watch_count);
        vh.lockImageView = (ImageView) view.findViewById(R.id.live_main_recycler_view_item_live_lock);
        return vh;
    }

    @Override
    protected View getItemView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder vh;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder is attached.
        if (view == null) {
            // Inflating with a null root means the item root's layout_* attributes are not
            // resolved against the parent.
            view = mLayoutInflater.inflate(R.layout.live_main_recycler_view_item, null);
            vh = initViewHolder(view);
            // The tag carries the holder, and the recycle branch reads it back; both branches
            // depend on it being a ViewHolder.
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // itemList belongs to the base adapter, and pos must index into it.
        PelvaDorActivityInfo pelvaDorActivityInfo = itemList.get(pos);
        bindViewHolder(pelvaDorActivityInfo, vh);
        return view;
    }

    /**
     * Does nothing, so any message handed to this adapter is ignored.
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * 加载数据
     */
    @Override
    public Page<PelvaDorActivityInfo> loadData(Page<PelvaDorActivityInfo> page) {
        // Clears any rows held by the request page before it is sent as the page query parameter,
        // so the only rows returned are those in the response.
        page.setRows(null);
        Page<PelvaDorActivityInfo> pelvaDorActivityInfos = null;
        try {
            // execute() blocks the calling thread until the response arrives. Retrofit's body() is
            // null for a non-successful response, so this value can be null even without an
            // exception.
            pelvaDorActivityInfos = ServiceManager.getCallService(PelvaDorLiveService.class)
                    .loadActivityInfo(status, page, MainApplication.getUserId_2(), MainApplication.getCorpCode()).execute().body();
        } catch (Exception e) {
            // Any failure, whether network or conversion, is logged here instead of thrown, and
            // null is returned.
            LogUtil.error("获取发现模块中运营活动失败，接口为：listOperationalActivityInfo", e);
        }
        // Callers get null on failure or an empty body, and must handle it.
        return pelvaDorActivityInfos;
    }

    /**
     * ViewHolder，内部类
     */
    private static class ViewHolder {
        /**
         * Each field caches one child view of the row, filled in initViewHolder and read in
         * bindViewHolder.
         */
        public ImageView posterImageView;
        public ImageView anchorPortraitImageView;
        public ImageView lockImageView;
        public TextView anchorNameTextView;
        public TextView statusTextView;
        public TextView nameTextView;
        public TextView watchCountTextView;
    }

    /**
     * Only stores the filter; it takes effect on the next loadData call and does not reload the
     * list itself.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
