/*
 * Shows exercise projects as cards, each with a rounded cover image loaded by Glide and the
 * project name. Tapping a cover opens the project's race detail only when its status is UNDERWAY;
 * any other status shows the short toast 项目未开始.
 */
package com.galmetra.android.defaults.race.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.defaults.race.widget.GlideRoundTransform;

import java.util.List;

public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.PictureHolder> {

    private List<ExerciseProject> mList;
    /**
     * Must be an Activity, since the click handler casts it to one to open the detail.
     */
    private Context mContext;

    public VerticalAdapter(List<ExerciseProject> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_vertical_item, parent, false);
        return new PictureHolder(view);
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, final int position) {
        // A failed load shows race_achievement_img; the image is center-cropped and then passed
        // through GlideRoundTransform with the value 5.
        Glide.with(mContext).load(mList.get(position).getCoverUrl()).error(R.drawable.race_achievement_img)
                .centerCrop().transform(new BitmapTransformation[]{new GlideRoundTransform(mContext,5)}).into(holder.imageView);
        holder.titleName.setText(mList.get(position).getExerciseName());
        // Only the image takes clicks; the title text does not.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status match ignores case, so underway also opens the detail; the whole list
                // goes along with the chosen project.
                if("UNDERWAY".equalsIgnoreCase(mList.get(position).getStatus())){
                    ExerciseUtil.toRaceDetail(mList.get(position),mList,(Activity )mContext);
                }else{
                    ActivityUtils.showShortToast(mContext,"项目未开始");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Same as mList.size(); an empty list gives 0.
        return mList.size() > 0 ? mList.size() : 0;
    }

    public class PictureHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView titleName;

        public PictureHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.race_vertical_item_img);
            titleName = itemView.findViewById(R.id.race_vertical_item_title);
        }
    }
}
