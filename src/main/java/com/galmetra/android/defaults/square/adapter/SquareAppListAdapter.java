/*
 * Shows a list of MobileApp entries as RecyclerView cells built from new_home_model_item. Each
 * cell shows an icon and a name, falling back to defaults looked up by app code, and opens the app
 * through MobileAppUtil with the source "SQUARE" when tapped. The holder keeps the four views
 * found in the layout so binding does no lookups.
 */
package com.galmetra.android.defaults.square.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class SquareAppListAdapter extends RecyclerView.Adapter<SquareAppListAdapter.ModelViewHolder> {

	private List<MobileApp> mMobileAppList;
	private Activity mActivity;

	public SquareAppListAdapter(List<MobileApp> MobileAppList, Activity context) {
		this.mActivity = context;
		this.mMobileAppList = MobileAppList;
	}

	@Override
	public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent drops the layout params of the item's root element.
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_model_item, null);
		return new ModelViewHolder(convertView);
	}

	@Override
	public void onBindViewHolder(ModelViewHolder holder,int position) {
		final MobileApp appInfo = mMobileAppList.get(position);
		// The default icon chosen by app code is handed to ImageLoader as the fallback image.
		int defaultIcon = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
		ImageLoader.setImageView(holder.modelIconIv, appInfo.getAppIcon(), defaultIcon,mActivity);

		String appDefaultName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode());
		// A null or empty app name falls back to the default name for that app code.
		holder.modelNameTv.setText(StringUtils.isNotEmpty(appInfo.getAppName())? appInfo.getAppName(): appDefaultName);
		holder.modelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// appInfo is final, so each listener opens the app bound to this position when the
				// listener was set.
				MobileAppUtil.openApp(mActivity, appInfo, "SQUARE");
			}
		});
		
		//以应用代码作为小红点视图的tag
		holder.home_common_model_item_notice_tv.setTag(""+appInfo.getAppCode());
	}


	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be created before any data arrives.
		return mMobileAppList == null ? 0 : mMobileAppList.size();
	}

	public class ModelViewHolder extends RecyclerView.ViewHolder {

		TextView modelNameTv;
		ImageView modelIconIv;
		LinearLayout modelLayout;
		TextView home_common_model_item_notice_tv;

		public ModelViewHolder(View itemView) {
			super(itemView);
			modelNameTv = (TextView) itemView.findViewById(R.id.home_common_model_item_name);
			modelIconIv = (ImageView) itemView.findViewById(R.id.home_common_model_item_icon);
			modelLayout = (LinearLayout) itemView.findViewById(R.id.home_common_model_item_layout);
			home_common_model_item_notice_tv = (TextView) itemView.findViewById(R.id.home_common_model_item_notice_tv);
		}
	}


}
