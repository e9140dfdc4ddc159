/*
 * Shows the user's time-limited micro courses as a paged list, where each row shows type, title,
 * cover, summary, up to three tags, period, score, cycle, learner count and learning state.
 * loadData asks the service for the requested page and returns the service's own page object.
 * getItemView recycles rows through a ViewHolder and fills them in fillHolderWithData, which loads
 * the cover with Glide tied to the fragment.
 */
package com.galmetra.android.defaults.activity.tmc.adapter;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.hsx.taggroup.TagCloudView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TmcMainLearningFragmentListAdapter extends BaseListViewAdapter<TimeMicroCourse> {

     private Fragment mFragment;

    private LayoutInflater mLayoutInflater;
    /**
     * The fragment must be attached when this runs, because the inflater comes from its activity.
     */
    public TmcMainLearningFragmentListAdapter(TbcListView listView  , Fragment fragment) {
        super(listView);
        mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        this.mFragment = fragment;

    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = convertView;
        if (v == null) {
            // Inflated without a parent, so the root layout parameters in the item XML are not
            // applied.
            v = mLayoutInflater.inflate(R.layout.tmc_main_learning_fragment_list_item,
                    null);
            holder = new ViewHolder();

            holder.courseType = (TextView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_micro_course_type);
            holder.courseTitle = (TextView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_course_title);
            holder.courseCover = (ImageView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_micro_course_cover);
            holder.courseIntro = (TextView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_micro_course_intro);
            holder.courseTag = (TagCloudView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_micro_tag_group);
            holder.coursePeriod = (TextView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_micro_course_period);
            holder.courseScore = (TextView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_micro_course_score);
            holder.learningCount = (TextView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_learning_count);
            holder.learnState = (TextView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_course_learn_state);
            holder.learnCycle = (TextView) v.findViewById(R.id.tmc_main_learning_fragment_list_item_learning_cycle);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        TimeMicroCourse timeMicroCourse = itemList.get(position);
        fillHolderWithData(holder,timeMicroCourse);
        return v;
    }

    /**
     * Caches the row's views in the view tag so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {

        TextView courseType;
        TextView courseTitle;
        ImageView courseCover;
        TextView courseIntro;
        TagCloudView courseTag;
        TextView coursePeriod;
        TextView courseScore;
        TextView learningCount;
        TextView learnCycle;
        TextView learnState;
    }

    /**
     * Empty, so finishing a load sends no message to the screen.
     */
    @Override
    protected void updateMainView(Message msg) {}

    @Override
    public Page<TimeMicroCourse> loadData(Page<TimeMicroCourse> page) {
        // The incoming page only serves as the request; the returned value is the service's page,
        // or null if the call throws.
        page.setRows(null);
        Page<TimeMicroCourse> timeMicroCoursePage = null;
        try {
            timeMicroCoursePage = ServiceManager.getCallService(TmcService.class).listAllMyTmCourse(page).execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMicroCoursePage;
    }

    /**
     * <p>
     * Description: 填充item 数据
     */

    private void fillHolderWithData(ViewHolder holder, TimeMicroCourse course) {
        // Only MICROCOURSE gets a type label, and every other value clears the text so that
        // recycled rows do not keep an old label.
        if("MICROCOURSE".equals(course.getCourseStandard())) {
            holder.courseType.setText("微课");
        } else {
            holder.courseType.setText("");
        }
       // 微课标题
        holder.courseTitle.setText(course.getCourseTitle());
        //封面
        Glide.with(mFragment).load(course.getCoverImgUrl())
                .error(R.drawable.tmc_course_synopsis_empty)
                .placeholder(R.drawable.tmc_course_synopsis_empty)
                .into(holder.courseCover);

        //课程简介
        holder.courseIntro.setText(course.getSummary());
        //标签，最多显示3个
        if(StringUtils.isBlank(course.getTagName())) {
            holder.courseTag.setVisibility(View.INVISIBLE);
        } else {
            holder.courseTag.setVisibility(View.VISIBLE);
            // Tags are split on commas, and only the first three are kept. For example, a,b,c,d
            // shows a, b and c, while a,b shows both.
            List<String> tags = Arrays.asList(course.getTagName().split(","));
            List<String> tmpTags = new ArrayList<>();
            if(tags != null && tags.size() >3) {
                for (int i = 0; i < 3; i++){
                    tmpTags.add(tags.get(i));
                }
                tags = tmpTags;
            }
            holder.courseTag.setTags(tags);
        }
        //学时
        holder.coursePeriod.setText("学时:"+course.getCoursePeriod());

        // 学分
        holder.courseScore.setText("学分:" + course.getScore());

        // 周期
        holder.learnCycle.setText("周期:" + course.getTemplateId() + "天");

        // 学习人数
        holder.learningCount.setText(course.getSelectedCount() + "人在学");

        // An in-progress course shows the current item title, with the finished background when
        // finishStatus is true. A finished course shows a fixed finished label, and any other
        // status hides the state view.
        if("IN_PROGESS".equals(course.getCourseStatus())) {
            holder.learnState.setVisibility(View.VISIBLE);
            holder.learnState.setText(course.getCurrentItemTitle());

            if(course.getFinishStatus() != null && course.getFinishStatus()) {
                holder.learnState.setBackgroundResource(R.drawable.tmc_main_learning_fragment_list_item_course_finished_state);
            } else {
                holder.learnState.setBackgroundResource(R.drawable.tmc_main_learning_fragment_list_item_course_doing_state);
            }
        } else if ("FINISHED".equals(course.getCourseStatus())) {
            holder.learnState.setVisibility(View.VISIBLE);
            holder.learnState.setText("已完成");
            holder.learnState.setBackgroundResource(R.drawable.tmc_main_learning_fragment_list_item_course_finished_state);
        } else {
            holder.learnState.setVisibility(View.INVISIBLE);
        }

    }
}
