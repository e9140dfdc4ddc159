/*
 * Shows four fixed groups of favourites in an expandable list: liked tracks, liked albums, FmAudio
 * items and ExpFmSpecial items. The `data` map links each group label to the list backing it. Each
 * setter replaces both the field and the map entry, so `getChildrenCount` and `getChild` always
 * read the current list. `getChildView` reuses row views through a `ViewHolder`, and `setItemView`
 * picks a layout by the child's runtime type. FmAudio and ExpFmSpecial items are first copied into
 * an SDK `Track` or `Album` so they render the same way. A tap on the "more" icon is passed to the
 * hosting fragment.
 */
package com.galmetra.android.defaults.qtk.adapter;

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
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.qtk.util.TimeFormatUtil;
import com.galmetra.android.mc.num.RoundTool;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QtkFavoriteExpandableAdapterNew extends BaseExpandableListAdapter {

    private Fragment mFragment;
    /**
     * The order of these labels fixes the group positions; index 0 to 3 is both the position in
     * the list and the key into `data`.
     */
    private String[] group = {"我喜欢的音频", "我喜欢的专辑", "我的专属频道音频", "我的专属频道专辑"};

    /**
     * Keyed by group label. Each value is the same list object held by the matching field, so
     * removals made through a field show up in the child counts.
     */
    private Map<String, List> data = new HashMap<>();

    private List<Album> mAlbumList = new ArrayList<>();
    private List<Track> mTrackList = new ArrayList<>();

    public List<FmAudio> fmAudioList = new ArrayList<>();
    public List<ExpFmSpecial> expFmSpecialList = new ArrayList<>();

    public QtkFavoriteExpandableAdapterNew(Fragment fragment) {
        super();
        this.mFragment = fragment;
        // The initial empty lists are registered here, so every group starts with 0 children
        // rather than a missing entry.
        data.put(group[0], mTrackList);
        data.put(group[1], mAlbumList);
        data.put(group[2], fmAudioList);
        data.put(group[3], expFmSpecialList);
    }

    /**
     * The new list must also be put into `data`, or the map would keep serving the old list. The
     * adapter does not refresh the list view itself; the caller has to notify it of the change.
     */
    public void setmAlbumList(List<Album> mAlbumList) {
        this.mAlbumList = mAlbumList;
        data.put(group[1], this.mAlbumList);
    }

    public void setmTrackList(List<Track> mTrackList) {
        this.mTrackList = mTrackList;
        data.put(group[0], this.mTrackList);
    }

    public void setFmAudioList(List<FmAudio> fmAudioList) {
        this.fmAudioList = fmAudioList;
        data.put(group[2], this.fmAudioList);
    }

    /**
     * `List.remove` matches by `equals` and removes only the first match. The put then
     * re-registers the same list object.
     */
    public void removeFmAudio(FmAudio fmAudio) {
        fmAudioList.remove(fmAudio);
        data.put(group[2], fmAudioList);
    }

    public void setExpFmSpecialList(List<ExpFmSpecial> expFmSpecialList) {
        this.expFmSpecialList = expFmSpecialList;
        data.put(group[3], this.expFmSpecialList);
    }

    public void removeFmSpecial(ExpFmSpecial expFmSpecial) {
        expFmSpecialList.remove(expFmSpecial);
        data.put(group[3], expFmSpecialList);
    }

    @Override
    public int getGroupCount() {
        return group.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The position is mapped to a label and then to its list. A missing or null list counts as
        // 0 children.
        List list = data.get(group[groupPosition]);
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws `IndexOutOfBoundsException` if `childPosition` is past the end of that group's
        // list.
        return data.get(group[groupPosition]).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just positions. They shift whenever a list changes, which is why
        // `hasStableIds` reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call; `convertView` is not reused here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_favorite_group, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.qtk_favorite_group_name);
        // The label is followed by the child count, e.g. a group holding 3 items renders as
        // "label(3)".
        String text = group[groupPosition] + "(" + data.get(group[groupPosition]).size() + ")";
        textView.setText(text);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The row and its `ViewHolder` are created only when nothing can be recycled. Otherwise
        // the holder stored in the view's tag is reused, and `setItemView` overwrites every field
        // it shows.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void setItemView(int groupPosition, final int childPosition, ViewHolder viewHolder) {
        // The child is fetched once and captured by the listener, so a tap reports the item bound
        // at the last bind. Rebinding a recycled row replaces the listener.
        final Object child = getChild(groupPosition, childPosition);
        viewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting fragment handles the "more" action
                ItemClickListener itemClickListener = (ItemClickListener) mFragment;
                // The cast happens at tap time. The fragment must implement `ItemClickListener`,
                // or the tap throws `ClassCastException`.
                itemClickListener.onClick(child);
            }
        });
        if (child instanceof Track) {
            Track track = (Track) child;
            // The visibilities are reset on every bind because a recycled row may last have shown
            // an album-style item.
            viewHolder.itemTrackCount.setVisibility(View.GONE);
            viewHolder.itemPlayCount.setVisibility(View.VISIBLE);
            viewHolder.itemTotalTime.setVisibility(View.VISIBLE);
            ImageLoader.setRoundImageView(viewHolder.itemCover, track.getCoverUrlMiddle(), R.drawable.tmc_review_default_cover, mFragment);
            viewHolder.itemTitle.setText(track.getTrackTitle());
            viewHolder.itemSummary.setText("专辑：" + track.getAlbum().getAlbumTitle());
            viewHolder.itemTotalTime.setText(TimeFormatUtil.stringForTime(track.getDuration()));
            // Counts of 10000 or more are shown in units of ten thousand, rounded half-up to one
            // decimal: 123456 becomes 12.3456, then 12.3, formatted with `play_count_1`. Smaller
            // counts go through `play_count_2` unchanged.
            int playCount = track.getPlayCount();
            String count = String.valueOf(playCount);
            if (playCount >= 10000) {
                float wan = (float) playCount / 10000;
                wan = RoundTool.roundFloat(wan, 1, BigDecimal.ROUND_HALF_UP);
                count = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_1, String.valueOf(wan));
            } else {
                count = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_2, String.valueOf(count));
            }
            viewHolder.itemPlayCount.setText(count);
        } else
        if (child instanceof Album) {
            Album album = (Album) child;
            viewHolder.itemTrackCount.setVisibility(View.VISIBLE);
            viewHolder.itemPlayCount.setVisibility(View.GONE);
            viewHolder.itemTotalTime.setVisibility(View.GONE);
            // Album covers use the plain image loader, while tracks use the rounded one.
            ImageLoader.setImageView(viewHolder.itemCover, album.getCoverUrlMiddle(), R.drawable.tmc_review_default_cover, mFragment);
            viewHolder.itemTitle.setText(album.getAlbumTitle());
            viewHolder.itemSummary.setText(album.getAlbumIntro());
            // The album's track count is placed into the `qtk_album_track_count` string.
            String itemCount = ResourcesUtils.getString(R.string.qtk_album_track_count, String.valueOf(album.getIncludeTrackCount()));
            viewHolder.itemTrackCount.setText(itemCount);
        } else
        if (child instanceof FmAudio) {
            FmAudio fmAudio = (FmAudio) child;
            // The FmAudio is copied into a `Track` so it takes the same display path as SDK
            // tracks. The play URL, source and kind fields are filled as well, although this
            // method only reads the cover, title, album title, duration and play count.
            Track track = new Track();
            track.setDataId(fmAudio.dataId);
            track.setTrackTitle(fmAudio.audioName);
            SubordinatedAlbum album = new SubordinatedAlbum();
            // The special's id is reduced to its `hashCode`, which turns it into a numeric album
            // id.
            album.setAlbumId(fmAudio.fmSpecial_id.hashCode());
            album.setAlbumTitle(fmAudio.fmSpecialName);
            album.setCoverUrlSmall(fmAudio.logoUrl);
            album.setCoverUrlLarge(fmAudio.logoUrl);
            album.setCoverUrlMiddle(fmAudio.logoUrl);
            track.setAlbum(album);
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
            // The duration is taken through `intValue`, which drops any fractional part before the
            // time is formatted.
            track.setDuration(fmAudio.duration.intValue());
            viewHolder.itemTrackCount.setVisibility(View.GONE);
            viewHolder.itemPlayCount.setVisibility(View.VISIBLE);
            viewHolder.itemTotalTime.setVisibility(View.VISIBLE);
            ImageLoader.setRoundImageView(viewHolder.itemCover, track.getCoverUrlMiddle(), R.drawable.tmc_review_default_cover, mFragment);
            viewHolder.itemTitle.setText(track.getTrackTitle());
            viewHolder.itemSummary.setText("专辑：" + track.getAlbum().getAlbumTitle());
            viewHolder.itemTotalTime.setText(TimeFormatUtil.stringForTime(track.getDuration()));
            int playCount = track.getPlayCount();
            String count = String.valueOf(playCount);
            // Same ten-thousand formatting as in the Track branch.
            if (playCount >= 10000) {
                float wan = (float) playCount / 10000;
                wan = RoundTool.roundFloat(wan, 1, BigDecimal.ROUND_HALF_UP);
                count = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_1, String.valueOf(wan));
            } else {
                count = ResourcesUtils.getString(R.string.qtk_album_detail_album_play_count_2, String.valueOf(count));
            }
            viewHolder.itemPlayCount.setText(count);
        } else
        if (child instanceof ExpFmSpecial) {
            ExpFmSpecial fmSpecial = (ExpFmSpecial) child;
            // The ExpFmSpecial is copied into an `Album` so it renders like a liked album. No
            // intro is copied, so the summary shows whatever a new `Album` returns for its intro.
            Album album = new Album();
            album.setId(fmSpecial.albumId);
            album.setAlbumTitle(fmSpecial.specialName);
            album.setCoverUrlSmall(fmSpecial.logoUrl);
            album.setCoverUrlLarge(fmSpecial.logoUrl);
            album.setCoverUrlMiddle(fmSpecial.logoUrl);
            album.setIncludeTrackCount(fmSpecial.audioCount);
            viewHolder.itemTrackCount.setVisibility(View.VISIBLE);
            viewHolder.itemPlayCount.setVisibility(View.GONE);
            viewHolder.itemTotalTime.setVisibility(View.GONE);
            ImageLoader.setImageView(viewHolder.itemCover, album.getCoverUrlMiddle(), R.drawable.tmc_review_default_cover, mFragment);
            viewHolder.itemTitle.setText(album.getAlbumTitle());
            viewHolder.itemSummary.setText(album.getAlbumIntro());
            String itemCount = ResourcesUtils.getString(R.string.qtk_album_track_count, String.valueOf(album.getIncludeTrackCount()));
            viewHolder.itemTrackCount.setText(itemCount);
        }
    }

    /**
     * Caches the row's child views so that recycled rows skip the `findViewById` lookups.
     */
    private class ViewHolder {
        ImageView itemCover, moreImageView;
        TextView itemTitle, itemSummary, itemPlayCount, itemTotalTime, itemTrackCount;
    }

    private ViewHolder initViewHolder(View rootView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemCover = (ImageView) rootView.findViewById(R.id.qtk_favorite_item_cover);
        viewHolder.itemTitle = (TextView) rootView.findViewById(R.id.qtk_favorite_item_title);
        viewHolder.itemSummary = (TextView) rootView.findViewById(R.id.qtk_favorite_item_summary);
        viewHolder.itemPlayCount = (TextView) rootView.findViewById(R.id.qtk_favorite_item_play_count);
        viewHolder.itemTotalTime = (TextView) rootView.findViewById(R.id.qtk_favorite_item_total_time);
        viewHolder.itemTrackCount = (TextView) rootView.findViewById(R.id.qtk_favorite_item_track_count);
        viewHolder.moreImageView = (ImageView) rootView.findViewById(R.id.qtk_favorite_item_more_view);
        return viewHolder;
    }

    /**
     * Must be implemented by the fragment passed to the constructor; it receives the raw child
     * object, which can be of any of the four item types.
     */
    public interface ItemClickListener {
        void onClick(Object item);
    }
}
