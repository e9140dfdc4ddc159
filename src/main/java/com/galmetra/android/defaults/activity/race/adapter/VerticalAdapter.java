/*
 * Lists exercise projects in a RecyclerView, each card showing a rounded cover image loaded by
 * Glide and the project name. Tapping the image opens the race detail screen only while the
 * project's status is UNDERWAY, compared case-insensitively. For any other status it shows a short
 * toast instead. The passed context is cast to Activity when a detail is opened.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.defaults.activity.race.widget.GlideRoundTransform;

import java.util.List;

public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.PictureHolder>{

    private List<ExerciseProject> mList;
    private Context mContext;

    public VerticalAdapter(List<ExerciseProject> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // Always equals mList.size(), since a size cannot be negative.
        return mList.size() > 0 ? mList.size():0;
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {
        // Glide loads the cover, shows the achievement drawable if loading fails, and crops and
        // rounds it with GlideRoundTransform.
        Glide.with(mContext).load(mList.get(position).getCoverUrl())
                .error(R.drawable.race_achievement_img)
                .centerCrop()
                .transform(new GlideRoundTransform(mContext,5))
                .into(holder.imageView);
        holder.titleName.setText(mList.get(position).getExerciseName());

        // The listener keeps the bind-time position and reads that project's status from mList
        // when tapped, not when bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("UNDERWAY".equalsIgnoreCase(mList.get(position).getStatus())){
                    // The whole list goes along with the chosen project; mContext must be an
                    // Activity or this cast throws ClassCastException.
                    ExerciseUtil.toRaceDetail(mList.get(position),mList,(Activity)mContext);
                }else {
                    ActivityUtils.showShortToast(mContext,"项目未开始");
                }
            }
        });
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to its parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_vertical_item, parent,false);
        return new PictureHolder(view);
    }

    public class PictureHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView titleName;
        public PictureHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.race_vertical_item_img);
            titleName = (TextView) itemView.findViewById(R.id.race_vertical_item_title);
        }
    }
}
