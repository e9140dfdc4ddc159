/*
 * Backs a paged exam list: loadData fetches pages of ten through ExamService, using the ExamInfo
 * query object given at construction, and getItemView inflates or reuses a row and binds one
 * ExamInfo to it. Binding a row first has applyStatusMap fill the shared ExamStatusMap singleton
 * for that exam's status, then reads the logo, enter area, texts, colors and score visibility back
 * from it, so each set-then-read pair must stay together on one thread. filterByKeyword narrows
 * itemList in place against a snapshot that persists across successive keywords until an empty
 * keyword restores it.
 */
package com.galmetra.android.guard.ems.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.exam.util.ExamUtils;

import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.ExamStatusMap;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import exam.api.ExamService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 考试列表适配器
 */
public class ExamListAdapter2 extends BaseListViewAdapter<ExamInfo> {

	private Context context;
	
	private LayoutInflater inflater;
	
	/**
	 * Query criteria sent with every searchExam call; it is the caller's object, not a copy, so
	 * changes made through updateExamName or by the caller affect later page loads.
	 */
	private ExamInfo examInfo;

	public ExamListAdapter2(TbcListView listView, Context context,ExamInfo examInfo) {
		super(listView);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.examInfo = examInfo;
	}
	
	/**
	 * Only changes the query object; rows already shown stay until the next loadData call fetches
	 * with the new name.
	 */
	public void updateExamName(String examName){
		this.examInfo.setExamName(examName);
	}

	// Rows held before the first keyword; an empty keyword brings them all back.
	private List<ExamInfo> allItems;

	/**
	 * The first call snapshots itemList, and every later call filters that snapshot rather than
	 * the current rows, so widening a search still finds rows that an earlier keyword hid. For
	 * example, with rows "Math", "Mathematics" and "Art", keyword "Math" keeps two rows, and a
	 * following "Art" searches all three and keeps one. Matching is a case-sensitive substring
	 * test, and rows with a null name are dropped for any non-empty keyword.
	 */
	public void filterByKeyword(String keyword) {
		// The snapshot is taken only when none exists, so it is not refreshed while a filter is
		// active.
		if (allItems == null) {
			allItems = new ArrayList<ExamInfo>(itemList);
		}
		itemList.clear();
		for (ExamInfo info : allItems) {
			if (keyword == null || keyword.length() == 0
					|| (info.getExamName() != null && info.getExamName().contains(keyword))) {
				itemList.add(info);
			}
		}
		// An empty or null keyword has just copied every snapshot row back, so the snapshot is
		// dropped and the next keyword takes a fresh one from itemList.
		if (keyword == null || keyword.length() == 0) {
			allItems = null;
		}
		notifyDataSetChanged();
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row view is inflated only when none is recycled; the holder stored as its tag lets
		// reused rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ems_exam_item, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_exam_tittle);
			viewHolder.majorView = (TextView) convertView.findViewById(R.id.item_exam_major);
			viewHolder.rangeView = (TextView) convertView.findViewById(R.id.item_exam_range);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_exam_time);
			viewHolder.enterView = (TextView) convertView.findViewById(R.id.item_exam_enter);
			viewHolder.enterImageView = (ImageView) convertView.findViewById(R.id.item_exam_enter_img);
			viewHolder.scoreView = (TextView) convertView.findViewById(R.id.item_exam_score);
			viewHolder.lookPaperView = (TextView) convertView.findViewById(R.id.ems_exam_item_look_paper);
			viewHolder.enterLayout = (LinearLayout) convertView.findViewById(R.id.exam_enter_linearlayout);
			viewHolder.statusImageView = (ImageView) convertView.findViewById(R.id.exam_status_right_logo);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Position indexes itemList, which filterByKeyword may have narrowed.
		this.bindItemViews(viewHolder, this.itemList.get(position));
		
		return convertView;
	}
	
	@Override
	public Page<ExamInfo> loadData(Page<ExamInfo> page) {
		Page<ExamInfo> resPage = null;
		// Page size is forced to ten whatever the caller set, and the rows are cleared before the
		// page object is handed to searchExam.
		page.setPageSize(10);
        page.setRows(null);
		try {
			// execute() runs the request synchronously on the calling thread; any exception is
			// logged and null is returned, and body() is also null for an unsuccessful response.
			resPage = ServiceManager.getCallService(ExamService.class).searchExam(page,this.examInfo).execute().body();
		} catch (Exception e) {
			LogUtil.error("获取考试列表失败，接口为：searchExamForApp", e);
		}
		return resPage;
	}
	
	/**
	 * A null major is shown as "无"; the company name fills the range line and the time line joins
	 * start and end with "~".
	 */
	private void bindItemViews(ViewHolder convertView, ExamInfo exam) {
		convertView.titleView.setText(exam.getExamName());
		if(exam.getMajor() != null) {
			convertView.majorView.setText(ResourcesUtils.getString(R.string.ems_exam_major,exam.getMajor()));
		} else {
			convertView.majorView.setText(ResourcesUtils.getString(R.string.ems_exam_major,"无"));
		}
		
		convertView.rangeView.setText(ResourcesUtils.getString(R.string.ems_exam_range,exam.getCompanyName()));
		
		// Both times must be non-null, as they are unboxed into epoch milliseconds and formatted
		// as "yyyy-MM-dd HH:mm".
		Long start = exam.getStartTime();
		Long end = exam.getEndTime();
		String strStart = DateUtil.formatDate(new Date(start.longValue()), "yyyy-MM-dd HH:mm");
		String strEnd = DateUtil.formatDate(new Date(end.longValue()), "yyyy-MM-dd HH:mm");
		convertView.timeView.setText(ResourcesUtils.getString(R.string.ems_exam_time,strStart+"~"+strEnd));
		
		bindStatusViews(exam, convertView);
		
	}
	
	private void bindStatusViews(ExamInfo exam, ViewHolder convertView) {
		applyStatusMap(exam);
		// The map read here is the one applyStatusMap has just filled for this exam, so every
		// lookup below reflects this row's status.
		Map<String, Integer> statusMap = ExamStatusMap.getInstance();
		
		//status right logo
		int statusImageResId = statusMap.get(ExamStatusMap.STATUS_EXAM_LABEL_IMAGE_ID);
		convertView.statusImageView.setImageResource(statusImageResId);
		
		//enter layout
		Integer enterVisibility = statusMap.get(ExamStatusMap.STATUS_ENTER_LAYOUT_VISIBLE);
		convertView.enterLayout.setVisibility(enterVisibility);
		
		//enter image
		int enterImageId = statusMap.get(ExamStatusMap.STATUS_IMAGE_ID);
		// A stored image id of -1 means the status has no enter icon, so the icon is hidden
		// instead of set.
		if (enterImageId != -1) {
			convertView.enterImageView.setVisibility(View.VISIBLE);
			convertView.enterImageView.setImageResource(enterImageId);
		} else {
			convertView.enterImageView.setVisibility(View.GONE);
		}
		
		//enter text
		convertView.enterView.setText(ResourcesUtils.getString(statusMap.get(ExamStatusMap.STATUS_TEXT_ID)));
		convertView.enterView.setTextColor(ResourcesUtils.getColor(statusMap.get(ExamStatusMap.STATUS_COLOR_ID)));
		
		//score layout
		Integer scoreVisibility = statusMap.get(ExamStatusMap.STATUS_SCORE_VISIBLE);
		Integer scoreColorId = statusMap.get(ExamStatusMap.STATUS_SCORE_COLOR_ID);
		convertView.scoreView.setVisibility(scoreVisibility);
		// With no score color in the map, the text color is left unchanged, which on a recycled
		// row keeps the color from its previous binding.
		if (scoreColorId != null) {
			convertView.scoreView.setTextColor(ResourcesUtils.getColor(scoreColorId));
		}
		// Score text is filled only when the score is visible and a mark is present, otherwise it
		// is cleared; it is formatted to two decimals.
		if (scoreVisibility.equals(View.VISIBLE) && exam.getDoubleMark() != null) {
			double doubleMark = exam.getDoubleMark();
			convertView.scoreView.setText(ResourcesUtils.getString(R.string.ems_exam_get_score,ExamUtils.formatTwoDecimals(doubleMark)));
		} else {
			convertView.scoreView.setText("");
		}
		//入口和查看回卷
		String currentStatus = exam.getStatus();
		// Status must be non-null. A make-up exam always shows the themed "进入补考" link; every other
		// branch sets visibility explicitly because recycled rows keep their earlier state.
		if(currentStatus.equals("enterMakeup")) {
			convertView.lookPaperView.setVisibility(View.VISIBLE);
			convertView.lookPaperView.setText("进入补考");
			convertView.lookPaperView.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
		} else {
			convertView.lookPaperView.setVisibility(View.GONE);
			// && binds tighter than ||, so this is (pass, FINISH, not "no") or (notPass, FINISH,
			// not "no"). A null answerViewRight counts as allowed: status "notPass", judgeFlag
			// "FINISH" and answerViewRight null shows the link.
			if(currentStatus.equals("pass")&&"FINISH".equals(exam.getJudgeFlag())&&!"no".equals(exam.getAnswerViewRight()) || currentStatus.equals("notPass")&&"FINISH".equals(exam.getJudgeFlag())&&!"no".equals(exam.getAnswerViewRight())) {
				convertView.lookPaperView.setVisibility(View.VISIBLE);
				convertView.lookPaperView.setText("查看答卷");
				convertView.lookPaperView.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			} else{
				convertView.lookPaperView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Status must be non-null for the switch, and exam code must be non-null for enterExam, pass
	 * and notPass, where a code containing "zzl" selects the alternate map. Any unlisted status
	 * falls back to the not-started map.
	 */
	private void applyStatusMap(ExamInfo exam) {
		String status = exam.getStatus();
		switch (status) {
		case "notStart":
			ExamStatusMap.setNotStartMap();
			break;
		case "enterExam":
			if(exam.getExamCode().contains("zzl")){
				ExamStatusMap.setZZLEnterExamMap();
			}else {
				ExamStatusMap.setEnterExamMap();
			}
			break;
		case "judging":
			ExamStatusMap.setJudgingExamMap();
			break;
		case "pass":
			if(exam.getExamCode().contains("zzl")){
				ExamStatusMap.setZZLPassedMap();
			}else {
				ExamStatusMap.setPassExamMap();
			}
			break;
		case "notPass":
			if(exam.getExamCode().contains("zzl")){
				ExamStatusMap.setZZLUnpassedMap();
			}else {
				ExamStatusMap.setNotPassExamMap();
			}
			break;
		case "noAttend":
			ExamStatusMap.setNoAttendExamMap();
			break;
		case "enterMakeup":
			ExamStatusMap.setEnterMakeupMap();
			break;
		case "unSubmit":
			ExamStatusMap.setUnSubmitMap();
			break;
		default:
			ExamStatusMap.setNotStartMap();
			break;
		}
	}

	/**
	 * Left empty; this adapter reacts to no messages.
	 */
	@Override
	protected void updateMainView(Message message) {
		//空实现
	}
	
	/************************************************************
	 * 
	 * inner component
	 * 
	 ************************************************************/
	
	private static class ViewHolder {
		
		/**
		 * Each field caches a view found once when the row is inflated.
		 */
		TextView titleView;
		
		TextView majorView;
		
		TextView rangeView;
		
		TextView timeView;
		
		TextView enterView;
		
		ImageView enterImageView;
		
		TextView scoreView;
		
		TextView lookPaperView;
		
		LinearLayout enterLayout;
		
		ImageView statusImageView;

	}
}
