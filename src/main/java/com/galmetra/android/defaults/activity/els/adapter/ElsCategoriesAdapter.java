/*
 * Supplies pages of selectable courses for one category to a paging list view and draws each
 * course as a row. loadData builds a query from the category id and sort type given at
 * construction, calls the course service synchronously and returns the page body. Rows are read
 * from the inherited itemList by position. Each row shows the enrolment count, cover image, title
 * and average score, plus a marker icon for courses in one of three statuses.
 */
package com.galmetra.android.defaults.activity.els.adapter;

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
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.QueryCondition;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * ELS课程分类列表适配器
 * 
 */
public class ElsCategoriesAdapter extends BaseListViewAdapter<ElsCourseInfo> {

	private LayoutInflater mInflater;

	private Context mContext;

	public ElsCategoriesAdapter(TbcListView lv, Context context, String type, String categoryId) {
		super(lv);
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.type = type;
		this.categoryId = categoryId;
	}

	/**
	 * Field initializers run before the constructor body, so these empty defaults are always
	 * replaced by the constructor arguments.
	 */
	private String type = "";

	private String categoryId = "";

	private static class ViewHolder {
		TextView courseName;

		TextView studyNumber;

		TextView grade;

		SimpleDraweeView courseCover;
		
		ImageView imageViewSelect;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// params, and the holder in the tag lets recycled rows skip the lookups.
			convertView = mInflater.inflate(R.layout.els_courses_item, parent, false);
			holder = new ViewHolder();
			holder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
			holder.studyNumber = (TextView) convertView.findViewById(R.id.els_study_number);
			holder.grade = (TextView) convertView.findViewById(R.id.els_course_grade);
			holder.courseCover = (SimpleDraweeView) convertView.findViewById(R.id.native_course_cover);
			holder.imageViewSelect = (ImageView) convertView.findViewById(R.id.els_have_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// itemList is inherited from BaseListViewAdapter, since this class does not declare it.
		fillHolderWithData(holder, itemList.get(position));
		return convertView;
	}

	/**
	 * Left empty, so messages routed to this adapter change nothing in the view.
	 */
	@Override
	protected void updateMainView(Message msg) {

	}

	private void fillHolderWithData(ViewHolder holder, ElsCourseInfo course) {
		String title = course.getCourseTitle();
		holder.studyNumber.setText(ResourcesUtils.getString(R.string.els_course_number, course.getSelectCount()));
		ImageLoader.setImageView(holder.courseCover, course.getCoverImgUrl(),R.drawable.els_cover_default_img,mContext);
		// For these three status strings the marker is shown and the title gets three full-width
		// spaces in front of it, so it starts indented while the marker is visible; any other
		// status hides the marker and keeps the plain title.
		if (course.getCourseStatus().equals("SELECTED") || course.getCourseStatus().equals("FINISHED") || course.getCourseStatus().equals("IN_PROGESS")) {
			holder.imageViewSelect.setVisibility(View.VISIBLE);
			title = "　　　" + title;
		} else {
			holder.imageViewSelect.setVisibility(View.GONE);
		}
		holder.courseName.setText(title);
		// A null average shows a fixed zero-score string instead of formatting null into the grade
		// text.
		if (course.getAvgPoint() == null) {
			holder.grade.setText(R.string.els_avgpoint_zero);
		} else {
			holder.grade.setText(ResourcesUtils.getString(R.string.els_course_grade, course.getAvgPoint()));
		}
	}

	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		// Each request asks for 10 rows, clears any rows left in the page object and sorts by the
		// type given at construction.
		page.setPageSize(10);
		page.setRows(null);
		page.setSortName(type);
		QueryCondition condition = new QueryCondition();
		condition.setCategoryId(categoryId);
		condition.setTerminal("ANDROIDPHONE");
		Page<ElsCourseInfo> paginatedList = null;
		try {
			// execute() runs the request synchronously on the calling thread; any exception is
			// printed and null is returned, so callers must handle a null page.
			paginatedList = (Page) ServiceManager.getCallService(ElsService.class).listMyCanSelectCourse(page, condition, null)
					.execute().body();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paginatedList;
	}

}
