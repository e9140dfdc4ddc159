/*
 * Shows a grid of remote images. For each stored URL it loads a smaller variant through Glide,
 * with a default cover image shown while loading. Item ids are simply the positions.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;

import java.util.List;

public class GridviewImageAdapter extends BaseAdapter {
	private List<String> originalUrlList;
	private LayoutInflater inflater;
	private Activity mActivity;
	public GridviewImageAdapter(List<String> originalUrlList,
			Activity mActivity) {
		super();
		// The caller's list is kept by reference, so later changes to it appear once the adapter
		// is told the data changed.
		this.originalUrlList = originalUrlList;
		this.mActivity = mActivity;
		this.inflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		return originalUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return originalUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		View view;
		// A row is inflated only when no recycled view is offered. The holder in its tag avoids
		// repeated findViewById calls.
		if(convertView==null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.comm_item_grid_image,null);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.comm_item_grid_image_imageview);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		String originalUrl = originalUrlList.get(position);
		// The small variant's address is the original with /small appended. For example, .../img/7
		// becomes .../img/7/small.
		String smallUrl = originalUrl+"/"+"small";
        Glide.with(mActivity)
                .load(smallUrl)
                .placeholder(R.drawable.graph_cover_default_img)
                .into(viewHolder.imageView);
		return view;
	}
	

	private static class ViewHolder {
		public ImageView imageView;
	}

}
