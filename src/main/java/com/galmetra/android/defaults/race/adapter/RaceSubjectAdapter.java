/*
 * Binds a list of course subjects to cards showing a cover image, the subject name and its course
 * count, one card per entry. Tapping a card opens AppWebViewActivity with a title and a detail
 * link for that subject, both built from the els_subject_manage module key.
 */
package com.galmetra.android.defaults.race.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

public class RaceSubjectAdapter extends RecyclerView.Adapter<RaceSubjectAdapter.SubjectViewHolder> {

    /**
     * Used to load images and to start the detail activity; inflation takes the parent's context
     * instead.
     */
    private Context mContext;

    private List<CourseSubjectInfo> list;

    public RaceSubjectAdapter(Context context, List<CourseSubjectInfo> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView, not the inflater, attaches the
        // item view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_subject_adapter_item, parent, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        // Final so the click listener below can capture the subject of this bind.
        final CourseSubjectInfo courseSubjectInfo = list.get(position);
        // Passes race_subject_default_caver as the default drawable for the small cover URL.
        ImageLoader.setImageView(holder.caverImg, courseSubjectInfo.getCoverImgSmallUrl(),
                R.drawable.race_subject_default_caver, mContext);

        // A null name shows the placeholder 暂无; a null count keeps the label and shows the
        // placeholder after it, while a count of 3 gives 课程数量：3.
        holder.subjectName.setText(courseSubjectInfo.getSubjectName() != null ? courseSubjectInfo.getSubjectName() : "暂无");
        holder.subjectNumber.setText(courseSubjectInfo.getCourseCount() != null ?
                ("课程数量：" + courseSubjectInfo.getCourseCount()) : "课程数量：暂无");

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情页
                Intent intent = new Intent(mContext, AppWebViewActivity.class);
                intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));

                // The module detail link for this subject id is passed through
                // LinkUtil.getFormatLink with the android_banner tag.
                String url = LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", courseSubjectInfo.getSubjectId()), "android_banner");
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Same as list.size(); an empty list gives 0.
        return list.size() > 0 ? list.size() : 0;
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        private ImageView caverImg;
        private TextView subjectName;
        private TextView subjectNumber;
        private RelativeLayout relativeLayout;

        /**
         * Looks up the four views once per holder so each bind only sets their content.
         */
        public SubjectViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.race_subject_adapter_item_layout);
            caverImg = itemView.findViewById(R.id.race_subject_adapter_item_cover);
            subjectName = itemView.findViewById(R.id.race_subject_adapter_item_name);
            subjectNumber = itemView.findViewById(R.id.race_subject_adapter_item_number);
        }
    }
}
