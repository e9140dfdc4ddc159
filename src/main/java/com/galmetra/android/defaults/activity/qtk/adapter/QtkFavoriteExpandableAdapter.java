/*
 * Drives a two-group expandable list of favourites, with liked tracks first and liked albums
 * second. The constructor appends each list's size to its group label and stores the lists in a
 * map keyed by those labels. getChild and getChildrenCount therefore go from position to label to
 * list. Child rows share one layout and one holder type, and setItemView switches which fields are
 * visible depending on whether the child is a Track or an Album. The more button on each row hands
 * the bound item to the fragment, which must implement ItemClickListener.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.qtk.util.TimeFormatUtil;
import com.galmetra.android.mc.num.RoundTool;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表 适配器
 */
public class QtkFavoriteExpandableAdapter extends BaseExpandableListAdapter{

    /**
     * This array is an instance field built fresh for each adapter, so appending counts in the
     * constructor never leaks into another adapter's labels. Index 0 is the track group and index
     * 1 the album group.
     */
    private String[] group = new String[]{"我喜欢的音频","我喜欢的专辑"};

    /**
     * Keyed by the final labels including counts, for example 我喜欢的音频(3) for three tracks. It uses
     * a raw List so one map can hold both element types.
     */
    private Map<String,List> data = new HashMap<>();
    
    private List<Album> mAlbumList;
    
    private List<Track> mTrackList;
    
    private Fragment mFragment;
    public QtkFavoriteExpandableAdapter(List<Track> tracks,List<Album> albums,Fragment fragment){
    	mAlbumList = albums;
    	mTrackList = tracks;
    	mFragment = fragment;

        int trackCount = tracks != null ? tracks.size() : 0;
        int albumCount = albums != null ? albums.size() : 0;
        // A null list gives a count of 0 and is still stored in the map as null. getChildrenCount
        // then reports 0, so no child of that group is requested.
        group[0] += "("+trackCount+")";
        group[1] += "("+albumCount+")";
        data.put(group[0],tracks);
        data.put(group[1],albums);
    }
    /**
     * Stored in the row's tag so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView itemCover;
        TextView itemTitle;
        TextView itemSummary;
        TextView itemPlayCount;
        TextView itemTotalTime;
        TextView itemTrackCount;
        ImageView moreImageView;
    }
    private ViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemCover = (ImageView) view.findViewById(R.id.qtk_favorite_item_cover);
        viewHolder.itemTitle = (TextView) view.findViewById(R.id.qtk_favorite_item_title);
        viewHolder.itemSummary = (TextView) view.findViewById(R.id.qtk_favorite_item_summary);
        viewHolder.itemPlayCount = (TextView) view.findViewById(R.id.qtk_favorite_item_play_count);
        viewHolder.itemTotalTime = (TextView) view.findViewById(R.id.qtk_favorite_item_total_time);
        viewHolder.itemTrackCount = (TextView) view.findViewById(R.id.qtk_favorite_item_track_count);
        viewHolder.moreImageView = (ImageView) view.findViewById(R.id.qtk_favorite_item_more_view);
        return viewHolder;
    }
    public interface ItemClickListener {
        void onClick(Object obj);
    }
    /**
     * The child is captured as final so the more button reports the item bound now. The listener
     * is replaced on every bind, so a recycled row never reports its previous item.
     */
    private void setItemView(int groupPosition, int childPosition, ViewHolder viewHolder) {
        final Object obj = getChild(groupPosition, childPosition);
        viewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ItemClickListener) mFragment).onClick(obj);
            }
        });
        // 如果位于“我喜欢的音频”列表
        if (obj instanceof Track) {
            Track track = (Track) obj;
            // Visibility is set in both branches because a recycled row may come from the other
            // group with the opposite fields showing.
            viewHolder.itemTrackCount.setVisibility(View.GONE);
            viewHolder.itemPlayCount.setVisibility(View.VISIBLE);
            viewHolder.itemTotalTime.setVisibility(View.VISIBLE);
            // 设置封面图
            ImageLoader.setRoundImageView(viewHolder.itemCover, track.getCoverUrlMiddle(), R.drawable.tmc_review_default_cover, mFragment);
            // 设置标题
            viewHolder.itemTitle.setText(track.getTrackTitle());
            viewHolder.itemSummary.setText("专辑：" + track.getAlbum().getAlbumTitle());
            // 总时间
            viewHolder.itemTotalTime.setText(TimeFormatUtil.stringForTime(track.getDuration()));

            // 播放量
            int playCount = track.getPlayCount();
            String playCountStr = String.valueOf(playCount);
            String playCountString;

            // From 10000 plays up, the count is divided by ten thousand and rounded half up to one
            // decimal. For example, 25600 gives 2.56 and then 2.6, which is filled into the first
            // format. Lower counts go unchanged into the second format.
            if (playCount >= 10000) {
                playCountString = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_1, String.valueOf(RoundTool.roundFloat((float) playCount / 10000, 1, BigDecimal.ROUND_HALF_UP)));
            } else {
                playCountString = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_2, String.valueOf(playCountStr));
            }
            viewHolder.itemPlayCount.setText(playCountString);
        } else if (obj instanceof Album) {
            Album album = (Album) obj;
            viewHolder.itemTrackCount.setVisibility(View.VISIBLE);
            viewHolder.itemPlayCount.setVisibility(View.GONE);
            viewHolder.itemTotalTime.setVisibility(View.GONE);
            // Album covers use setImageView while track covers use setRoundImageView. Both use the
            // same fallback drawable.
            ImageLoader.setImageView(viewHolder.itemCover, album.getCoverUrlMiddle(), R.drawable.tmc_review_default_cover, mFragment);
            // 设置标题
            viewHolder.itemTitle.setText(album.getAlbumTitle());
            // 描述
            viewHolder.itemSummary.setText(album.getAlbumIntro());
            // 集数
            String trackCountString = ResourcesUtils.getString(R.string.qtk_album_track_count, String.valueOf(album.getIncludeTrackCount()));
            viewHolder.itemTrackCount.setText(trackCountString);
        }
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group's list must be non-null here. getChildrenCount keeps this from being reached
        // for a null list by reporting zero children.
        return data.get(group[groupPosition]).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no view to reuse; otherwise the holder in the tag
        // is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_favorite_item, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setItemView(groupPosition, childPosition, viewHolder);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List list = data.get(group[groupPosition]);
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.group[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return group.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are inflated fresh on every call.
        View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_favorite_group, parent, false);
        TextView groupName = (TextView) groupView.findViewById(R.id.qtk_favorite_group_name);
        groupName.setText(this.group[groupPosition]);
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which do not identify items across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list reports child clicks.
        return true;
    }
}
