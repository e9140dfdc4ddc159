package com.galmetra.android.defaults.activity.tam.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.tam.domain.ImageAlbum;

import java.util.Collections;
import java.util.List;

public class CommonLocalGalleryAdapter extends BaseAdapter {

	List<ImageAlbum> dataList;
	Activity mActivity;

	LayoutInflater inflater;
	public CommonLocalGalleryAdapter(List<ImageAlbum> dataList,
			Activity mActivity) {
		super();

		// Reverses the caller's list in place, so the caller sees the new order too and position 0
		// is the former last element. Building a second adapter over the same list flips it back.
		Collections.reverse(dataList);
		this.dataList = dataList;
		this.mActivity = mActivity;
		inflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		// A null list shows no cells.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		View view;
		// A view is inflated only when no recycled one is offered, and its holder saves later
		// findViewById lookups.
		if(convertView==null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.common_local_gallery_item,null);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.comm_album_item_img);
			viewHolder.selectedLogoView  = (ImageView) view.findViewById(R.id.comm_album_item_select_logo);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		ImageAlbum imageAlbum = (ImageAlbum) getItem(position);
		String thumbNailImage = "file://"+imageAlbum.getImagePath();
		Glide.with(mActivity).load(thumbNailImage).into(viewHolder.imageView);
		// Both branches set the marker, so a recycled view never shows the previous item's
		// selection.
		if(imageAlbum.isSelected()){
			viewHolder.selectedLogoView.setImageResource(R.drawable.pic_isselected);
		}else{
			viewHolder.selectedLogoView.setImageResource(R.drawable.pic_isselected_not);
		}
		return view;
	}

	private static class ViewHolder {
		public ImageView imageView;
		public ImageView selectedLogoView;
	}
}
