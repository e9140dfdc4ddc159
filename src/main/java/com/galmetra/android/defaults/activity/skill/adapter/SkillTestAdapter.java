/*
 * Serves course entries to a paged list view, handling both the item rows and the page loading.
 * getItemView recycles rows through a holder, and fillHolderWithData fills each row with cover,
 * title, learner count, grade and a selected badge. loadData picks a category id from one of three
 * sources: the id set by updateId, else the saved list data from ElsNewLearnActivity, else a
 * built-in id. It then reads any saved search text and fetches one page of ten courses by calling
 * execute() on a SkillService call. updateId must run before a load for its id to be used.
 */
package com.galmetra.android.defaults.activity.skill.adapter;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.els.ui.ElsNewLearnActivity;
import com.galmetra.android.defaults.activity.skill.api.SkillService;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

public class SkillTestAdapter extends BaseListViewAdapter<ElsCourseInfo> {

    private LayoutInflater mInflater;
    private Fragment mFragment;
    /**
     * Category id set by updateId; when null or empty, loadData falls back to the saved list data
     * or the built-in id.
     */
    private String mInfoId;

    public SkillTestAdapter(TbcListView view,Fragment fragment) {
        super(view);
        this.mInflater = LayoutInflater.from(fragment.getActivity());
        mFragment = fragment;
    }

    private static class ViewHolder {
        ImageView courseCover;  //封面
        TextView courseName;    //课程名
        TextView studyNumber;   //学习人数
        TextView grade;
        ImageView imageViewSelect; //已选标志
    }

    /**
     * 填充Holder数据
     *
     * @param holder
     * @param item
     */
    private void fillHolderWithData(ViewHolder holder, ElsCourseInfo item) {
        String s = item.getCourseTitle();
        holder.studyNumber.setText(ResourcesUtils.getString(R.string.els_course_number, item.getSelectCount()));
        // 加载封面
        ImageLoader.setImageView(holder.courseCover, item.getCoverImgUrl(), R.drawable.els_cover_default_img,
                mFragment);

        // Courses whose status is one of these three values show the badge, and their title is
        // prefixed with three ideographic spaces, shifting the text right while the badge is
        // visible. Other statuses hide the badge and keep the title as is.
        if (item.getCourseStatus().equals("SELECTED")
                || item.getCourseStatus().equals("FINISHED")
                || item.getCourseStatus().equals("IN_PROGESS")) {
            holder.imageViewSelect.setVisibility(View.VISIBLE);
            s = "　　　" + s;
        }else{
            holder.imageViewSelect.setVisibility(View.GONE);
        }
        holder.courseName.setText(s);

        // A null average shows the zero-grade string instead of passing null to the formatted
        // grade text.
        if (item.getAvgPoint() == null) {
            holder.grade.setText(R.string.els_avgpoint_zero);
        } else {
            holder.grade.setText(ResourcesUtils.getString(R.string.els_course_grade, item.getAvgPoint()));
        }
    }

    /**
     * Does nothing with messages passed in by the base class.
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflating with the parent but without attaching applies the list's layout params to
            // the row while leaving attachment to the ListView.
            convertView = mInflater.inflate(R.layout.els_courses_item, parent, false);
            holder = new ViewHolder();
            holder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
            holder.studyNumber = (TextView) convertView.findViewById(R.id.els_study_number);
            holder.grade = (TextView) convertView.findViewById(R.id.els_course_grade);
            holder.courseCover = (ImageView) convertView.findViewById(R.id.native_course_cover);
            holder.imageViewSelect = (ImageView) convertView.findViewById(R.id.els_have_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // itemList is the base class's list of loaded items; position indexes into it directly.
        ElsCourseInfo item = itemList.get(position);
        fillHolderWithData(holder, item);

        return convertView;
    }

    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
        // Starts empty and is overwritten by the first source that applies, in priority order.
        String id = "";
        if(StringUtils.isNotEmpty(mInfoId)){
            id = mInfoId;
        }else if(StringUtils.isNotEmpty(TbcSharedpreferences.get("ELS_NEW_LEARN_SAVE_LIST_DATA", ""))){
            List<Department> data = new ArrayList<Department>();
            data = ElsNewLearnActivity.getListData();
            // 最后一项id为空时取倒数第二项
            id = data.get(data.size() - 1).getId();
            // If entries are A, B, C and C's id is empty, the id becomes B's. If there is a single
            // entry with an empty id, the id stays empty.
            if (TextUtils.isEmpty(id) && data.size() > 1) {
                id = data.get(data.size() - 2).getId();
            }
        }else{
            // Fallback id used when neither an explicit id nor saved list data exists.
            id = "59b0b213539f4891834bd5096ace5dce";
        }
        // Page size is forced to ten on the incoming page before the request, whatever the caller
        // set.
        page.setPageSize(10);
        Page<ElsCourseInfo> result = null;
        String searchKey = TbcSharedpreferences.get("ELS_NEW_LEARN_SEARCH_CONTENT", "");
        try{
            String requestType = "ELS";
            // A saved search text of "java" gives requestType "ELS-java"; no search text leaves it
            // as plain "ELS".
            if(StringUtils.isNotEmpty(searchKey)){
                requestType = "ELS-" + searchKey;
            }
            result = ServiceManager.getCallService(SkillService.class).pageCourseInfoDataForSlm(page,requestType,id,true).execute().body();
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only stores the id for the next loadData; it does not start a reload itself.
     */
    public void updateId(String id) {
        mInfoId = id;
    }
}
