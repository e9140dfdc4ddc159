/*
 * Lists the user's activities on the micro-activity home page. `loadData` requests one page
 * through `loadMyActivities` and returns null on any error. `getItemView` inflates a new row for
 * every position and fills a fresh `ViewHolder`. `setItemComponent` then binds the cover, the
 * operational-type badge, the name, an optional date range and an optional status label from the
 * row's `ActInfo`.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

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
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;

/**
 * 微活动主页列表Adatper
 */
public class TamMainListAdapter extends BaseListViewAdapter<ActInfo>{


	/** 布局解析器 */
	private LayoutInflater mInflater;
	
	/**
	 * The activity passed to `ImageLoader` as the context for loading covers.
	 */
	private Activity mActivity;
	
    /**
     * 构造函数
     * @param listview 列表列表
     * @param activity 上下文
     */
    public TamMainListAdapter(TbcListView listview, Activity activity) {
        super(listview);
        mInflater = LayoutInflater.from(activity);
        mActivity = activity;
    }
	
	private void setItemComponent(int position, ViewHolder viewHolder){
		
		// `itemList` is kept by the base adapter and filled from the pages that `loadData`
		// returns.
		ActInfo actInfo = itemList.get(position);
		
		// The discover list's default cover is used when no cover image can be shown.
		ImageLoader.setImageView(viewHolder.coverIv, actInfo.getCoverPath(), R.drawable.discover_list_item_default_cover, mActivity);

		// The type badge appears only for activities whose type is `act_operational`; every other
		// type, including null, hides it.
		if("act_operational".equals(actInfo.getActType())){
			viewHolder.typeIv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.typeIv.setVisibility(View.GONE);
		}
		
		viewHolder.titleTv.setText(actInfo.getActivityName());
		
		// The date line is hidden unless both the start and end times exist. Otherwise both are
		// formatted as yyyy.MM.dd and joined with an em dash.
		if (actInfo.getStartTime() == null || actInfo.getEndTime() == null) {
			viewHolder.timeTv.setVisibility(View.GONE);
		}else{
			viewHolder.timeTv.setVisibility(View.VISIBLE);
			String startTime = DateUtil.formatDate(new Date(actInfo.getStartTime().longValue()), "yyyy.MM.dd");
			String endTime = DateUtil.formatDate(new Date(actInfo.getEndTime().longValue()), "yyyy.MM.dd");
			viewHolder.timeTv.setText(startTime + "—" + endTime);
		}

		// The status is turned into display text. An empty result hides the stage label rather
		// than showing an empty one.
		String statusText = DiscoverUtil.getActStageText(actInfo.getStatus());
		
		if (StringUtils.isNotEmpty(statusText)) {
			viewHolder.stageTv.setVisibility(View.VISIBLE);
			viewHolder.stageTv.setText(statusText);
		}else{
			viewHolder.stageTv.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void updateMainView(Message msg) {
		//无
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = new ViewHolder();
		// `convertView` is ignored, so each call inflates and binds a completely new row.
		convertView = mInflater.inflate(R.layout.discover_list_item, null);
		viewHolder.coverIv = (ImageView) convertView.findViewById(R.id.discover_list_item_cover);
		viewHolder.stageTv = (TextView) convertView.findViewById(R.id.discover_list_item_stage);
		viewHolder.typeIv = (ImageView) convertView.findViewById(R.id.discover_list_item_type_icon);
		viewHolder.titleTv = (TextView) convertView.findViewById(R.id.discover_list_item_title);
		viewHolder.timeTv = (TextView) convertView.findViewById(R.id.discover_list_item_time);
		viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.discover_list_item_layout);
		setItemComponent(position, viewHolder);
		return convertView;
	}
	

	@Override
	public Page<ActInfo> loadData(Page<ActInfo> page) {
		// The rows of the outgoing page are cleared before the page is sent as the request
		// argument.
		page.setRows(null);
		try {
			page = (Page) ServiceManager.getCallService(TamService.class).loadMyActivities(page).execute().body();
		} catch (Exception e) {
			// A failed request is logged, and null is returned in place of a page.
			LogUtil.error("获取所有线下活动失败，接口为：loadMyActivities", e);
			page = null;
		}
		return page;
	}

	/**
	 * 列表项控件
	 */
	private static class ViewHolder{
		ImageView coverIv;
		ImageView typeIv;
		TextView titleTv;
		TextView timeTv;
		TextView stageTv;
		LinearLayout itemLayout;
	}
	
}
