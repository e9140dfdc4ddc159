/*
 * Renders the meeting list as one row per meeting group (a date), each row holding a date header
 * plus one inflated view per meeting in that group. The base list calls loadData to fetch the
 * groups and then getItemView for each visible row. getItemView binds the cached header views and
 * rebuilds the row's meeting views from scratch. Each meeting view compares the current clock with
 * the meeting's start and end times twice: once to pick its colours and again on click to pick
 * which listener callback runs. getItemView must run before any meeting view is built, because
 * that is where the shared inflater is assigned.
 */
package com.galmetra.android.defaults.activity.vm.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.vm.api.VmService;
import com.galmetra.android.defaults.activity.vm.domain.VmGroup;
import com.galmetra.android.defaults.activity.vm.domain.VmInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会议列表适配器
 */
public class MeetingListAdapter extends BaseListViewAdapter<VmGroup> {
	
	/**
	 * 布局管理器
	 */
	private LayoutInflater inflater;
	/**
	 * 当前 Acitivity
	 */
	private Activity activity;
	/**
	 * 会议列表条目点击监听
	 */
	private OnMeetingItemClickListener mOnMeetingItemClickListener;

	/**
	 * 创建一个新的实例 MeetingListAdapter.
	 * @param tbcListView
	 * @param activity
	 */
	public MeetingListAdapter(TbcListView tbcListView, Activity activity) {
		// The inflater is not set here; getItemView assigns it the first time it has to create a
		// row view.
		super(tbcListView);
		this.activity = activity;
	}

	/**
	 * 会议组 View 初始化
	 * @param listItem
	 * @param item
	 * @param position
	 */
	private void addMeetingGroupView(View listItem, final VmGroup item, final int position) {
		// A recycled row still holds the previous group's meeting views, so they are cleared
		// before re-adding, or meetings would pile up across rows.
		LinearLayout meetingListLayout = (LinearLayout) listItem.findViewById(R.id.vm_index_list_item_meeting_list);
		meetingListLayout.removeAllViews();
		/**
		 * 依次添加该组中所有会议信息
		 */
		for (int i = 0; i < item.getMeetings().size(); i++) {
			final VmInfo mMeetingInfo = item.getMeetings().get(i);
			View meetingItemView = initMeetingItemView(mMeetingInfo);
			meetingListLayout.addView(meetingItemView);
		}
	}

	/**
	 * 时间格式转换，获取转换后的时间
	 * @param time
	 * @param formatStr
	 * @return
	 */
	private String getFormatTime(Date time, String formatStr) {
		// A new formatter is made on each call and uses the default locale and time zone; the
		// "HH:mm" pattern, for example, yields a 24-hour time such as 09:30.
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(time);
	}

	/**
	 * 会议信息 View 初始化
	 * @param mMeetingInfo 会议信息内容
	 */
	private View initMeetingItemView(final VmInfo mMeetingInfo) {
		// With a null root the XML root's layout params are not applied. The inflater must already
		// be set by getItemView.
		View meetingItemView = inflater.inflate(R.layout.vm_index_meeting_item, null, false);
		LinearLayout meetingTitleLayout = (LinearLayout) meetingItemView.findViewById(R.id.vm_index_meeting_title_layout);
		meetingTitleLayout.setTag(mMeetingInfo);
		/**会议 View 点击触发事件**/
		meetingTitleLayout.setOnClickListener(new View.OnClickListener() {
			// Checks run valid, then ended, else not started. With start 10:00 and end 11:00, a
			// click at 10:30 is valid and one at 11:30 is finished. A click at exactly 10:00 or
			// exactly 11:00 fails both strict comparisons and reaches the not-started callback.
			@Override
			public void onClick(View v) {
				/**
				 * 根据设置会议状态，是否为开始或者已经过期
				 */
				if (isValidMeeting(mMeetingInfo)) {
					mOnMeetingItemClickListener.onValidMeetingItemClick(mMeetingInfo);
				} else if(isMeetingEnd(mMeetingInfo)){
					mOnMeetingItemClickListener.onFinishedMeetingItemClick(mMeetingInfo);
				} else {
					mOnMeetingItemClickListener.onNotStartMeetingItemClick(mMeetingInfo);
				}
			}
		});

		// Colours and text are applied after the click handler is attached, using the same
		// validity test the click uses.
		setMeetingItemComponent(meetingItemView, mMeetingInfo);

		return meetingItemView;
	}

	/**
	 * 会议项组件 View 持有者初始化
	 */
	private ViewHolder initViewHolder(View listItem) {
		// Only the group header views are cached; meeting item views are rebuilt on every bind, so
		// they need no holder.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.today = (TextView) listItem.findViewById(R.id.vm_index_list_item_today);
		viewHolder.day = (TextView) listItem.findViewById(R.id.vm_index_list_item_day);
		viewHolder.timerShaft = (ImageView) listItem.findViewById(R.id.vm_index_list_item_timer_shaft);
		viewHolder.date = (TextView) listItem.findViewById(R.id.vm_index_list_item_date);
		viewHolder.line = (ImageView) listItem.findViewById(R.id.vm_index_list_item_line);
		return viewHolder;
	}

	/**
	 * 判断当前会议是否已经过期
	 * @param mMeetingInfo
	 */
	private boolean isMeetingEnd(final VmInfo mMeetingInfo) {
		// The comparison is strict, so at the exact end millisecond the meeting does not yet count
		// as ended.
		Long currentTime = new Date().getTime();
		return currentTime > mMeetingInfo.getEndTime();
	}

	/**
	 * 判断会议的合法性，只有在会议时间段才可以进入会议室
	 * @param mMeetingInfo
	 * @return
	 */
	private boolean isValidMeeting(final VmInfo mMeetingInfo) {
		Long currentTime = new Date().getTime();
		// Both bounds are strict: a meeting is valid only strictly between its start and end
		// milliseconds.
		boolean isBeginTime = currentTime > mMeetingInfo.getStartTime();
		boolean isEndTime = currentTime < mMeetingInfo.getEndTime();
		if (isBeginTime && isEndTime) {
			return true;
		}

		return false;
	}

	/**
	 * 设置会议项组件
	 * @param position list 列表的 Item 位置
	 * @param listItem
	 * @param viewHolder
	 * @param item
	 */
	private void setItemComponent(View listItem, ViewHolder viewHolder, final VmGroup item, final int position) {
		/**会议设置进入 View**/
		addMeetingGroupView(listItem, item, position);

		// Today is detected by comparing currentDate with the group date formatted as yyyy-MM-dd,
		// as strings.
		String currentDate = DateUtil.getCurrentDate();
		String groupDate = item.getMeetingDate() != null ? DateUtil.formatDate(item.getMeetingDate(), "yyyy-MM-dd") : null;

		// A group with a null meetingDate always takes the non-today branch.
		if (item.getMeetingDate() != null && currentDate.equals(groupDate)) {
			viewHolder.today.setVisibility(View.VISIBLE);
			viewHolder.day.setBackgroundResource(R.drawable.vm_index_today_bg);
			viewHolder.timerShaft.setVisibility(View.VISIBLE);
			viewHolder.timerShaft.setBackgroundResource(R.drawable.vm_red_line);
			viewHolder.date.setTextColor(ResourcesUtils.getColor(R.color.vm_type_color));
			viewHolder.line.setBackgroundResource(R.drawable.vm_index_today_line);
		} else {
			viewHolder.today.setVisibility(View.INVISIBLE);
			viewHolder.day.setBackgroundResource(R.drawable.vm_index_future_bg);
			// Outside today, only the first row shows the gray track and later rows hide it.
			// Visibility is set in every branch because the recycled holder keeps the previous
			// row's state.
			if (position > 0) {
				viewHolder.timerShaft.setVisibility(View.GONE);
			} else {
				viewHolder.timerShaft.setVisibility(View.VISIBLE);
				viewHolder.timerShaft.setBackgroundResource(R.drawable.gray_cover_track);
			}
			viewHolder.date.setTextColor(ResourcesUtils.getColor(R.color.gray));
			viewHolder.line.setBackgroundResource(R.drawable.vm_index_future_line);
		}

		// A null meetingDate leaves the day and date text empty.
		String day = item.getMeetingDate() != null ? getFormatTime(new Date(item.getMeetingDate()), "dd") : "";
		viewHolder.day.setText(day + "");
		
		// The full date pattern places the Chinese year, month and day markers after each number.
		String date = item.getMeetingDate() != null ? getFormatTime(new Date(item.getMeetingDate()), "yyyy年MM月dd日") : "";
		viewHolder.date.setText(date);
	}

	/**
	 * 对于会议信息组件 View 内容填充
	 * @param meetingItemView
	 * @param meetingInfo
	 */
	private void setMeetingItemComponent(View meetingItemView, VmInfo meetingInfo) {
		// Every lookup runs on each new meeting view, since these views are not recycled through a
		// holder.
		TextView meetingTime = (TextView) meetingItemView.findViewById(R.id.vm_index_meeting_time);
		ImageView meetingTimerShaft = (ImageView) meetingItemView.findViewById(R.id.vm_index_meeting_timer_shaft);
		ImageView meetingNode = (ImageView) meetingItemView.findViewById(R.id.vm_index_meeting_node);
		LinearLayout meetingTitleLayout = (LinearLayout) meetingItemView.findViewById(R.id.vm_index_meeting_title_layout);
		TextView meetingTitle = (TextView) meetingItemView.findViewById(R.id.vm_index_meeting_title);
		TextView meetingDate = (TextView) meetingItemView.findViewById(R.id.vm_index_meeting_duration);

		/**
		 * 根据是否有效会议显示给定相应的颜色效果
		 */
		if (isValidMeeting(meetingInfo)) {
			meetingTime.setTextColor(ResourcesUtils.getColor(R.color.vm_type_color));
			meetingTimerShaft.setBackgroundResource(R.drawable.vm_red_line);
			meetingNode.setBackgroundResource(R.drawable.vm_index_today_meeting_node);
			meetingTitleLayout.setBackgroundResource(R.drawable.vm_index_today_meeting_bg);
			meetingTitle.setTextColor(ResourcesUtils.getColor(R.color.white));
			meetingDate.setTextColor(ResourcesUtils.getColor(R.color.white));
		} else {
			meetingTime.setTextColor(ResourcesUtils.getColor(R.color.gray));
			meetingTimerShaft.setBackgroundResource(R.drawable.gray_cover_track);
			meetingNode.setBackgroundResource(R.drawable.vm_index_future_meeting_node);
			meetingTitleLayout.setBackgroundResource(R.drawable.vm_index_future_meeting_bg);
			meetingTitle.setTextColor(ResourcesUtils.getColor(R.color.gray));
			meetingDate.setTextColor(ResourcesUtils.getColor(R.color.gray));
		}
		meetingTitle.setText(meetingInfo.getMeetingName());
		// The duration line shows start and end with date and minute, joined by " - ".
		meetingDate.setText(getFormatTime(new Date(meetingInfo.getStartTime()), "yyyy.MM.dd HH:mm") + " - "
				+ getFormatTime(new Date(meetingInfo.getEndTime()), "yyyy.MM.dd HH:mm"));
		// The time column shows only the start hour and minute.
		meetingTime.setText(getFormatTime(new Date(meetingInfo.getStartTime()), "HH:mm"));
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row whose tag is the ViewHolder set when it was
		// first inflated.
		View listItem = convertView;
		ViewHolder viewHolder;
		if (listItem == null) {
			// This is the only place the inflater field is assigned, and initMeetingItemView
			// depends on it.
			inflater = activity.getLayoutInflater();
			listItem = inflater.inflate(R.layout.vm_index_list_item, null, false);
			viewHolder = initViewHolder(listItem);
			listItem.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) listItem.getTag();
		}

		// itemList is the base adapter's list, filled from the rows set in loadData.
		VmGroup item = itemList.get(position);
		setItemComponent(listItem, viewHolder, item, position);

		return listItem;
	}

	@Override
	protected void updateMainView(Message msg) {

	}

	/**
	 * 加载会议组信息
	 * @param page
	 * @return
	 */
	@Override
	public Page<VmGroup> loadData(Page<VmGroup> page) {
		// Starting with an empty list means any failure below still yields a page with empty rows.
		List<VmGroup> mMettingGroupList = new ArrayList<>();
		try {
			VmService vmService = ServiceManager.getCallService(VmService.class);
			// execute() runs the call synchronously on the calling thread. For an unsuccessful
			// response Retrofit's body() is null, and that null then becomes the page rows.
			mMettingGroupList = vmService.getMettingGroupListCall().execute().body();
		}catch (Exception e){
			// Any exception, including a missing service, is only logged, and the empty list is
			// kept.
			LogUtil.error("获取视频会议列表失败，接口为：getMettingGroupList",e);
		}
		/**
		 * List 数据加载设置
		 */
		page.setRows(mMettingGroupList);
		return page;

	}

	/**
	 * 会议组信息 View 持有者
	 */
	class ViewHolder {

		/**
		 * These five header views are looked up once per inflated row and reused on later binds.
		 */
		TextView today;
		TextView day;
		ImageView timerShaft;
		TextView date;
		ImageView line;

	}
	/**
	 * 设置会议列表 item 的点击事件接口
	 *
	 */
	public interface OnMeetingItemClickListener {

		/**
		 * 有效会议回调方法接口
		 * @param meetingInfo
		 */
		public void onValidMeetingItemClick(final VmInfo meetingInfo);

		/**
		 * 非开启会议回调方法接口
		 * @param meetingInfo
		 */
		public void onNotStartMeetingItemClick(final VmInfo meetingInfo);
		
		/**
		 * 结束会议回调方法接口
		 * @param meetingInfo
		 */
		public void onFinishedMeetingItemClick(final VmInfo meetingInfo);
	}
	
	/**
	 * OnMeetingItemClickListener SETTER
	 * @param onMeetingItemClickListener
	 */
	public void setOnMeetingItemClickListener(OnMeetingItemClickListener onMeetingItemClickListener) {
		// Each meeting click calls this listener without a null check, so it must be set before
		// the user taps a meeting.
		this.mOnMeetingItemClickListener = onMeetingItemClickListener ;
	}
	
}
