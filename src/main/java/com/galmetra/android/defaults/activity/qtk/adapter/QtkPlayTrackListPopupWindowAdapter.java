/*
 * Lists track titles in a RecyclerView and shows a playing icon next to the track whose dataId
 * equals `currentPlayingItemId`. Tapping a title sends the row position to the context, which must
 * implement `RecyclerViewItemClickListener`. The list and the playing id are set in the
 * constructor; `setTrackList` can swap in a new list later, but the playing id is never changed
 * after construction.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class QtkPlayTrackListPopupWindowAdapter extends RecyclerView.Adapter<QtkPlayTrackListPopupWindowAdapter.DimensionContentListViewHolder> {
    private Context mContext;
    private List<Track> trackList;
    /**
     * The value -1 means no track is marked as playing.
     */
    private long currentPlayingItemId;

    public QtkPlayTrackListPopupWindowAdapter(Context context, List<Track> trackList, long currentPlayingItemId) {
        this.mContext = context;
        this.trackList = trackList;
        this.currentPlayingItemId = currentPlayingItemId;
    }

    @Override
    public void onBindViewHolder(DimensionContentListViewHolder holder, final int position) {
        Track playTrack = trackList.get(position);
        holder.titleTextView.setText(playTrack.getTrackTitle());
        // When the id is -1 the icon's visibility is not touched here, so it keeps whatever the
        // layout or an earlier bind left on that holder.
        if (-1 != currentPlayingItemId) {
            // Compares the id with each track's dataId, so every track with that dataId gets the
            // icon.
            if (currentPlayingItemId == playTrack.getDataId()) {
                holder.playingImageView.setVisibility(View.VISIBLE);
            } else {
                holder.playingImageView.setVisibility(View.GONE);
            }
        }
        // The listener captures the position at bind time and casts mContext on click, so a
        // context that does not implement the interface throws ClassCastException.
        holder.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RecyclerViewItemClickListener) mContext).onClick(position);
            }
        });
    }

    @Override
    public DimensionContentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_play_track_list_popup_window_item, null);
        return new DimensionContentListViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return trackList != null ? trackList.size() : 0;
    }

    /**
     * Replaces the reference without notifying, so the caller must refresh the adapter afterwards.
     */
    public void setTrackList(List<Track> trackList) {
        this.trackList = trackList;
    }

    /**
     * Looks up the icon and the title view once per created row.
     */
    public class DimensionContentListViewHolder extends RecyclerView.ViewHolder {
        ImageView playingImageView;
        TextView titleTextView;

        public DimensionContentListViewHolder(View itemView) {
            super(itemView);
            playingImageView = (ImageView) itemView.findViewById(R.id.qtk_play_track_list_popup_window_item_playing_icon);
            titleTextView = (TextView) itemView.findViewById(R.id.qtk_play_track_list_popup_window_item_title);
        }
    }

    public interface RecyclerViewItemClickListener {
        void onClick(int position);
    }
}
