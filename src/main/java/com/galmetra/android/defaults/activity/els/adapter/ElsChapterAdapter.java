/*
 * Lists course chapters, with each row showing a chapter number derived from its position and the
 * chapter's name. The inflater and context come from the fragment's activity at construction, so
 * the fragment must already be attached when the adapter is built.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程章节Adapter
 *
 */
public class ElsChapterAdapter extends BaseAdapter {
	List<ElsScoInfo> list;
	Fragment fragment;
	LayoutInflater mInflater;
	Context mContext;
	public ElsChapterAdapter(List<ElsScoInfo> list, Fragment fragment) {
		super();
		this.list = list;
		this.fragment = fragment;
		this.mInflater = LayoutInflater.from(fragment.getActivity());
		this.mContext = fragment.getActivity();
		if (list == null) {
			list = new ArrayList<ElsScoInfo>();
		}
	}

	private static class ViewHolder {
		TextView tvChapterNumber;
		TextView tvChapterTittle;
		ImageView imageView;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.els_chapter_listview_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.els_img_play);
			holder.tvChapterNumber = (TextView) convertView.findViewById(R.id.els_chapter_number);
			holder.tvChapterTittle = (TextView) convertView.findViewById(R.id.els_chapter_tittle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions start at zero, so row 0 shows "第1章" and row 4 shows "第5章"; the number follows
		// row order, not any field of the chapter.
		holder.tvChapterNumber.setText("第"+(position+1)+"章");
		holder.tvChapterTittle.setText(list.get(position).getScoName());
		return convertView;
	}
}
