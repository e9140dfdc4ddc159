/*
 * Feeds a RecyclerView with one row per album track. Each row shows the title, a formatted play
 * count, the duration and a playing marker. The list is held by reference and can be replaced
 * through setTrackList. Row clicks go to the owning fragment, which must implement
 * RecyclerViewItemClickListener. Whether the marker shows is decided at bind time by asking
 * QtkPlayService for its current track.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.qtk.service.QtkPlayService;
import com.galmetra.android.defaults.activity.qtk.util.TimeFormatUtil;
import com.galmetra.android.mc.num.RoundTool;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.math.BigDecimal;
import java.util.List;

/**
 * 专辑详情页 - 声音列表项 适配器
 *
 */
public class QtkAlbumTracksFragmentAdapter extends RecyclerView.Adapter<QtkAlbumTracksFragmentAdapter.TrackListViewHolder> {

    /**
     * Cast to RecyclerViewItemClickListener on every row click, so a fragment that does not
     * implement it throws ClassCastException at that moment.
     */
    private Fragment mFragment;
    // 专辑声音列表
    private List<Track> trackList;

    public QtkAlbumTracksFragmentAdapter(Fragment fragment, List<Track> trackList) {
        mFragment = fragment;
        this.trackList = trackList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return trackList != null ? trackList.size() : 0;
    }

    /**
     * 设置trackList
     */
    public void setTrackList(List<Track> trackList) {
        // Only the reference is replaced; the caller has to notify the adapter for the
        // RecyclerView to redraw with the new list.
        this.trackList = trackList;
    }

    @Override
    public void onBindViewHolder(TrackListViewHolder holder, int position) {

        Track track = trackList.get(position);
        holder.titleTextView.setText(track.getTrackTitle());
        int playCountInt = track.getPlayCount();
        // 播放次数
        String playCount = String.valueOf(playCountInt);
        // Counts of 10000 and up are shown in units of ten thousand with one decimal, rounded half
        // up: 12345 becomes 1.2345, then 1.2, which is filled into the format string. Smaller
        // counts get 次 appended, so 950 shows as 950次.
        if (playCountInt >= 10000) {
            playCount = ResourcesUtils.getString(R.string.qtk_album_detail_track_play_count, String.valueOf(RoundTool.roundFloat((float) playCountInt / 10000, 1, BigDecimal.ROUND_HALF_UP)));
        } else {
            playCount = playCount + "次";
        }
        holder.playCountTextView.setText(String.valueOf(playCount));
        holder.totalTimeTextView.setText(TimeFormatUtil.stringForTime(track.getDuration()));

        PlayableModel playableModel = QtkPlayService.getInstance().getCurrentTrack();
        // The marker shows only when this row's data id equals that of the track the play service
        // reports. GONE is set otherwise because holders are reused and may still show the marker
        // from an earlier row.
        if (playableModel != null && playableModel.getDataId() == track.getDataId()) {
            holder.playingImageView.setVisibility(View.VISIBLE);
        } else {
            holder.playingImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public TrackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_album_tracks_item, null);
        TrackListViewHolder viewHolder = new TrackListViewHolder(view);
        // The listener is attached once per holder at creation, not on every bind. The fragment
        // receives only the clicked row view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RecyclerViewItemClickListener) mFragment).onClick(view);
            }
        });
        return viewHolder;
    }

    public class TrackListViewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView;
        TextView playCountTextView;
        TextView totalTimeTextView;
        ImageView playingImageView;

        public TrackListViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.qtk_album_tracks_item_track_title);
            playCountTextView = (TextView) itemView.findViewById(R.id.qtk_album_tracks_item_track_play_count);
            totalTimeTextView = (TextView) itemView.findViewById(R.id.qtk_album_tracks_item_track_total_time);
            playingImageView = (ImageView) itemView.findViewById(R.id.qtk_album_tracks_item_playing_icon);
        }
    }

    /**
     * Implemented by the fragment passed to the constructor to receive row clicks.
     */
    public interface RecyclerViewItemClickListener {
        void onClick(View view);
    }
}
