/*
 * Binds each followed hot topic to a list row showing its title, source subject, literature total
 * and today's update count, and lets the user stop following it from a per-row popup menu.
 * Choosing the menu entry builds a CommonCancelAttentionManager with three overrides and calls
 * cancelItem with the row position and the topic's spot id. One override asks the server through
 * AttentionManager and updates the list only on success. One shows a no-network notice. One
 * removes the topic locally without a server call. Each removal deletes the cached copy, asks the
 * fragment to refresh and posts a cancel event.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.event.HotTopicAttentionEvent;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.base.BasePopupMenuAdapter;
import com.drarorel.android.cnkimoble.bean.HotTopic;
import com.drarorel.android.cnkimoble.fragment.HotSpotFragment;
import com.drarorel.android.cnkimoble.manager.AttentionManager;
import com.drarorel.android.cnkimoble.manager.CommonCancelAttentionManager;
import com.drarorel.android.cnkimoble.manager.MyLibraryCacheDataManager;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HotTopicAdapter extends BasePopupMenuAdapter<HotTopic> {
    /**
     * Kept as an Activity because the toast, the tip and the no-network notice all need it.
     */
    private Activity mActivity;
    /**
     * After an item is removed, the fragment is asked to refresh through notifyDataChanged; the
     * adapter does not notify itself here.
     */
    private HotSpotFragment mFragment;

    /**
     * Caches the five child views of a row, so a recycled row skips the findViewById lookups.
     */
    static class Holder {
        TextView tvName;
        TextView tvSubjectSource;
        TextView tvLiteraNum;
        TextView tvUpdateCount;
        ImageView ivOpera;
    }

    public HotTopicAdapter(Activity context, HotSpotFragment fragment, List<HotTopic> items) {
        super(context, items);
        mActivity = context;
        mFragment = fragment;
    }

    /**
     * Reuses convertView when the list hands one back, fills it from mDataList at this position,
     * and rewires the operation button so it acts on this position.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Copied into a final local so the anonymous callbacks below can use it; they run later
        // and read mDataList at that index at click time, not at bind time.
        final int pos = position;
        HotTopic item = mDataList.get(pos);
        Holder holder = null;
        if(convertView == null) {
            // Inflated against the parent for its layout params but not attached, since the list
            // view attaches the returned row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_hottopic_listview_cell, parent, false);
            holder = new Holder();
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_name_item_hotspot);
            holder.tvSubjectSource = (TextView)convertView.findViewById(R.id.tv_subject_source_item_hotspot);
            holder.tvLiteraNum = (TextView)convertView.findViewById(R.id.tv_litera_num_item_hotspot);
            holder.tvUpdateCount = (TextView)convertView.findViewById(R.id.tv_update_count_item_hotspot);
            holder.ivOpera = (ImageView)convertView.findViewById(R.id.iv_opera_item_hotspot);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        holder.tvName.setText(item.title);
        // Each label is followed by a space and then the value, so a totalCount of 12 reads as the
        // label, a space and "12"; only path goes through ignoreEmpty.
        holder.tvSubjectSource.setText(getMyString(R.string.source_subject_) + " " + ignoreEmpty(item.path));
        holder.tvLiteraNum.setText(getMyString(R.string.total_literature_) + " " + item.totalCount);
        holder.tvUpdateCount.setText(getMyString(R.string.today_update) + " " + item.updateCount);

        // A fresh listener is set on every bind, so a recycled row's button never keeps an older
        // row's position.
        holder.ivOpera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu gets a one-element option array; the index passed to the callback is
                // not read.
                showMenuPopup(view, new int[]{1}, new PopupMenuOperaCallBack() {
                    @Override
                    public void onPerfomOpera(int index) {
                        // The topic is looked up again when the entry is chosen and captured as
                        // final, so the success callback removes this exact object.
                        final HotTopic hotTopic = mDataList.get(pos);
                        String hotspotId = hotTopic.spotid;

                        CommonCancelAttentionManager action = new CommonCancelAttentionManager() {
                            @Override
                            public void cancelLoginedItemData(int position, final String hotspotid) {
                                AttentionManager manager = new AttentionManager();
                                // The list is left unchanged until the server answers; a failure
                                // only shows a tip.
                                manager.cancleHotspot(hotspotid, new AttentionManager.AttentionCallBack() {
                                    @Override
                                    public void onAttentionSucc(String message) {
                                        onOperaSucc();
                                        // Removal is by object, not by index, so this topic is the
                                        // one removed even if the list changed while the request
                                        // was pending.
                                        mDataList.remove(hotTopic);
                                        mFragment.notifyDataChanged();
                                        CommonUtils.show(mActivity, R.string.cancle_success);
                                        // The cached entry is keyed by the spot id that was passed
                                        // to cancelItem.
                                        MyLibraryCacheDataManager.delItemHotspot(hotspotid);
                                        /**
                                         * 触发关注业务的取消收藏事件
                                         */
                                        triggerCancelEvent();
                                    }

                                    @Override
                                    public void onAttentionFail(String message) {
                                        onOperaFail();
                                        TipManager.getInstance().show(mActivity, "-10063");
                                    }
                                });
                            }

                            @Override
                            public void cancelOutlineItemData(int position, String hotspotId) {
                                // No request is made here and the row stays in the list.
                                onOperaFail();
                                CommonUtils.showNoNetwork(mActivity);
                            }

                            @Override
                            public void cancelVisitorItemData(int position, String hotspotId) {
                                // This path removes the topic locally with no server call,
                                // deleting the cache entry and then the item at the given index
                                // before the fragment refreshes.
                                onOperaSucc();
                                MyLibraryCacheDataManager.delItemHotspot(hotspotId);
                                mDataList.remove(position);
                                mFragment.notifyDataChanged();
                                /**
                                 * 触发关注业务的取消收藏事件
                                 */
                                triggerCancelEvent();
                                CommonUtils.show(mActivity, R.string.cancle_success);
                            }
                        };
                        // Starts the cancel; one of the three overrides above produces the result.
                        action.cancelItem(pos, hotspotId);
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * 取消收藏的时候，发出取消收藏事件
     */
    private void triggerCancelEvent() {
        // The event carries false and goes to the default EventBus, so subscribers elsewhere learn
        // of the cancel after the list has already been changed.
        HotTopicAttentionEvent event = new HotTopicAttentionEvent(false);
        EventBus.getDefault().post(event);
    }
}
