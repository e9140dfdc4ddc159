/*
 * Binds a paged list of exams to rows that show the title, major, scope, sponsor, time window,
 * description and a status area. loadData fetches each page from EmsService.searchExamForApp using
 * the filter given at construction, and the base class keeps the loaded rows in itemList.
 * getItemView reuses rows through a ViewHolder tag, then setItemData writes the text fields and
 * passes control to setExamStatus. setExamStatus first has setStatusInfo call the ExamStatusMap
 * setter that matches the exam's status, then reads image, visibility, text and color ids from
 * ExamStatusMap.getInstance(). Because rows are recycled, most display choices set their view in
 * both branches, so a reused row does not keep an earlier exam's state.
 */
package com.galmetra.android.defaults.ems.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.api.EmsService;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.ems.domain.ExamStatusMap;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;
import java.util.Map;

import retrofit2.Call;

public class EmsIndexAdapter extends BaseListViewAdapter<ExamInfo> {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Search filter sent with every page request; the same object is reused for each page.
	 */
	private ExamInfo mExamInfo;
	
	public EmsIndexAdapter(TbcListView listView, Context context, ExamInfo examInfo) {
		super(listView);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mExamInfo = examInfo;
	}

	/**
	 * Runs the request synchronously with call.execute(), so it blocks the calling thread until
	 * the response arrives. The page size is forced to 10 and rows are cleared so a previous
	 * page's rows are not sent back with the paging fields. Returns null when the call throws,
	 * after logging the error; otherwise it returns what body() yields, which Retrofit leaves null
	 * for an unsuccessful response.
	 */
	@Override
	public Page<ExamInfo> loadData(Page<ExamInfo> page) {
		page.setPageSize(10);
		page.setRows(null);
		Page<ExamInfo> result = null;
		try {
			EmsService service = ServiceManager.getCallService(EmsService.class);
			Call<Page<ExamInfo>> call = service.searchExamForApp(page, mExamInfo);
			result = call.execute().body();
		} catch (Exception e) {
			LogUtil.error("获取考试列表失败，接口为：searchExamForApp",e);
		}
		return result;
	}

	/**
	 * Left empty; this adapter takes no action on messages sent to the main view.
	 */
	@Override
	protected void updateMainView(Message msg) {

	}

	/**
	 * Inflates ems_exam_item only when no recycled view is supplied and stores the looked-up child
	 * views in a ViewHolder tag. On reuse the holder is read back from the tag, so findViewById
	 * runs once per row view, not once per bind.
	 */
	@Override
	protected View getItemView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ems_exam_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.tvTittle = (TextView) convertView
					.findViewById(R.id.item_exam_tittle);
			viewHolder.tvMajor = (TextView) convertView
					.findViewById(R.id.item_exam_major);
			viewHolder.tvRange = (TextView) convertView
					.findViewById(R.id.item_exam_range);
			viewHolder.tvSponsor = (TextView) convertView
					.findViewById(R.id.item_exam_sponsor);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.item_exam_time);
			viewHolder.tvExplain = (TextView) convertView
					.findViewById(R.id.item_exam_explain);
			viewHolder.tvEnter = (TextView) convertView
					.findViewById(R.id.item_exam_enter);
			viewHolder.statusImg = (ImageView) convertView
					.findViewById(R.id.item_exam_enter_img);
			viewHolder.tvScore = (TextView) convertView
					.findViewById(R.id.item_exam_score);
			viewHolder.tvLookPager= (TextView) convertView
					.findViewById(R.id.ems_exam_item_look_paper);
			viewHolder.linearLayoutEnter= (LinearLayout) convertView.findViewById(R.id.exam_enter_linearlayout);
			viewHolder.imageViewTittle =  (ImageView) convertView.findViewById(R.id.item_exam_tittle_img);
			viewHolder.imageViewLabelLogo = (ImageView) convertView.findViewById(R.id.exam_status_right_logo);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// itemList holds the base class's loaded data, and the adapter position indexes straight
		// into it.
		setItemData(viewHolder,itemList.get(position));
		return convertView;
	}

	private void setItemData(ViewHolder viewHolder,ExamInfo examInfo){
		viewHolder.tvTittle.setText(examInfo.getExamName());
		// Only null falls back to "无" for the major, so an empty major is shown as is. The sponsor
		// and description checks below also treat an empty string as missing.
		if (examInfo.getMajor() != null) {
			viewHolder.tvMajor.setText(ResourcesUtils.getString(
							R.string.ems_exam_major, examInfo.getMajor()));
		} else {
			viewHolder.tvMajor.setText(ResourcesUtils.getString(
					R.string.ems_exam_major, "无"));
		}
		viewHolder.tvRange.setText(ResourcesUtils.getString(
				R.string.ems_exam_range, examInfo.getCompanyName()));
		if(examInfo.getSponsor() != null && examInfo.getSponsor().length()>0){
			viewHolder.tvSponsor.setText(ResourcesUtils
					.getString(R.string.ems_exam_sponsor, examInfo.getSponsor()));
		}else{
			viewHolder.tvSponsor.setText(ResourcesUtils
					.getString(R.string.ems_exam_sponsor, "无"));
		}
		// 考试时间
		Long start = examInfo.getStartTime();
		String startTime = DateUtil
				.formatDate(new Date(start.longValue()),
						"yyyy-MM-dd HH:mm");
		Long end = examInfo.getEndTime();
		String endTime = DateUtil.formatDate(new Date(
				end.longValue()), "yyyy-MM-dd HH:mm");
		viewHolder.tvTime.setText(ResourcesUtils.getString(
				R.string.ems_exam_time, startTime + "~" + endTime));
		// 设置考试说明
		if (examInfo.getExamDesc() != null
				&& examInfo.getExamDesc().length() > 0) {
			viewHolder.tvExplain.setText(ResourcesUtils
					.getString(R.string.ems_exam_explain,
							examInfo.getExamDesc()));
		} else {
			viewHolder.tvExplain.setText(ResourcesUtils
					.getString(R.string.ems_exam_explain, "无"));
		}
		// 设置考试状态
		setExamStatus(examInfo, viewHolder);
	}
	private void setExamStatus(ExamInfo examInfo, ViewHolder viewHolder) {

		// Must run before the reads below. It picks the ExamStatusMap setter for this exam's
		// status, and the lookups that follow take their resource ids and visibilities from
		// ExamStatusMap.getInstance().
		setStatusInfo(examInfo);
		final Map<String, Integer> map = ExamStatusMap.getInstance();

		//设置logo图标和背景图片
		int tittleImgId = map.get(ExamStatusMap.STATUS_EXAM_TITTLE_IMAGE_ID);
		viewHolder.imageViewTittle.setImageResource(tittleImgId);
		int labelImgId = map.get(ExamStatusMap.STATUS_EXAM_LABEL_IMAGE_ID);
		viewHolder.imageViewLabelLogo.setImageResource(labelImgId);

		//按钮布局是否可见
		Integer linearVisibility = map.get(ExamStatusMap.STATUS_ENTER_LAYOUT_VISIBLE);
		// The stored value goes straight to setVisibility, so the map must hold a View visibility
		// constant here, not a true or false flag.
		viewHolder.linearLayoutEnter.setVisibility(linearVisibility);

		//设置左边提示图片
		int imageId = map.get(ExamStatusMap.STATUS_IMAGE_ID);
		// An image id of -1 marks a status with no leading icon, so the image view is hidden with
		// GONE instead of being given that id.
		if (imageId != -1) {
			viewHolder.statusImg.setVisibility(View.VISIBLE);
			viewHolder.statusImg.setImageResource(imageId);
		} else {
			viewHolder.statusImg.setVisibility(View.GONE);
		}

		//设置左边文字
		viewHolder.tvEnter.setText(ResourcesUtils
				.getString(map.get(ExamStatusMap.STATUS_TEXT_ID)));
		viewHolder.tvEnter.setTextColor(ResourcesUtils
				.getColor(map.get(ExamStatusMap.STATUS_COLOR_ID)));

		Integer visibility = map.get(ExamStatusMap.STATUS_SCORE_VISIBLE);
		Integer colorId = map.get(ExamStatusMap.STATUS_SCORE_COLOR_ID);

		viewHolder.tvScore.setVisibility(visibility);
		// With no color id, the score keeps whatever text color the recycled row already had.
		if (colorId != null) {
			viewHolder.tvScore.setTextColor(ResourcesUtils
					.getColor(colorId));
		}
		// Score text is written only when the score is visible and a mark exists; a visible score
		// with no mark is cleared.
		if (visibility.equals(View.VISIBLE)) {
			if (examInfo.getDoubleMark() != null) {
				viewHolder.tvScore.setText(ResourcesUtils
						.getString(R.string.ems_exam_get_score,
								ExamUtil.format(examInfo.getDoubleMark())));
			} else {
				viewHolder.tvScore.setText("");
			}
		}
		// 设置查看试卷按钮
		String examStatus = examInfo.getStatus();
		// "enterMakeup" turns the link into an entry to the makeup exam and skips the answer-sheet
		// check below.
		if (examStatus.equals("enterMakeup")) {
			viewHolder.tvLookPager.setVisibility(View.VISIBLE);
			viewHolder.tvLookPager.setText("进入补考");
			viewHolder.tvLookPager.setTextColor(ResourcesUtils
					.getColor(R.color.themeColor));
		} else {
			viewHolder.tvLookPager.setVisibility(View.GONE);
			// The answer-sheet link shows only for status "pass" or "notPass", with judge flag
			// "FINISH" and an answer-view right other than "no". A null right counts as allowed
			// because "no".equals(null) is false. Example: status "notPass", flag "FINISH" and
			// right null give true; the same with flag null gives false.
			boolean isOpenViewAnswerSheet = (examStatus.equals("pass") && "FINISH".equals(examInfo
					.getJudgeFlag()) && !"no".equals(examInfo.getAnswerViewRight())) || (examStatus.equals("notPass") && "FINISH"
					.equals(examInfo.getJudgeFlag()) && !"no".equals(examInfo
							.getAnswerViewRight()));
			if (isOpenViewAnswerSheet ) {
				viewHolder.tvLookPager.setVisibility(View.VISIBLE);
				viewHolder.tvLookPager.setText("查看答卷");
				viewHolder.tvLookPager.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
			} else {
				viewHolder.tvLookPager.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Caches one row's child views so that recycled rows skip repeated findViewById lookups.
	 */
	private static class ViewHolder {
		TextView tvTittle;
		TextView tvMajor;
		TextView tvRange;
		TextView tvSponsor;
		TextView tvTime;
		TextView tvExplain;
		TextView tvEnter;
		TextView tvScore;
		TextView tvLookPager;
		ImageView imageViewTittle;
		ImageView imageViewLabelLogo;
		ImageView statusImg;
		LinearLayout linearLayoutEnter;
	}



	/**
	 * Chooses one ExamStatusMap setter per status string. "enterExam", "pass" and "notPass" use a
	 * separate variant when the exam code contains "zzl". Any status not listed falls to the
	 * default and is shown the same way as "notStart".
	 */
	private void setStatusInfo(ExamInfo exam) {
		String examStatusl = exam.getStatus();
		switch (examStatusl) {
		case "enterExam":
			if (exam.getExamCode().contains("zzl")) {
				ExamStatusMap.setZZLEnterExamMap();
			} else {
				ExamStatusMap.setEnterExamMap();
			}

		break;

		case "pass":
			if (exam.getExamCode().contains("zzl")) {
				ExamStatusMap.setZZLPassedMap();
			} else {
				ExamStatusMap.setPassExamMap();
			}

			break;

		case "noAttend":
			ExamStatusMap.setNoAttendExamMap();
			break;
		case "notPass":
			if (exam.getExamCode().contains("zzl")) {
				ExamStatusMap.setZZLUnpassedMap();
			} else {
				ExamStatusMap.setNotPassExamMap();
			}

			break;
		case "judging":
			ExamStatusMap.setJudgingExamMap();
			break;
		case "notStart":
			ExamStatusMap.setNotStartMap();
			break;
		case "unSubmit":
			ExamStatusMap.setUnSubmitMap();
			break;
		case "enterMakeup":
			ExamStatusMap.setEnterMakeupMap();
			break;
		default:
			ExamStatusMap.setNotStartMap();
			break;
		}
	}


}
