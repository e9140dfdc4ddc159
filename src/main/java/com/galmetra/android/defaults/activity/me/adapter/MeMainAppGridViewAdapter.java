/*
 * Grid adapter for the "me" screen's app shortcuts: each MobileApp item shows its name and an icon
 * chosen by its app code. The two parallel arrays are paired by index into codeToIconMap, which
 * getView consults when Glide loads the icon.
 */
package com.galmetra.android.defaults.activity.me.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:
 * 显示APP值Adapter
 */
public class MeMainAppGridViewAdapter extends BaseAdapter{
	//APP的code
	public static final String[] appCodeArr = new String[]{
			"sign_center",			//签到中心
			"download_manager",		//下载管理
			"my_collection",		//我的收藏
			"els_mobile_my_course", //我的课程
			"exam_center"			//考试中心
	};
	//APP的icon
	public static final Integer[] appIconArr = new Integer[]{
			R.drawable.me_main_app_sign_center,			//签到中心
			R.drawable.me_main_app_download_manager,	//下载管理
			R.drawable.me_main_app_my_collection,		//我的收藏
			R.drawable.me_main_app_my_course,			//我的课程
			R.drawable.me_main_app_exam_center				//考试中心
	};

	/**
	 * @description: 将appCode和appIco进行对应
	 */
	public static final Map<String, Integer> codeToIconMap = new HashMap<String, Integer>(){
		{
			// Entries pair by index, so a new app needs its code and icon at the same position in
			// both arrays plus a put here; an app code missing from the map gives Glide a null
			// model.
			put(appCodeArr[0], appIconArr[0]);
			put(appCodeArr[1], appIconArr[1]);
			put(appCodeArr[2], appIconArr[2]);
			put(appCodeArr[3], appIconArr[3]);
			put(appCodeArr[4], appIconArr[4]);
		}
	};

	private LayoutInflater mLayoutInflater;
	private Fragment mFragment;		//Adapter所在的Fragment

	private List<MobileApp> mList;	//MobileApp 列表

	/**
	 * @description:
	 * 构造函数
	 * @param mList MobileApp 列表
	 * @param mFragment Adapter所在的Fragment
	 */
	public MeMainAppGridViewAdapter(List<MobileApp> mList, Fragment mFragment){
		// The fragment must already be attached, since the inflater is built from getActivity().
		this.mLayoutInflater = LayoutInflater.from(mFragment.getActivity());
		this.mFragment = mFragment;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; items carry no stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each call also
		// repeats both findViewById lookups.
		convertView = mLayoutInflater.inflate(R.layout.me_main_app_gridview_item, parent, false);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.me_main_app_gridview_item_icon);
		TextView titleView = (TextView) convertView.findViewById(R.id.me_main_app_gridview_item_title);
		MobileApp mApp = mList.get(position);

		titleView.setText(mApp.getAppName());

		// Glide.with(mFragment) ties the image load to the fragment's lifecycle.
		Glide.with(mFragment).load(codeToIconMap.get(mApp.getAppCode())).into(iconView);

		return convertView;
	}
}
