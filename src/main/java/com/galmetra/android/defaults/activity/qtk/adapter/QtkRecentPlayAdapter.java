/*
 * Shows recently played tracks in a RecyclerView. Each row gets the track's cover, title, intro
 * and formatted duration. The adapter holds the list passed to its constructor and has no method
 * to replace it, so changes must be made to that same list before notifying the adapter. The cover
 * is loaded through ImageLoader with the host Activity and falls back to a default drawable. The
 * ViewHolder also looks up a play-progress view, which the bind method does not fill.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.qtk.util.TimeFormatUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class QtkRecentPlayAdapter extends RecyclerView.Adapter<QtkRecentPlayAdapter.ViewHolder> {

    /**
     * This is the caller's list, held by reference; getItemCount treats null as empty.
     */
    private List<Track> data;
    private Activity mActivity;

    public QtkRecentPlayAdapter(List<Track> data, Activity activity) {
        this.mActivity = activity;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must be inside the list; a list shrunk without notification makes this lookup
        // throw.
        Track trackData = data.get(position);
        ImageLoader.setImageView(holder.trackCover, trackData.getCoverUrlMiddle(),R.drawable.tmc_review_default_cover,mActivity);
        holder.trackTitle.setText(trackData.getTrackTitle());
        holder.trackSummary.setText(trackData.getTrackIntro());
        // Duration is passed as-is to TimeFormatUtil.stringForTime for display.
        holder.trackTotalTime.setText(TimeFormatUtil.stringForTime(trackData.getDuration()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so no parent layout is used when the row is built.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_recent_play_item, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView trackCover;
        TextView trackTitle;
        TextView trackSummary;
        TextView trackTotalTime;
        TextView trackPlayProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            trackCover = (ImageView) itemView.findViewById(R.id.qtk_recent_play_item_track_cover);
            trackTitle = (TextView) itemView.findViewById(R.id.qtk_recent_play_item_track_title);
            trackSummary = (TextView) itemView.findViewById(R.id.qtk_recent_play_item_track_summary);
            trackTotalTime = (TextView) itemView.findViewById(R.id.qtk_recent_play_item_track_total_time);
            trackPlayProgress = (TextView) itemView.findViewById(R.id.qtk_recent_play_item_track_play_progress);
        }
    }
}
