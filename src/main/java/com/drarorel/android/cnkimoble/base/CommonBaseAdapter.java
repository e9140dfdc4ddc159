/*
 * Base list adapter that keeps a context and a data list and answers count, item and id queries
 * from that list. Subclasses supply each row view through getItemView, which getView forwards to.
 * Also provides helpers to read string resources and to swap empty strings for a default.
 */
package com.drarorel.android.cnkimoble.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarorel.android.cnkimobile.R;

import java.util.List;

/**
 * Adapter 共性 抽象,和部分默认实现
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

	protected Context mContext; // 上下文
	protected List<T> mDataList;// Adapter源数据

	
	/**
	 * The list is stored by reference, so later changes to it show after the adapter is notified.
	 */
	public CommonBaseAdapter(Context context, List<T> dataList) {
		mContext = context;
		mDataList = dataList;
	}
	@Override
	public int getCount() {
		return mDataList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}
	@Override
	public long getItemId(int arg0) {

		// Uses the position itself as the id, so ids are not stable across data changes.
		return arg0;
	}
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		// All row-view work is delegated, so subclasses reuse convertView inside getItemView.
		return getItemView(position, convertView, parent);
	}
	/**
	 * 获取view接口
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);
	
	/**
	 * 获取string 
	 * @param string
	 * @return
	 */
	protected String getMyString(int string) {
		return mContext.getResources().getString(string);
	}

	//超长不适用
	@Deprecated
	protected String getStringIssue() {
		return getMyString(R.string.qi);
	}
	
	
	//超长不适用
	@Deprecated
	protected String getStringYear() {
		return getMyString(R.string.year);
	}

	/**
	 * 空字串处理
	 */
	protected String ignoreEmpty(String src){
		// Both null and "" yield "", so callers can pass text straight to a TextView.
		if (TextUtils.isEmpty(src)){
			return "";
		}else{
			return src;
		}
	}
	/**
	 * 空字串处理
	 */
	protected String ignoreEmpty(String src,String dft){
		// Null or "" yields dft, for example ignoreEmpty("", "-") returns "-".
		if (TextUtils.isEmpty(src)){
			return dft;
		}else{
			return src;
		}
	}
}
