/*
 * Backs an expandable list with four fixed groups, each pairing a title string with one list of
 * children: SDK tracks, SDK albums, FmAudio items and ExpFmSpecial items. The map `data` links
 * each title to its current list, and every setter and remove method writes the matching entry
 * back so the two never drift apart. When a child row is bound, `setItemView` picks a layout by
 * the child's runtime type. FmAudio and ExpFmSpecial children are first copied into temporary
 * Track or Album objects so they fill the same fields as the SDK types. The row's "more" icon
 * hands the child to the fragment, which must implement `ItemClickListener`.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.fm.entity.ExpFmSpecial;
import com.elretec.fm.entity.FmAudio;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.qtk.util.TimeFormatUtil;
import com.galmetra.android.mc.num.RoundTool;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QtkFavoriteExpandableAdapterNew extends BaseExpandableListAdapter {
    private Fragment mFragment;
    /**
     * The group titles also serve as keys into `data`, so their order fixes which list appears at
     * group positions 0 to 3.
     */
    private String[] group = new String[]{"我喜欢的音频", "我喜欢的专辑", "我的专属频道音频", "我的专属频道专辑"};
    /**
     * Uses a raw List because the four values hold four different element types; getChild
     * therefore returns plain Object.
     */
    private Map<String, List> data = new HashMap<>();

    private List<Album> mAlbumList = new ArrayList<>();
    private List<Track> mTrackList = new ArrayList<>();
    /**
     * These lists are public, and `removeFmAudio`/`removeFmSpecial` change whichever list these
     * fields hold at the time, including a list passed in through a setter.
     */
    public List<FmAudio> fmAudioList = new ArrayList<>();
    public List<ExpFmSpecial> expFmSpecialList = new ArrayList<>();

    public QtkFavoriteExpandableAdapterNew(Fragment fragment) {
        this.mFragment = fragment;
        group[0] = group[0];
        group[1] = group[1];
        group[2] = group[2];
        group[3] = group[3];
        // Registers each list under its title so that a position resolves to a list in two steps:
        // position gives the title, and the title gives the list. Until a setter runs, every group
        // is an empty list with count 0.
        data.put(group[0], mTrackList);
        data.put(group[1], mAlbumList);
        data.put(group[2], fmAudioList);
        data.put(group[3], expFmSpecialList);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition must be 0 to 3 and childPosition must lie inside that group's list,
        // otherwise the array or list lookup throws.
        List group = data.get(QtkFavoriteExpandableAdapterNew.this.group[groupPosition]);
        return group.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the child index, so it repeats across groups; hasStableIds returns false
        // to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches a holder only for a new row; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_favorite_item, parent, false);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows, which is why each type branch resets all
        // three optional views' visibility.
        setItemView(groupPosition, childPosition, holder);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List group = data.get(QtkFavoriteExpandableAdapterNew.this.group[groupPosition]);
        // Returns 0 when no list is mapped under the title.
        return group != null ? group.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group[groupPosition];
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
        // A fresh header is inflated on every call; convertView is not reused here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_favorite_group, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.qtk_favorite_group_name);
        // The header shows the title followed by the item count, for example the title plus "(3)"
        // when that group holds three children.
        textView.setText(group[groupPosition] + "(" + data.get(group[groupPosition]).size() + ")");
        return itemView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private ViewHolder initViewHolder(View item) {
        ViewHolder holder = new ViewHolder();
        holder.itemCover = (ImageView) item.findViewById(R.id.qtk_favorite_item_cover);
        holder.itemTitle = (TextView) item.findViewById(R.id.qtk_favorite_item_title);
        holder.itemSummary = (TextView) item.findViewById(R.id.qtk_favorite_item_summary);
        holder.itemPlayCount = (TextView) item.findViewById(R.id.qtk_favorite_item_play_count);
        holder.itemTotalTime = (TextView) item.findViewById(R.id.qtk_favorite_item_total_time);
        holder.itemTrackCount = (TextView) item.findViewById(R.id.qtk_favorite_item_track_count);
        holder.moreImageView = (ImageView) item.findViewById(R.id.qtk_favorite_item_more_view);
        return holder;
    }

    /**
     * Dispatches on the child's runtime type; a child of any other type leaves the row's views as
     * they were from the previous bind.
     */
    private void setItemView(int groupPosition, int childPosition, ViewHolder holder) {
        final Object child = getChild(groupPosition, childPosition);
        // A new listener is attached on every bind so it captures this row's child. The click
        // casts mFragment to ItemClickListener, so a fragment that does not implement it throws
        // ClassCastException on click.
        holder.moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ItemClickListener) mFragment).onClick(child);
            }
        });
        if (child instanceof Track) {
            Track track = (Track) child;
            // Track rows show play count and duration and hide the track count; album rows do the
            // reverse.
            holder.itemTrackCount.setVisibility(View.GONE);
            holder.itemPlayCount.setVisibility(View.VISIBLE);
            holder.itemTotalTime.setVisibility(View.VISIBLE);
            ImageLoader.setRoundImageView(holder.itemCover, track.getCoverUrlMiddle(),R.drawable.tmc_review_default_cover,mFragment);
            holder.itemTitle.setText(track.getTrackTitle());
            holder.itemSummary.setText("专辑：" + track.getAlbum().getAlbumTitle());
            holder.itemTotalTime.setText(TimeFormatUtil.stringForTime(track.getDuration()));

            // Counts of 10000 or more are divided by 10000 before RoundTool.roundFloat shortens
            // them, then go into the first format string. For example, 123456 becomes 12.3456
            // before rounding. Smaller counts such as 987 go into the second format string
            // unchanged.
            int playCount = track.getPlayCount();
            String displayPlayCount = String.valueOf(playCount);
            if (playCount >= 10000) {
                displayPlayCount = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_1, String.valueOf(RoundTool.roundFloat((playCount / 10000f), 1, 4)));
            } else {
                displayPlayCount = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_2, String.valueOf(displayPlayCount));
            }
            holder.itemPlayCount.setText(displayPlayCount);
        } else if (child instanceof Album) {
            Album album = (Album) child;
            holder.itemTrackCount.setVisibility(View.VISIBLE);
            holder.itemPlayCount.setVisibility(View.GONE);
            holder.itemTotalTime.setVisibility(View.GONE);
            ImageLoader.setImageView(holder.itemCover, album.getCoverUrlMiddle(),R.drawable.tmc_review_default_cover,mFragment);
            holder.itemTitle.setText(album.getAlbumTitle());
            holder.itemSummary.setText(album.getAlbumIntro());
            String content = ResourcesUtils.getString(R.string.qtk_album_track_count, String.valueOf(album.getIncludeTrackCount()));
            holder.itemTrackCount.setText(content);
        } else if (child instanceof FmAudio) {
            // Builds a throwaway Track from the FmAudio so the display code below reads the same
            // fields as the Track branch; this Track is used only for this bind and is not stored.
            FmAudio fmAudio = (FmAudio) child;
            Track track = new Track();
            track.setDataId(fmAudio.dataId);
            track.setTrackTitle(fmAudio.audioName);
            SubordinatedAlbum Ablum = new SubordinatedAlbum();
            // The album id is taken from `fmSpecial_id.hashCode()`.
            Ablum.setAlbumId(fmAudio.fmSpecial_id.hashCode());
            Ablum.setAlbumTitle(fmAudio.fmSpecialName);
            Ablum.setCoverUrlSmall(fmAudio.logoUrl);
            Ablum.setCoverUrlLarge(fmAudio.logoUrl);
            Ablum.setCoverUrlMiddle(fmAudio.logoUrl);
            track.setAlbum(Ablum);
            track.setCoverUrlMiddle(fmAudio.logoUrl);
            track.setCoverUrlLarge(fmAudio.logoUrl);
            track.setCoverUrlSmall(fmAudio.logoUrl);
            track.setAuthorized(true);
            track.setPlayCount(fmAudio.playAmount);
            track.setPlayUrl32(fmAudio.playUrl);
            track.setPlayUrl64(fmAudio.playUrl);
            track.setSource(1);
            track.setKind("track");
            track.setPlaySize24M4a(fmAudio.playUrl);
            // `duration` is a boxed value and is unboxed here, so it must not be null.
            track.setDuration(fmAudio.duration.intValue());
            holder.itemTrackCount.setVisibility(View.GONE);
            holder.itemPlayCount.setVisibility(View.VISIBLE);
            holder.itemTotalTime.setVisibility(View.VISIBLE);
            ImageLoader.setRoundImageView(holder.itemCover, track.getCoverUrlMiddle(),R.drawable.tmc_review_default_cover,mFragment);
            holder.itemTitle.setText(track.getTrackTitle());
            holder.itemSummary.setText("专辑：" + track.getAlbum().getAlbumTitle());
            holder.itemTotalTime.setText(TimeFormatUtil.stringForTime(track.getDuration()));

            // Uses the same 10000 threshold and two format strings as the Track branch.
            int playCount = track.getPlayCount();
            String displayPlayCount = String.valueOf(playCount);
            if (playCount >= 10000) {
                displayPlayCount = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_1, String.valueOf(RoundTool.roundFloat((playCount / 10000f), 1, 4)));
            } else {
                displayPlayCount = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_2, String.valueOf(displayPlayCount));
            }
            holder.itemPlayCount.setText(displayPlayCount);
        } else if (child instanceof ExpFmSpecial) {
            // Only the id, title, cover URLs and track count are copied into the temporary Album;
            // the intro shown at the summary line is whatever Album returns when it is never set.
            final ExpFmSpecial expFmSpecial = (ExpFmSpecial) child;
            Album album = new Album();
            album.setId(expFmSpecial.albumId);
            album.setAlbumTitle(expFmSpecial.specialName);
            album.setCoverUrlSmall(expFmSpecial.logoUrl);
            album.setCoverUrlLarge(expFmSpecial.logoUrl);
            album.setCoverUrlMiddle(expFmSpecial.logoUrl);
            album.setIncludeTrackCount(expFmSpecial.audioCount);
            holder.itemTrackCount.setVisibility(View.VISIBLE);
            holder.itemPlayCount.setVisibility(View.GONE);
            holder.itemTotalTime.setVisibility(View.GONE);
            ImageLoader.setImageView(holder.itemCover, album.getCoverUrlMiddle(),R.drawable.tmc_review_default_cover,mFragment);
            holder.itemTitle.setText(album.getAlbumTitle());
            holder.itemSummary.setText(album.getAlbumIntro());
            String content = ResourcesUtils.getString(R.string.qtk_album_track_count, String.valueOf(album.getIncludeTrackCount()));
            holder.itemTrackCount.setText(content);
        }

    }


    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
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


    /**
     * Each setter replaces both the field and the map entry. Nothing here calls
     * notifyDataSetChanged, so the list redraws only after the caller notifies it.
     */
    public void setmAlbumList(List<Album> mAlbumList) {
        this.mAlbumList = mAlbumList;
        data.put(group[1], mAlbumList);
    }

    public void setmTrackList(List<Track> mTrackList) {
        this.mTrackList = mTrackList;
        data.put(group[0], mTrackList);
    }

    /**
     * `List.remove` removes the first element equal to the argument and does nothing if none
     * matches. The map is then pointed back at the same field list.
     */
    public void removeFmAudio(FmAudio fmAudio) {
        fmAudioList.remove(fmAudio);
        data.put(group[2], fmAudioList);
    }

    public void removeFmSpecial(ExpFmSpecial special) {
        expFmSpecialList.remove(special);
        data.put(group[3], expFmSpecialList);
    }

    public void setFmAudioList(List<FmAudio> fmAudioList) {
        this.fmAudioList = fmAudioList;
        data.put(group[2], fmAudioList);
    }

    public void setExpFmSpecialList(List<ExpFmSpecial> expFmSpecialList) {
        this.expFmSpecialList = expFmSpecialList;
        data.put(group[3], expFmSpecialList);
    }

    /**
     * The fragment given to the constructor must implement this interface; it receives the raw
     * child object, which may be a Track, Album, FmAudio or ExpFmSpecial.
     */
    public interface ItemClickListener {
        void onClick(Object item);
    }
}
