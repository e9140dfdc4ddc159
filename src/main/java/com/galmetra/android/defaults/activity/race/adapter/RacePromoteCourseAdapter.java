/*
 * Lists promoted courses from MyCourseStudy items in a RecyclerView. Each card shows a cover,
 * title, teacher, category, period and score, with placeholder text where a value is missing. The
 * constructor casts the given Context to OnItemClickListener, so the hosting context must
 * implement that interface or construction throws ClassCastException. Tapping a card sends the
 * course id along with the isCourse flag from construction.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.me.domain.MyCourseStudy;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * 竞赛相关课程试题推广适配器
 */
public class RacePromoteCourseAdapter extends RecyclerView.Adapter<RacePromoteCourseAdapter.PromoteHolder> {
    private Context mContext;
    /**
     * Not read by the adapter except to pass it back unchanged with each click.
     */
    private boolean isCourse;
    private List<MyCourseStudy> mList;
    private OnItemClickListener clickListener;

    public class PromoteHolder extends  RecyclerView.ViewHolder{
        private ImageView caverImg;
        private RelativeLayout relativeLayout;
        private TextView courseName;
        private TextView teacherName;
        private TextView courseCategory;
        private TextView coursePeriod;
        private TextView courseScore;

        public PromoteHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.race_promote_adapter_item_layout);
            caverImg = (ImageView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_cover);
            courseName = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_name);
            teacherName = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_teacher);
            courseCategory = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_category);
            coursePeriod = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_period);
            courseScore = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_score);

        }
    }

    public RacePromoteCourseAdapter(Context mContext, List<MyCourseStudy> mList,boolean isCourse) {
        this.mContext = mContext;
        this.mList = mList;
        this.isCourse = isCourse;
        // Construction fails here if the context does not implement OnItemClickListener.
        clickListener = (OnItemClickListener) mContext;
    }



    @Override
    public PromoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.race_promote_adapter_item, parent, false);
        return new PromoteHolder(view);
    }

    @Override
    public void onBindViewHolder(PromoteHolder holder, final int position) {
        final MyCourseStudy elsCourseInfo = mList.get(position);
        // ImageLoader loads the cover, with race_promote_default_course_caver as the default
        // drawable.
        ImageLoader.setImageView(holder.caverImg, elsCourseInfo.getCourseImage(),
                R.drawable.race_promote_default_course_caver, mContext);
        // Only a null title gets the placeholder; an empty title is shown as empty.
        holder.courseName.setText(elsCourseInfo.getCourseTitle() != null ? elsCourseInfo.getCourseTitle()
                : "暂无");
        String teacherName = elsCourseInfo.getTeachersName();
        holder.teacherName.setText(StringUtils.isNotEmpty(teacherName)?"讲师："+teacherName : "讲师："
                +"暂无");
        String courseCategory = elsCourseInfo.getCategoryName();
        holder.courseCategory.setText(StringUtils.isNotEmpty(courseCategory)?"类别："+courseCategory : "类别："
                +"暂无");
        // The period is turned into text before the emptiness check below, whatever its type.
        String coursePeriod = ""+elsCourseInfo.getCoursePeriod();
        holder.coursePeriod.setText(StringUtils.isNotEmpty(coursePeriod)?"学时："+coursePeriod : "学时："
                +"暂无");
        // A null score and a negative score both show the placeholder; a score of zero or more is
        // shown after the prefix.
        if (elsCourseInfo.getCourseScore() == null) {
            holder.courseScore.setText("学分："+ "暂无");
        }
        else {
            holder.courseScore.setText(elsCourseInfo.getCourseScore() >= 0?"学分："+elsCourseInfo.getCourseScore()
                    : "学分："+ "暂无");
        }
        // The whole card layout is the click target. The click uses the final elsCourseInfo
        // captured at bind time, so it reports the item bound to this holder.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(elsCourseInfo.getCourseId(),isCourse);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Equals mList.size(); an empty list gives 0.
        return mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * 监听事件
     */
    public interface OnItemClickListener{

        void onItemClick(String courseId,boolean isCourse);
    }

}
