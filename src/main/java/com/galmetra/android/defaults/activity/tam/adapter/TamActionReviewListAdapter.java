/*
 * Renders a dated timeline of one activity's published micro-activities. loadData fetches the
 * whole list in one blocking call into infolist and records in timelistList each index where the
 * publish day changes. getItemView then binds each row from the base class's itemList. Those day
 * boundaries decide which rows show a date header and where the lines above and below each entry
 * break, so each day forms its own segment. Each known source type gets its own label, icon and
 * click action: most open a web page built by TamUtil, sign-in rows go to a sign controller, and
 * site-set rows depend on mircoSet.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.eim.util.EimPopupActUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.ui.TamActivityDetailActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.activity.tam.util.TamActivitySignCtrl;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 活动回顾能够按照日期分组，还可以显示日期
 */
public class TamActionReviewListAdapter extends BaseListViewAdapter<ActMatRel> {
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	private String activityId;
	/**
	 * The list loaded by loadData, used here for the last-row check.
	 */
	private List<ActMatRel> infolist;
	/**
	 * Indices i where item i and item i+1 fall on different days. For example, days D1, D1, D2
	 * give [1].
	 */
	private List<Integer> timelistList;
	private String activityName;
	/**
	 * When true, MICRO_SITE_SET rows open the web page; when false, they open the activity detail
	 * screen.
	 */
	private Boolean mircoSet;

	public TamActionReviewListAdapter(TbcListView listView,final String activityId,String name,Boolean mircoSet, Activity activity) {
		super(listView);
		this.mircoSet = mircoSet;
		this.activity = activity;
		this.activityId=activityId;
		this.activityName = name;
		mLayoutInflater = LayoutInflater.from(activity);
	}
	/**
	 * Holds the subviews of one row so a recycled row is rebound without repeated lookups.
	 */
	private class ViewHolder {
		ImageView showStar;//显示里程碑
		ImageView readMark;//已读标记
		ImageView unreadMark;//未读标记
		ImageView invalid;//已失效标志
		TextView timeText;
		TextView actionDetail;
		TextView detailExplain;//对当前Item的详细解释
		TextView dateText;//显示在开头的日期
		ImageView  newsImage;
		ImageView downLine;
		ImageView upLine;
		RelativeLayout topdate;
		RelativeLayout reviewItemLayout;
	}

	private ViewHolder initViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.readMark = (ImageView) view.findViewById(R.id.tam_action_review_attended);
		viewHolder.unreadMark = (ImageView) view.findViewById(R.id.tam_action_review_unattended);
		viewHolder.invalid = (ImageView) view.findViewById(R.id.tam_action_review_invalid);
		viewHolder.newsImage = (ImageView) view.findViewById(R.id.tam_action_news_image);
		viewHolder.timeText = (TextView) view.findViewById(R.id.tam_action_review_time_text);
		viewHolder.actionDetail = (TextView) view.findViewById(R.id.tam_action_detail);
		viewHolder.detailExplain = (TextView) view.findViewById(R.id.tam_action_detail_explain);
		viewHolder.upLine = (ImageView) view.findViewById(R.id.tam_action_review_upline_image);
		viewHolder.downLine = (ImageView) view.findViewById(R.id.tam_action_review_downline_image);
		viewHolder.dateText = (TextView) view.findViewById(R.id.tam_action_review_show_date);
		viewHolder.topdate =  (RelativeLayout) view.findViewById(R.id.tam_action_review_top_date);
		viewHolder.showStar = (ImageView) view.findViewById(R.id.tam_action_review_student_star);
		viewHolder.reviewItemLayout = (RelativeLayout) view.findViewById(R.id.tam_action_review_itemlayout);
		return viewHolder;
	}

	/**
	 * Binds one row: status mark, milestone star, date header, timeline lines, time of day, and
	 * the per-type label, icon and click listener. Views are recycled, so each visibility that can
	 * vary is set in both directions.
	 */
	private void setItemComponent(int position,final ViewHolder viewHolder)
	{
		final ActMatRel tamInfo = itemList.get(position);
		final Long publishTime = tamInfo.getPublishTime();
		final String materialId =tamInfo.getMaterialId();
		final String actMatId =tamInfo.getActMatId();
		final String actionType = tamInfo.getSourceType();
		if(tamInfo!=null)
		{
			viewHolder.dateText.setText(DateUtil.formatDate(new Date(publishTime), "yyyy-MM-dd"));
			// For the three known statuses, exactly one of the three marks is made visible.
			if("COMPLETE".equals(tamInfo.getAttendStatusStr())){
				viewHolder.unreadMark.setVisibility(View.INVISIBLE);
				viewHolder.readMark.setVisibility(View.VISIBLE);
				viewHolder.invalid.setVisibility(View.INVISIBLE);
			}else if("UNCOMPLETED".equals(tamInfo.getAttendStatusStr())){
				viewHolder.unreadMark.setVisibility(View.VISIBLE);
				viewHolder.readMark.setVisibility(View.INVISIBLE);
				viewHolder.invalid.setVisibility(View.INVISIBLE);
			}
			else if("INVALID".equals(tamInfo.getAttendStatusStr())){
				viewHolder.invalid.setVisibility(View.VISIBLE);
				viewHolder.readMark.setVisibility(View.INVISIBLE);
				viewHolder.unreadMark.setVisibility(View.INVISIBLE);
			}
			if("IMPORTANT".equals(tamInfo.getLevelType())){
				viewHolder.showStar.setVisibility(View.VISIBLE);
			}else{
				viewHolder.showStar.setVisibility(View.INVISIBLE);
			}
			// With boundaries, the last row of each day hides its down line, and the first row of
			// the next day shows the header and hides its up line.
			if(timelistList.size()>0) {
				// Each non-matching entry sets VISIBLE and a match stops the loop, so the line
				// ends INVISIBLE only when position is a boundary. For example, boundaries [1]
				// hide row 1's down line.
				for (int i = 0; i < timelistList.size(); i++) {
					int index = timelistList.get(i);
					if (index == position) {
						viewHolder.downLine.setVisibility(View.INVISIBLE);
						break;
					} else {
						viewHolder.downLine.setVisibility(View.VISIBLE);
					}
				}
				for(int j = 0; j<timelistList.size(); j++){
					int dateindex = timelistList.get(j);
					// A boundary at index b means row b+1 starts a new day. With [1], row 2 shows
					// the header and row 0 keeps it GONE.
					if(dateindex + 1 == position) {
						viewHolder.topdate.setVisibility(View.VISIBLE);
						viewHolder.dateText.setText(DateUtil.formatDate(new Date(publishTime), "yyyy-MM-dd"));
						break;
					}else{
						viewHolder.topdate.setVisibility(View.GONE);
					}
				}
				for(int j = 0; j<timelistList.size(); j++){
					int dateindex = timelistList.get(j);
					if(dateindex + 1 == position) {
						viewHolder.upLine.setVisibility(View.INVISIBLE);
						break;
					}else{
						viewHolder.upLine.setVisibility(View.VISIBLE);
					}
				}
				// Row 0 has nothing above it, so its up line is hidden whatever the loop set.
				if (position == 0) {
					viewHolder.upLine.setVisibility(View.INVISIBLE);
				}
				// Only the last row has size-1 equal to its position, and nothing follows it.
				if (infolist.size() - 1 == position) {
					viewHolder.downLine.setVisibility(View.INVISIBLE);
				}
			}else{
				if (position == 0) {
					viewHolder.upLine.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.upLine.setVisibility(View.VISIBLE);
				}
				if (infolist.size() - 1 == position) {
					viewHolder.downLine.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.downLine.setVisibility(View.VISIBLE);
				}
			}
			// Shows the time of day under the day's header. For example, 14:05.
			viewHolder.timeText.setText(DateUtil.formatDate(new Date(publishTime), "HH:mm"));
			// Each known source type sets its label and icon and a fresh listener. The listener
			// captures this row's ids, so it must be replaced on every bind of a recycled row.
			if(tamInfo.getSourceType().equals("SIGN_IN")){
				viewHolder.actionDetail.setText(R.string.sign_in);
				viewHolder.detailExplain.setText(tamInfo.getMaterialTitle());
				viewHolder.newsImage.setImageResource(R.drawable.tam_action_sign);
				viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Expired sign-ins show only a toast. Others open the sign review for this
						// activity and material with the current user id.
						if("INVALID".equals(tamInfo.getAttendStatusStr())){
							ActivityUtils.showShortToast(activity,"签到已过期");
						}else{
							TamActivitySignCtrl signCtrl = new TamActivitySignCtrl(activity,activityName);
							signCtrl.goToReViewSign(activityId,materialId,MainApplication.getUserId_2());
						}
					}
				});
			}else if(tamInfo.getSourceType().equals("QUICK_VOTE")){
				viewHolder.actionDetail.setText(R.string.quick_vote);
				viewHolder.detailExplain.setText(tamInfo.getMaterialTitle());
				viewHolder.newsImage.setImageResource(R.drawable.tam_action_vote);
				viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The link is built from the source type and the activity, material and
						// activity-material ids, then passed to TamWebViewActivity under the
						// web_url extra.
						String url = TamUtil.getMircoActivityLink(actionType,activityId,materialId,actMatId);
						Intent intent = new Intent();
						intent.putExtra("web_url",url);
						intent.setClass(activity, TamWebViewActivity.class);
						activity.startActivity(intent);
					}
				});
			}else if(tamInfo.getSourceType().equals("MICRO_COURSE")){
				viewHolder.actionDetail.setText(R.string.micro_course);
				viewHolder.detailExplain.setText(tamInfo.getMaterialTitle());
				viewHolder.newsImage.setImageResource(R.drawable.tam_action_tiny_course);
				viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Stores this activity-material id in a static field of EimPopupActUtil
						// before opening the page. The micro-course and micro-website branches do
						// this; the other branches do not.
						EimPopupActUtil.finishedMaterialId = actMatId;
						String url = TamUtil.getMircoActivityLink(actionType,activityId,materialId,actMatId);
						Intent intent = new Intent();
						intent.putExtra("web_url",url);
						intent.setClass(activity, TamWebViewActivity.class);
						activity.startActivity(intent);
					}
				});
			}else if(tamInfo.getSourceType().equals("QUESTIONNAIRE")){
				viewHolder.actionDetail.setText(R.string.questionnaire);
				viewHolder.detailExplain.setText(tamInfo.getMaterialTitle());
				viewHolder.newsImage.setImageResource(R.drawable.tam_action_survey);
				viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String url = TamUtil.getMircoActivityLink(actionType,activityId,materialId,actMatId);
						Intent intent = new Intent();
						intent.putExtra("web_url",url);
						intent.setClass(activity, TamWebViewActivity.class);
						activity.startActivity(intent);
					}
				});
			}else if(tamInfo.getSourceType().equals("MICRO_WEBSITE")){
				viewHolder.actionDetail.setText(R.string.micro_website);
				viewHolder.detailExplain.setText(tamInfo.getMaterialTitle());
				viewHolder.newsImage.setImageResource(R.drawable.tam_action_website);
				viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EimPopupActUtil.finishedMaterialId = actMatId;
						String url = TamUtil.getMircoActivityLink(actionType,activityId,materialId,actMatId);
						tamInfo.getMaterialTitle();
						Intent intent = new Intent();
						intent.putExtra("web_url",url);
						intent.setClass(activity, TamWebViewActivity.class);
						activity.startActivity(intent);
					}
				});
			}else if(tamInfo.getSourceType().equals("EVALUATION")){
				viewHolder.actionDetail.setText(R.string.evaluation);
				viewHolder.detailExplain.setText(tamInfo.getMaterialTitle());
				viewHolder.newsImage.setImageResource(R.drawable.tam_action_evaluate);
				viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String url = TamUtil.getMircoActivityLink(actionType,activityId,materialId,actMatId);
						Intent intent = new Intent();
						intent.putExtra("web_url",url);
						intent.setClass(activity, TamWebViewActivity.class);
						activity.startActivity(intent);
					}
				});
			}else if(tamInfo.getSourceType().equals("EXAM")){
				viewHolder.actionDetail.setText(R.string.exam);
				viewHolder.detailExplain.setText(tamInfo.getMaterialTitle());
				viewHolder.newsImage.setImageResource(R.drawable.tam_action_exam);
				viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String url = TamUtil.getMircoActivityLink(actionType,activityId,materialId,actMatId);
						Intent intent = new Intent();
						intent.putExtra("web_url",url);
						intent.setClass(activity, TamWebViewActivity.class);
						activity.startActivity(intent);
					}
				});
			}else if(tamInfo.getSourceType().equals("MICRO_SITE_SET")){
				viewHolder.actionDetail.setText(R.string.site);
				viewHolder.detailExplain.setText(tamInfo.getMaterialTitle());
				viewHolder.newsImage.setImageResource(R.drawable.tam_action_website);
				// The target screen depends on mircoSet: either the web page, or the activity
				// detail screen keyed only by activityId.
				if (mircoSet) {
					viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String url = TamUtil.getMircoActivityLink(actionType, activityId, materialId, actMatId);
							Intent intent = new Intent();
							intent.putExtra("web_url", url);
							intent.setClass(activity, TamWebViewActivity.class);
							activity.startActivity(intent);
						}
					});
				}else{
					viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent();
							intent.putExtra("activityId",activityId);
							intent.setClass(activity,TamActivityDetailActivity.class);
							activity.startActivity(intent);
						}
					});
				}
			}else if(tamInfo.getSourceType().equals("PUBLIC_NOTICE")){
				viewHolder.actionDetail.setText(R.string.public_notice);
				viewHolder.detailExplain.setText(tamInfo.getMaterialTitle());
				viewHolder.newsImage.setImageResource(R.drawable.tam_action_public_notice);
				viewHolder.reviewItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String url = TamUtil.getMircoActivityLink(actionType,activityId,materialId,actMatId);
						Intent intent = new Intent();
						intent.putExtra("web_url",url);
						intent.setClass(activity, TamWebViewActivity.class);
						activity.startActivity(intent);
					}
				});
			}else{
				// Unknown types clear the icon and the listener, so a recycled row does not keep
				// another item's picture or action.
				viewHolder.newsImage.setImageDrawable(null);
				viewHolder.reviewItemLayout.setOnClickListener(null);
			}
		}
	}
	@Override
	protected void updateMainView(Message msg) {

	}

	/**
	 * Reuses convertView and its tagged holder when one is offered, inflating only for new rows,
	 * then binds through setItemComponent.
	 */
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if(convertView==null){
			view = mLayoutInflater.inflate(R.layout.tam_action_review_list_item, null);
			viewHolder= initViewHolder(view);
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		setItemComponent(position,viewHolder);
		return view;

	}
	@Override
	public Page<ActMatRel> loadData(Page<ActMatRel> page) {
		try {
			// execute() runs the request on the calling thread and waits for the whole list. The
			// page's paging fields play no part in the request.
			infolist = ServiceManager.getCallService(TamService.class).loadPublishedMicroActivitiesCall(activityId).execute().body();
		} catch (Exception e) {
			// On failure the error is logged and infolist keeps whatever value it held before.
			LogUtil.error("获取微活动失败，接口为：loadPublishedMicroActivities",e);
		}
		if(infolist!=null) {
			// Rebuilt on each successful load, so the boundaries always match the current
			// infolist.
			timelistList = new ArrayList<>();//记录分时间的分隔
			// Compares each neighbouring pair by formatted day, so i stops at size-2.
			// DateFormat.format accepts the Long publish time as milliseconds. For example, days
			// D1, D1, D2, D2 give [1].
			for (int i = 0; i < infolist.size() - 1; i++) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String text1 =  sdf.format(infolist.get(i).getPublishTime());
				String text2 =   sdf.format(infolist.get(i+1).getPublishTime());
				if(!text1.equals(text2)){
					timelistList.add(i);
				}
			}
		}
		// The loaded list is handed to the base adapter as the page's rows.
		page.setRows(infolist);
		return page;
	}
}
