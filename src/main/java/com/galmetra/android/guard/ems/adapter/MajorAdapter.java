/*
 * Lists exam majors by name and highlights a row with a check image and light blue background. A
 * row is highlighted when its major code equals either filterCode or selectedMajorCode. Both
 * setters redraw immediately, and a null majors list shows as an empty list.
 */
package com.galmetra.android.guard.ems.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.guard.ems.domain.ExamMajor;
import com.galmetra.android.jsdl.R;

import java.util.List;

public class MajorAdapter extends BaseAdapter{
	private List<ExamMajor> majors;
	private LayoutInflater inflater;
	private String selectedMajorCode="";
	/**
	 * A row matches this default only if its major code is the literal All.
	 */
	private String filterCode="All";

	public void setSelectedMajorCode(String selectedMajorCode) {
		this.selectedMajorCode = selectedMajorCode;
		this.notifyDataSetChanged();
	}

	public void setFilterCode(String filterCode) {
		this.filterCode = filterCode;
		this.notifyDataSetChanged();
	}

	public MajorAdapter(Context context, List<ExamMajor> majors){
		this.inflater = LayoutInflater.from(context);
		this.majors = majors;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are never asked for a position.
		if(this.majors != null){
			return this.majors.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int index) {
		return this.majors.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MajorViewHolder holder = null;
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.exam_listview_major_item, viewGroup, false);
			holder = new MajorViewHolder();
			holder.majorText = (TextView) convertView.findViewById(R.id.exam_listview_major_item_tv);
			holder.majorImage=(ImageView)convertView.findViewById(R.id.exam_listview_major_item_img);
			holder.majorLayout=(RelativeLayout)convertView.findViewById(R.id.exam_major_relative);
			convertView.setTag(holder);
		}else{
			holder = (MajorViewHolder) convertView.getTag();
		}
		ExamMajor major = this.majors.get(position);
		holder.majorText.setText(major.getMajor());
		// Calling equals on the adapter's strings means a null major code simply fails to match;
		// because the two tests are joined by OR, the filter and the selection can each highlight
		// a different row.
		if(filterCode.equals(major.getMajorCode())||selectedMajorCode.equals(major.getMajorCode())){
			holder.majorImage.setVisibility(View.VISIBLE);
			// Both branches set visibility and background, because a recycled row keeps whatever
			// the previous major set.
			holder.majorLayout.setBackgroundColor(Color.parseColor("#eef4fc"));
		}else {
			holder.majorImage.setVisibility(View.GONE);
			holder.majorLayout.setBackgroundColor(ResourcesUtils
					.getColor(com.hx.huanxin.R.color.white));
		}
		
		return convertView;
	}

	private class MajorViewHolder{
		TextView majorText;
		ImageView majorImage;
		RelativeLayout majorLayout;
	}
}
