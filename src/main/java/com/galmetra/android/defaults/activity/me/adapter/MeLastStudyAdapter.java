/*
 * Pages the user's studied courses into a list. loadData fills a requested page by fetching it
 * synchronously through MeService, 10 rows at a time, sorted by the study type and filtered by the
 * schedule given to the constructor. getItemView recycles row views through a ViewHolder, and
 * fillHolderWithData binds each course's cover, name, grade, progress and select mark.
 */
package com.galmetra.android.defaults.activity.me.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.me.api.MeService;
import com.galmetra.android.defaults.activity.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.activity.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.activity.me.util.MeCourseUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * @ClassName: MeLastStudyAdapter
 * @Description: 我的课程listView的Adapter
 */
public class MeLastStudyAdapter extends BaseListViewAdapter<MyCourseStudy> {

    private LayoutInflater mLayoutInflater;
    private Context context;
    private String studyType;
    private String studySchedule;

    /**
     * Left empty: nothing here reacts to messages passed to updateMainView.
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * @param mMainListView
     * @MethodName: MeLastStudyAdapter
     * @Description: MeLastStudyAdapter的构造函数
     */
    public MeLastStudyAdapter(TbcListView mMainListView, Context context, String studyType, String studySchedule) {
        super(mMainListView);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;

        // studyType becomes the page sort name and studySchedule the course status filter in
        // loadData.
        this.studyType = studyType;
        this.studySchedule = studySchedule;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        /*课程名称*/
        TextView courseName;
        /*课程评分*/
        TextView grade;
        /*学习进度*/
        TextView studyNumber;
        /*课程封面图片*/
        SimpleDraweeView courseCover;
        /*选择标记*/
        ImageView ivSelect;
    }

    /**
     * @param holder
     * @param myCourseStudy
     * @MethodName: fillHolderWithData
     * @Description: 设置holder的数据...
     */
    private void fillHolderWithData(ViewHolder holder, MyCourseStudy myCourseStudy) {
        String courseName = myCourseStudy.getCourseName();
        String courseImg = myCourseStudy.getCouserImage();
        //对位置的控件进行赋值
        holder.courseCover.setImageURI(courseImg);
        // Without course info only the cover and name are set; grade, progress and select mark
        // are cleared.
        if (myCourseStudy.getCourseInfo() == null) {
            // Clearing these matters because rows are recycled; otherwise a row reused from a
            // course with info would keep its old grade, progress and mark.
            holder.grade.setText("");
            holder.studyNumber.setText("");
            holder.ivSelect.setVisibility(View.GONE);
            holder.courseName.setText(courseName);
            return;
        }
        // A null score shows the zero-average string; otherwise the score is formatted into the
        // els_course_grade text.
        if (myCourseStudy.getCourseScore() == null) {
            holder.grade.setText(R.string.els_avgpoint_zero);
        } else {
            holder.grade.setText(ResourcesUtils.getString(R.string.els_course_grade, myCourseStudy.getCourseScore()));
        }
        // A score time means the course is done and shows 已完成; otherwise the step is turned into a
        // string (currentStep 2 becomes "2") and mapped by MeCourseUtil.
        if (myCourseStudy.getGetScoreTime() != null) {
            holder.studyNumber.setText("已完成");
        } else {
            holder.studyNumber.setText(MeCourseUtil.getCourseStep(myCourseStudy.getCurrentStep() + ""));
        }
        if (myCourseStudy.getCourseStatus().equals("SELECTED") || myCourseStudy.getCourseStatus().equals("FINISHED") || myCourseStudy.getCourseStatus().equals("IN_PROGESS")) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            courseName = "　　　" + courseName;
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        holder.courseName.setText(courseName);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflate and look up children only for a fresh row; a recycled row brings its holder back
        // from the tag set here.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.me_course_item, parent, false);
            holder = new ViewHolder();
            holder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
            holder.grade = (TextView) convertView.findViewById(R.id.els_course_grade);
            holder.studyNumber = (TextView) convertView.findViewById(R.id.els_study_number);
            holder.courseCover = (SimpleDraweeView) convertView.findViewById(R.id.native_course_cover);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.els_have_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // itemList is inherited from BaseListViewAdapter; position indexes into it.
        MyCourseStudy mMyCourseStudy = itemList.get(position);
        fillHolderWithData(holder, mMyCourseStudy);
        return convertView;
    }

    @Override
    public Page<MyCourseStudy> loadData(Page<MyCourseStudy> myPage) {
        // Each request asks for 10 rows; rows is cleared so the page object carries no earlier
        // results into the query.
        myPage.setPageSize(10);
        myPage.setRows(null);
        myPage.setSortName(studyType);

        MeQueryCondition condition = new MeQueryCondition();
        condition.setCourseStatus(studySchedule);

        try {
            // execute() runs the call on the current thread and body() is the parsed page; any
            // error is logged and null is returned instead.
            return ServiceManager.getCallService(MeService.class).myStudyCourseList(myPage, condition).execute().body();
        } catch (Exception e) {
            LogUtil.error("获取我的学习课程列表失败，接口为：myStudyCourseList", e);
        }
        return null;
    }
}
