/*
 * Binds a day-grouped timeline of the published micro activities for one activity. loadData
 * fetches the whole list for activityId and keeps it in infolist. It also records in timelistList
 * every index whose item falls on a different calendar day from the next item. getItemView
 * recycles rows through ViewHolder, and setItemComponent uses those indices to draw date headers
 * and connecting lines. Each row gets an icon and label chosen by its source type, and row taps
 * and star toggles go to the two listeners, which must be set before the user touches a row.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TamActionReviewManageListAdapter extends BaseListViewAdapter<ActMatRel> {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Each entry is an index i where item i and item i + 1 have different yyyy-MM-dd publish
	 * dates, so it marks the last row of a day. loadData rebuilds it whenever a list is present.
	 */
	private List<Integer> timelistList;
	/**
	 * Holds the list from loadData; setItemComponent uses its size to recognise the final row.
	 */
	private List<ActMatRel> infolist;
	private String activityId;
	private OnActionClickListener mOnActionClickListener;
	private OnStarClickListener mOnStarClickListener;
	/**
	 * Decides what a tap on a MICRO_SITE_SET row does: true opens its activity link, false calls
	 * onMicroSetClick.
	 */
	private Boolean mircoSet;

	public TamActionReviewManageListAdapter(
			TbcListView listView, String activityId, Boolean set, Context context) {
		super(listView);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mircoSet = set;
		this.activityId = activityId;
	}

	/**
	 * Caches a row's child views in its tag, so a recycled row is rebound without looking each
	 * view up again.
	 */
	private class ViewHolder {
		ImageView newsImageManage;
		TextView timeTextManage;
		TextView actionDetailManage;
		TextView detailExplainManage;
		RelativeLayout topdate;
		ImageView upLine;
		ImageView downLine;
		TextView dateText;
		CheckBox isCheckedStar;
		RelativeLayout itemLayout;
	}

	private ViewHolder initViewHolder(View itemView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.newsImageManage = (ImageView) itemView.findViewById(R.id.tam_action_manage_news_image);
		viewHolder.timeTextManage = (TextView) itemView.findViewById(R.id.tam_action_review_manage_time_text);
		viewHolder.actionDetailManage = (TextView) itemView.findViewById(R.id.tam_action_manage_detail);
		viewHolder.detailExplainManage = (TextView) itemView.findViewById(R.id.tam_action_manage_detail_explain);
		viewHolder.topdate = (RelativeLayout) itemView.findViewById(R.id.tam_action_review_manage_top_date);
		viewHolder.upLine = (ImageView) itemView.findViewById(R.id.tam_action_review_manage_upline_image);
		viewHolder.downLine = (ImageView) itemView.findViewById(R.id.tam_action_review_manage_downline_image);
		viewHolder.dateText = (TextView) itemView.findViewById(R.id.tam_action_review_manage_show_date);
		viewHolder.isCheckedStar = (CheckBox) itemView.findViewById(R.id.tam_action_review_manage_ischecked_star);
		viewHolder.itemLayout = (RelativeLayout) itemView.findViewById(R.id.tam_action_manage_itemlayout);
		return viewHolder;
	}


	@Override
	protected void updateMainView(Message msg) {

	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when the list offers no recycled view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tam_action_review_manage_list_item, null);
			viewHolder = initViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setItemComponent(position, viewHolder);
		return convertView;
	}

	/**
	 * 设置Item视图组件
	 */
	private void setItemComponent(final int position, final ViewHolder viewHolder) {
		// itemList is the row list held by BaseListViewAdapter.
		final ActMatRel actInfo = itemList.get(position);
		final long createTime =  actInfo.getPublishTime();
		final String materialId = actInfo.getMaterialId();
		final String actMatId = actInfo.getActMatId();
		final String actionType = actInfo.getSourceType();
		if (actInfo != null) {
			viewHolder.timeTextManage.setText(DateUtil.formatDate(createTime, "HH:mm"));
			// Placeholder text: every known source type below overwrites both fields, so only rows
			// of an unrecognised type keep showing their position number.
			viewHolder.actionDetailManage.setText(position + "");
			viewHolder.detailExplainManage.setText(position + "");

			// 时间线与日期分隔的显示状态
			if (timelistList.size() >0) {
				// Each loop sets VISIBLE until it meets a matching index; it then sets the hidden
				// state and stops. The final state therefore depends only on whether a match
				// exists. Example: publish days A, A, B give timelistList [1], so row 1 hides its
				// down line, and row 2 shows a header for day B and hides its up line.
				for(int i = 0; i < timelistList.size(); i++) {
					if(timelistList.get(i) == position) {
						viewHolder.downLine.setVisibility(View.INVISIBLE);
						break;
					} else{
						viewHolder.downLine.setVisibility(View.VISIBLE);
					}
				}

				// The row right after a day boundary is the first of a new day, so it gets a
				// header with its own date.
				for(int i = 0; i < timelistList.size(); i++) {
					if(timelistList.get(i) + 1 == position) {
						viewHolder.topdate.setVisibility(View.VISIBLE);
						viewHolder.dateText.setText(DateUtil.formatDate(createTime, "yyyy-MM-dd"));
						break;
					} else {
						viewHolder.topdate.setVisibility(View.GONE);
					}
				}

				for(int i = 0; i < timelistList.size(); i++) {

					if(timelistList.get(i) + 1 == position) {
						viewHolder.upLine.setVisibility(View.INVISIBLE);
						break;
					} else {
						viewHolder.upLine.setVisibility(View.VISIBLE);
					}
				}

				// The first and last rows have no neighbour to connect to, so these checks
				// override whatever the loops chose.
				if(position == 0) {
					viewHolder.upLine.setVisibility(View.INVISIBLE);
				}

				if(infolist.size() - 1 == position) {
					viewHolder.downLine.setVisibility(View.INVISIBLE);
				}
			} else {
				// With no day boundaries no header is shown, and the lines break only at the two
				// ends of the list.
				viewHolder.topdate.setVisibility(View.GONE);
				if(position == 0) {
					viewHolder.upLine.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.upLine.setVisibility(View.VISIBLE);
				}
				if(infolist.size() - 1 == position) {
					viewHolder.downLine.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.downLine.setVisibility(View.VISIBLE);
				}
			}

			// 星标修改事件
			viewHolder.isCheckedStar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The CheckBox has already toggled when onClick runs, so isChecked reports the
					// new state. The row's model is updated in place and the listener gets the new
					// level, where null means not starred.
					if (viewHolder.isCheckedStar.isChecked()){
						actInfo.setLevelType("IMPORTANT");
					} else {
						actInfo.setLevelType(null);
					}
					mOnStarClickListener.onStarClick(actMatId, actInfo.getLevelType());
				}
			});

			// 根据接口返回的状态显示是否是选中状态
			if ("IMPORTANT".equals(actInfo.getLevelType())) {
				// setChecked does not fire an OnClickListener, so restoring the state during
				// binding sends no star callback.
				viewHolder.isCheckedStar.setChecked(true);
			} else {
				viewHolder.isCheckedStar.setChecked(false);
			}

			// 分类显示
			if ("SIGN_IN".equals(actInfo.getSourceType())) {
				// Each known type sets the label, title and icon and replaces the row's click
				// handler; otherwise a recycled row would keep the handler of its previous item.
				viewHolder.actionDetailManage.setText(R.string.sign_in);
				viewHolder.detailExplainManage.setText(actInfo.getMaterialTitle());
				viewHolder.newsImageManage.setImageResource(R.drawable.tam_action_sign);
				viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sign-in rows build no link and only notify the listener.
						mOnActionClickListener.onSignClick();
					}
				});
			} else if ("QUICK_VOTE".equals(actInfo.getSourceType())) {
				viewHolder.actionDetailManage.setText(R.string.quick_vote);
				viewHolder.detailExplainManage.setText(actInfo.getMaterialTitle());
				viewHolder.newsImageManage.setImageResource(R.drawable.tam_action_vote);
				viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds the link from the row's source type, the adapter's activityId and
						// the row's material and relation ids; the other link-opening branches
						// repeat this same call.
						String url = TamUtil.getMircoActivityLink(actionType, activityId, materialId, actMatId);
						mOnActionClickListener.onMicroActionClick(url);
					}
				});
			} else if ("MICRO_COURSE".equals(actInfo.getSourceType())) {
				viewHolder.actionDetailManage.setText(R.string.micro_course);
				viewHolder.detailExplainManage.setText(actInfo.getMaterialTitle());
				viewHolder.newsImageManage.setImageResource(R.drawable.tam_action_tiny_course);
				viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = TamUtil.getMircoActivityLink(actionType, activityId, materialId, actMatId);
						mOnActionClickListener.onMicroActionClick(url);
					}
				});
			} else if ("QUESTIONNAIRE".equals(actInfo.getSourceType())) {
				viewHolder.actionDetailManage.setText(R.string.questionnaire);
				viewHolder.detailExplainManage.setText(actInfo.getMaterialTitle());
				viewHolder.newsImageManage.setImageResource(R.drawable.tam_action_survey);
				viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = TamUtil.getMircoActivityLink(actionType, activityId, materialId, actMatId);
						mOnActionClickListener.onMicroActionClick(url);
					}
				});
			} else if ("MICRO_WEBSITE".equals(actInfo.getSourceType())) {
				viewHolder.actionDetailManage.setText(R.string.micro_website);
				viewHolder.detailExplainManage.setText(actInfo.getMaterialTitle());
				viewHolder.newsImageManage.setImageResource(R.drawable.tam_action_website);
				viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = TamUtil.getMircoActivityLink(actionType, activityId, materialId, actMatId);
						mOnActionClickListener.onMicroActionClick(url);
					}
				});
			} else if ("EVALUATION".equals(actInfo.getSourceType())) {
				viewHolder.actionDetailManage.setText(R.string.evaluation);
				viewHolder.detailExplainManage.setText(actInfo.getMaterialTitle());
				viewHolder.newsImageManage.setImageResource(R.drawable.tam_action_evaluate);
				viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = TamUtil.getMircoActivityLink(actionType, activityId, materialId, actMatId);
						mOnActionClickListener.onMicroActionClick(url);
					}
				});
			} else if ("EXAM".equals(actInfo.getSourceType())) {
				viewHolder.actionDetailManage.setText(R.string.exam);
				viewHolder.detailExplainManage.setText(actInfo.getMaterialTitle());
				viewHolder.newsImageManage.setImageResource(R.drawable.tam_action_exam);
				viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = TamUtil.getMircoActivityLink(actionType, activityId, materialId, actMatId);
						mOnActionClickListener.onMicroActionClick(url);
					}
				});
			} else if (actInfo.getSourceType().equals("MICRO_SITE_SET")){
				viewHolder.actionDetailManage.setText(R.string.site);
				viewHolder.detailExplainManage.setText(actInfo.getMaterialTitle());
				viewHolder.newsImageManage.setImageResource(R.drawable.tam_action_website);
				// mircoSet is fixed at construction and chooses between opening the site link and
				// the onMicroSetClick callback.
				if (mircoSet){
					viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = TamUtil.getMircoActivityLink(actionType, activityId, materialId, actMatId);
							mOnActionClickListener.onMicroActionClick(url);
						}
					});
				} else {
					viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnActionClickListener.onMicroSetClick();
						}
					});
				}
			} else if (actInfo.getSourceType().equals("PUBLIC_NOTICE")){
				viewHolder.actionDetailManage.setText(R.string.public_notice);
				viewHolder.detailExplainManage.setText(actInfo.getMaterialTitle());
				viewHolder.newsImageManage.setImageResource(R.drawable.tam_action_public_notice);
				viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = TamUtil.getMircoActivityLink(actionType, activityId, materialId, actMatId);
						mOnActionClickListener.onMicroActionClick(url);
					}
				});
			} else {
				// Unrecognised types clear the icon and tap handler, so a recycled row keeps
				// nothing from its previous item.
				viewHolder.newsImageManage.setImageDrawable(null);
				viewHolder.itemLayout.setOnClickListener(null);
			}
		}
	}

	@Override
	public Page<ActMatRel> loadData(Page<ActMatRel> loadPage) {
		// Each load fetches the full published list for activityId; the paging fields of loadPage
		// are not read.
		try {

			infolist = ServiceManager.getCallService(TamService.class)
					.loadPublishedMicroActivitiesCall(activityId)
					.execute().body();


		} catch (Exception e) {
			// On failure infolist keeps what an earlier load left there, or stays null on the
			// first load, and the steps below work from that value.
			LogUtil.error("获取微活动失败，接口为：loadPublishedMicroActivities", e);
		}
		if (infolist != null ) {
			timelistList = new ArrayList<Integer>();
			// The loop stops at size - 2 so that i + 1 stays in range, and a list of 0 or 1 items
			// yields no boundaries. Dates are compared as yyyy-MM-dd strings in the default time
			// zone, so two times on the same calendar day never split.
			for (int i = 0; i < infolist.size() - 1; i++) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
				String date1 = df.format(infolist.get(i).getPublishTime());
				String date2 = df.format(infolist.get(i + 1).getPublishTime());
				if (!date1.equals(date2)) {
					timelistList.add(i);
				}
			}
		}

		// The list object kept in infolist is the same one handed to the page as its rows.
		loadPage.setRows(infolist);
		return loadPage;
	}

	public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
		mOnActionClickListener = onActionClickListener;
	}

	public void setOnStarClickListener(OnStarClickListener onStarClickListener) {
		mOnStarClickListener = onStarClickListener;
	}

	/**
	 * Row tap callbacks: sign-in rows, rows that open a built link, and MICRO_SITE_SET rows when
	 * mircoSet is false.
	 */
	public interface OnActionClickListener {
		void onSignClick();
		void onMicroActionClick(String url);
		void onMicroSetClick();
	}

	/**
	 * Receives the row's relation id and its new level, IMPORTANT or null.
	 */
	public interface OnStarClickListener {
		void onStarClick(String actMatId, String levelType);
	}
}
