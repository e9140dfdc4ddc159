/*
 * Backs a grid of chosen local image paths, each loaded from its File by Glide, and adds a
 * trailing cell with an add-image icon while fewer than 9 images are chosen.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;

import java.io.File;
import java.util.List;

public class TamPhotoWallReleaseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;
	private Context mContext;

	public TamPhotoWallReleaseAdapter(Context context, List<String> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {	   
	    if (list != null) {
	        // Example: 3 paths give 4 cells, the fourth being the add cell; 9 or more paths give
	        // exactly that many cells and no add cell.
	        return (list.size() < 9 && list.size() >=0) ? list.size() + 1: list.size();
	    }
		return 0;
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.comm_item_grid_image, parent,
					false);
		}
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.comm_item_grid_image_imageview);
		// A position equal to list.size() is reachable only when the extra add cell exists.
		if(position == list.size()){
		    imageView.setImageResource(R.drawable.tam_add_image);
		}else{
            File file = new File (list.get(position));
            Glide.with(mContext).load(file).into(imageView);
	    }
		return convertView;
	}
}
