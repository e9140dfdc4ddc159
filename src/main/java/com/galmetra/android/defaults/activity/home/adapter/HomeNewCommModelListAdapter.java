/*
 * Shows a grid of app modules, each with an icon, a name and an optional unread badge, and opens
 * the app when it is tapped. The constructor takes the module list, a reminder map of counts keyed
 * by app code, and optional icon data. With a null list it builds one holding only an "ALL" entry.
 * onBindViewHolder picks the icon URL and falls back to MobileAppUtil's default name when the app
 * has none. It then draws the badge through setNotify and sends taps to MobileAppUtil.openApp with
 * the "android_banner" tag.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.uc.domain.IconPicBean;
import com.galmetra.android.defaults.activity.uc.domain.IconResponse;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 首页通用模块
 * <p>
 */
public class HomeNewCommModelListAdapter extends RecyclerView.Adapter<HomeNewCommModelListAdapter.ModelViewHolder> {

	/**
	 * Unread counts keyed by app code; when this is null, setNotify leaves badges as they are.
	 */
	private Map<String, Long> mReminder;
	/** The Home common model list. */
	private List<MobileApp> mCommModelList;
	private Fragment mFragment;
	/**
	 * Optional icon set; when its status is 0 and its list is not empty, icons are matched by app
	 * name instead of using each app's own icon.
	 */
	private IconResponse.IconData iconData;
	public class ModelViewHolder extends RecyclerView.ViewHolder {

		/** The Model name tv. */
		TextView modelNameTv;
		/** The Model icon iv. */
		ImageView modelIconIv;
		/** The model items layout. */
		LinearLayout modelLayout;
		/** number of notification. */
		TextView notify;

		public ModelViewHolder(View view) {

			super(view);
			modelNameTv = (TextView) view.findViewById(R.id.home_common_model_item_name);
			modelIconIv = (ImageView) view.findViewById(R.id.home_common_model_item_icon);
			modelLayout = (LinearLayout) view.findViewById(R.id.home_common_model_item_layout);
			notify = (TextView) view.findViewById(R.id.home_common_model_item_notice_tv);
		}
	}
	
	public HomeNewCommModelListAdapter(List<MobileApp> commModelList, Fragment fragment,
									   Map<String, Long> reminder,IconResponse.IconData iconData) {
		mFragment = fragment;
		// A null list becomes a one-item list holding the "ALL" entry, so the grid still shows one
		// cell.
		if (commModelList == null) {
			mCommModelList = new ArrayList<>();
			mCommModelList.add(mCommModelList.size(), getAppSquarItem());
		} else {
			mCommModelList = commModelList;
		}
		this.iconData = iconData;
		mReminder = reminder;
	}

	private MobileApp getAppSquarItem() {
		MobileApp info = new MobileApp();
		info.setAppCode("ALL");
		info.setAppType("ALL");
		return info;
	}
	
	/** set an app's notification. */
	private void setNotify(MobileApp app, ModelViewHolder holder) {
		// Maps the count to three states. Null or 0 hides the badge with INVISIBLE, which keeps
		// its space. A count from 1 to 99, such as 7, shows "7" on the round background. Over 99,
		// such as 150, shows "99+" on the wider background.
		String appCode;
		/** set sign as tag */
		holder.notify.setTag(app.getAppCode());
		// With no reminder map, the badge keeps whatever visibility and text the layout or an
		// earlier bind left on this recycled view.
		if (mReminder != null) {
			// 存放了提醒，表示可以显示
			appCode = app.getAppCode();
			Long isNotify = mReminder.get(appCode);
			if (isNotify == null || isNotify == 0) {
				holder.notify.setVisibility(View.INVISIBLE);
			} else if (isNotify > 99) {
				holder.notify.setVisibility(View.VISIBLE);
				holder.notify
						.setBackgroundResource(R.drawable.home_app_notification_long_bg);
				holder.notify.setText("99+");
			} else {
				holder.notify.setVisibility(View.VISIBLE);
				holder.notify.setBackgroundResource(R.drawable.nc_msg_point);
				holder.notify.setText(isNotify + "");
			}
		}
	}
	
	@Override
	public int getItemCount() {
		return  mCommModelList == null ? 0 :mCommModelList.size();
	}
	
	@Override
	public void onBindViewHolder(ModelViewHolder holder, int position) {

		final MobileApp appInfo = mCommModelList.get(position);
		int defaultIcon = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
		String appImg;
		// Picks the icon. With no icon data, a non-zero status, or status 0 with an empty list,
		// the app's own icon is used. Otherwise the URL is imagePathUrl followed by the url of the
		// entry whose name equals the app name.
		if(iconData!=null){ // 判断是是否开启加载图片
			String baseUrl= AppEnvConstants.imagePathUrl;
			if(iconData.getStatus() == 0){
				if(iconData.getList()==null || iconData.getList().size() == 0){ // 数据为空
					appImg = appInfo.getAppIcon();
				}else{
					// Starts empty, so an app with no matching entry passes the empty string to
					// ImageLoader along with defaultIcon; the loop does not stop early, so if
					// several entries share the name, the last one wins.
					appImg = "";
					for(IconPicBean iconData:iconData.getList()){
						if(appInfo.getAppName() != null && appInfo.getAppName().equals(iconData.name)){
							appImg =  baseUrl + iconData.url; // 获取新图片
						}
					}
				}
			}else{
				appImg = appInfo.getAppIcon();
			}
		}else{
			appImg = appInfo.getAppIcon();
		}
		ImageLoader.setImageView(holder.modelIconIv, appImg,
				defaultIcon, mFragment);
		String appDefaultName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode());
		// Uses the app's own name when it is not empty; otherwise it uses the default name looked
		// up by app code, which covers the synthetic "ALL" entry that has no name.
		holder.modelNameTv.setText(StringUtils.isNotEmpty(appInfo.getAppName()) ? appInfo.getAppName() : appDefaultName);
		setNotify(appInfo, holder);
		//set item click listener
		holder.modelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAppUtil.openApp(mFragment.getActivity(),appInfo, "android_banner");
			}
		});
		
	}
	
	@Override
	public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_model_item, null);
		return new ModelViewHolder(view);
	}

}
