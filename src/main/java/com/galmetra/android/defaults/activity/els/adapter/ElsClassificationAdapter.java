/*
 * Shows top-level categories in a fragment, each row with the category name and a three-column
 * grid of its children built by ElsClassifitionItemRecyclerViewAdapter. Tapping the name starts
 * the category screen from the fragment with the child list, title and id. Grid spacing is added
 * only when a row is first inflated, while the layout manager and child adapter are replaced on
 * every bind.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.ui.category.ElsCategoriesMainActivity;
import com.galmetra.android.defaults.activity.study.view.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ELS课程分类Adapter在fragment
 * 
 */
public class ElsClassificationAdapter extends BaseAdapter {
	List<ElsCategory> list;
	Fragment fragment;
	private LayoutInflater mInflater;
	private Context mContext;

	public ElsClassificationAdapter(List<ElsCategory> list, Fragment fragment) {
		super();
		this.list = list;
		this.mInflater = LayoutInflater.from(fragment.getActivity());
		this.fragment = fragment;
		this.mContext = fragment.getActivity();
		// A null list becomes empty here, which is why getCount can call size without a null
		// check.
		if (this.list == null) {
			this.list = new ArrayList<ElsCategory>();
		}
	}

	private static class ViewHolder {
		TextView categoryNameTv;
		RecyclerView recyclerView;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.els_category_list_item, null);
			holder = new ViewHolder();
			holder.categoryNameTv = (TextView) convertView.findViewById(R.id.els_category_list_item_text);
			holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.els_category_list_item_recyclerview);
			// Added once per created view so recycled rows don't stack spacing
			if (holder.recyclerView != null) {
				holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 1, true));
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.categoryNameTv.setText(list.get(position).getCategoryName());

		if (holder.recyclerView != null) {
			holder.recyclerView.setFocusable(false);
			// A new layout manager and child adapter are set on every bind, so a recycled row
			// shows the current category's children rather than those of its previous position.
			holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
			// The child list may be null; the child adapter counts null as zero items, so the grid
			// is simply empty.
			ElsClassifitionItemRecyclerViewAdapter adapterItem = new ElsClassifitionItemRecyclerViewAdapter(list.get(position).getChildCategories(), fragment);
			holder.recyclerView.setAdapter(adapterItem);
		}

		// The listener is replaced on every bind, so the captured position matches the row now
		// shown.
		holder.categoryNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("childcategories", (Serializable) list.get(position).getChildCategories());
				in.putExtra("categorytitle", list.get(position).getCategoryName());
				in.putExtra("categoryId", list.get(position).getCategoryId());
				// Started through the fragment, so it must still be attached when the tap happens.
				in.setClass(fragment.getActivity(), ElsCategoriesMainActivity.class);
				fragment.startActivity(in);
			}
		});
		return convertView;
	}

}
