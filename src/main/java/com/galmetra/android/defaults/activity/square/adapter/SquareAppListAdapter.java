/*
 * Binds a list of MobileApp records to RecyclerView rows, each with an icon, a name and a click
 * target. onCreateViewHolder inflates the item layout, and ModelViewHolder looks up its four views
 * once. onBindViewHolder then fills them for each position: it chooses the icon URL, falls back to
 * defaults that MobileAppUtil derives from the app code, and wires a click that opens the app with
 * the source tag SQUARE. The list and the activity are kept from construction and used by every
 * bind.
 */
package com.galmetra.android.defaults.activity.square.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class SquareAppListAdapter extends RecyclerView.Adapter<SquareAppListAdapter.ModelViewHolder> {
	
	/**
	 * Kept exactly as passed to the constructor, so changes to the list show only after the
	 * adapter is notified.
	 */
	private List<MobileApp> mMobileAppList ;
	
	private Activity mActivity;
	
	public SquareAppListAdapter(List<MobileApp> mobileAppList,Activity activity) {
		mActivity = activity;
		mMobileAppList = mobileAppList;
	}
	
	
	@Override
	public int getItemCount() {
		// A null list reports zero rows, so onBindViewHolder is never asked to read from it.
		return mMobileAppList==null?0:mMobileAppList.size();
	}

	@Override
	public void onBindViewHolder(ModelViewHolder holder, int position){
		final MobileApp appInfo = mMobileAppList.get(position);
		final String appIcon = appInfo.getAppIcon();
		if (!TextUtils.isEmpty(appIcon)) {
            // Remote icons ending in "/tiny" are loaded in full size
            if (appIcon.endsWith("/tiny") && (appIcon.startsWith("https://")|| appIcon.startsWith("http://"))){
            	int appDefaultIcon = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
                String iconUrl = appIcon.substring(0,appIcon.lastIndexOf("/tiny"));
            	ImageLoader.setImageView(holder.modelIconIv, iconUrl, appDefaultIcon, mActivity);
            } else {
            	// Any other non-empty value is passed unchanged, including a /tiny URL without an
            	// http or https scheme.
            	int appDefaultIcon = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
            	ImageLoader.setImageView(holder.modelIconIv, appIcon, appDefaultIcon, mActivity);
            }
		} else {
			// A null or empty icon still goes through the same call, with the default resource
			// from the app code, so every bind updates the image view.
			int appDefaultIcon = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
			ImageLoader.setImageView(holder.modelIconIv, appIcon, appDefaultIcon, mActivity);
		}
		// The default name is computed on every bind, but it is shown only when getAppName() is
		// null or empty.
		String appDefaultName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode());
		holder.modelNameTv.setText(StringUtils.isNotEmpty(appInfo.getAppName())?appInfo.getAppName():appDefaultName);
		// Each bind installs a new listener that captures this position's appInfo and replaces
		// whatever listener a recycled holder had.
		holder.modelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileAppUtil.openApp(mActivity,appInfo, "SQUARE");
            }
        });
		// String concatenation turns a null app code into the text "null".
		holder.home_common_model_item_notice_tv.setTag("" + appInfo.getAppCode());
	}
	
	
	@Override
	public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null root, the layout_ attributes on the item's XML root are not applied, and
		// RecyclerView supplies default layout params instead.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_model_item, null);
		return new ModelViewHolder(itemView);
	}
	
	
	 public class ModelViewHolder extends RecyclerView.ViewHolder {
		 
		 TextView modelNameTv;
		 ImageView modelIconIv;
		 TextView home_common_model_item_notice_tv;
	     LinearLayout modelLayout;

		 public ModelViewHolder(View view) {
	            super(view);
				modelNameTv = (TextView)view.findViewById(R.id.home_common_model_item_name);
				modelIconIv = (ImageView)view.findViewById(R.id.home_common_model_item_icon);
				modelLayout = (LinearLayout)view.findViewById(R.id.home_common_model_item_layout);
				home_common_model_item_notice_tv = (TextView) view.findViewById(R.id.home_common_model_item_notice_tv);
	     }
	 }
}
