/*
 * Shows course subjects in a RecyclerView, one card per CourseSubjectInfo with cover image, name
 * and course count. Each view holder finds its views once when created, and onBindViewHolder only
 * fills them and sets the click listener. Tapping a card opens AppWebViewActivity with a title and
 * a detail link for that subject's id. Both come from MobileAppUtil under the key
 * "els_subject_manage", and the link is passed through LinkUtil with "android_banner".
 */
package com.galmetra.android.defaults.activity.race.adapter;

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
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import java.util.List;

public class RaceSubjectAdapter extends RecyclerView.Adapter<RaceSubjectAdapter.SubjectViewHolder> {

    private Context mContext;
    /**
     * The caller's list is stored by reference, so its later changes show only after the caller
     * notifies the adapter.
     */
    private List<CourseSubjectInfo> list;

    public RaceSubjectAdapter(Context mContext, List<CourseSubjectInfo> list){
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Because a size is never negative, this always equals list.size().
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        // Final so the click listener below can capture this subject.
        final CourseSubjectInfo courseSubjectInfo = list.get(position);
        // The default cover drawable is the fallback ImageLoader is given for this image view.
        ImageLoader.setImageView(holder.caverImg,courseSubjectInfo.getCoverImgSmallUrl(), R.drawable.race_subject_default_caver, mContext);
        // A null name shows the literal "暂无"; the count line keeps its prefix and shows "暂无" when
        // the count is null.
        holder.subjectName.setText(courseSubjectInfo.getSubjectName() != null ? courseSubjectInfo.getSubjectName() : "暂无");
        holder.subjectNumber.setText(courseSubjectInfo.getCourseCount() != null ? "课程数量：" + courseSubjectInfo.getCourseCount() : "课程数量：暂无");
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,AppWebViewActivity.class);
                intent.putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage"));
                // The detail link is built from the module key and the subject id, then formatted
                // by LinkUtil with the "android_banner" tag.
                intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("els_subject_manage", courseSubjectInfo.getSubjectId()), "android_banner"));
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_subject_adapter_item,parent,false);
        return new SubjectViewHolder(view);
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout relativeLayout;
        private ImageView caverImg;
        private TextView subjectName;
        private TextView subjectNumber;
        public SubjectViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.race_subject_adapter_item_layout);
            caverImg = (ImageView) itemView.findViewById(R.id.race_subject_adapter_item_cover);
            subjectName = (TextView) itemView.findViewById(R.id.race_subject_adapter_item_name);
            subjectNumber = (TextView) itemView.findViewById(R.id.race_subject_adapter_item_number);
        }
    }
}
