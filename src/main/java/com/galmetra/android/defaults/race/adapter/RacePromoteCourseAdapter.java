/*
 * Shows recommended course cards in a RecyclerView: cover, title, teacher, category, period and
 * score, with a placeholder label where a value is missing. Tapping a card passes that course's id
 * and the adapter-wide isCourse flag to the click listener. The listener is the constructor's
 * context, cast to OnItemClickListener. Any context that does not implement the interface
 * therefore fails with a ClassCastException at construction.
 */
package com.galmetra.android.defaults.race.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class RacePromoteCourseAdapter extends RecyclerView.Adapter<RacePromoteCourseAdapter.PromoteHolder> {

    private List<MyCourseStudy> mList;
    private Context mContext;
    private boolean isCourse;
    private OnItemClickListener clickListener;
    /**
     * 定义一个item 点击的接口回调
     *
     */
    public interface OnItemClickListener{
        void onItemClick(String courseId, boolean isCourse);
    }

    public RacePromoteCourseAdapter(Context mContext, List<MyCourseStudy> mList, boolean isCoures){
        this.mContext = mContext;
        this.mList = mList;
        this.isCourse = isCoures;
        // The cast happens here, once. Every click goes to the context that created the adapter.
        this.clickListener = (OnItemClickListener) mContext;
    }

    @Override
    public PromoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, because RecyclerView adds the holder's view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_promote_adapter_item, parent, false);
        return new PromoteHolder(view);
    }

    @Override
    public void onBindViewHolder(PromoteHolder holder, int position) {
        final MyCourseStudy elsCourseInfo = mList.get(position);
        // ImageLoader falls back to the default course cover resource.
        ImageLoader.setImageView(holder.caverImg, elsCourseInfo.getCourseImage(),
                R.drawable.race_promote_default_course_caver, mContext);
        // Only a null title gets the placeholder; an empty title is shown as is.
        holder.courseName.setText(elsCourseInfo.getCourseTitle() != null ? elsCourseInfo.getCourseTitle() : "暂无");
        String teacherName = elsCourseInfo.getTeachersName();
        holder.teacherName.setText(StringUtils.isNotEmpty(teacherName) ? "讲师：" + teacherName : "讲师：暂无");
        String categoryName = elsCourseInfo.getCategoryName();
        holder.courseCategory.setText(StringUtils.isNotEmpty(categoryName) ? "类别：" + categoryName : "类别：暂无");
        String coursePeroid = elsCourseInfo.getCoursePeriod()+"";
        holder.coursePeriod.setText(StringUtils.isNotEmpty(coursePeroid) ? "学时：" + coursePeroid : "学时：暂无");
        // A null score or a negative score shows the placeholder label. Zero or above shows the
        // label followed by the value.
        if (elsCourseInfo.getCourseScore() == null){
            holder.courseScore.setText("学分：暂无");
        }else {
            holder.courseScore.setText(elsCourseInfo.getCourseScore() >= 0 ? "学分：" + elsCourseInfo.getCourseScore() : "学分：暂无");
        }

        // The listener captures the item bound at this time, so a recycled holder reports its
        // latest item after rebinding.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(elsCourseInfo.getCourseId(), isCourse);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the constructor's list, whose size is read on every call.
        return mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Caches the card's views once per inflated layout so binding does no lookups.
     */
    public class PromoteHolder extends RecyclerView.ViewHolder{
        //定义内部组件
        private RelativeLayout relativeLayout;
        private ImageView caverImg;
        private TextView courseName;
        private TextView teacherName;
        private TextView courseCategory;
        private TextView coursePeriod;
        private TextView courseScore;

        public PromoteHolder(View itemView) {
            super(itemView);
            //获取组建id操作
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.race_promote_adapter_item_layout);
            caverImg = (ImageView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_cover);
            courseName = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_name);
            teacherName = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_teacher);
            courseCategory = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_category);
            coursePeriod = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_period);
            courseScore = (TextView) itemView.findViewById(R.id.race_promote_recycler_view_item_course_score);
        }
    }
}
