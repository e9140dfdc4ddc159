/*
 * Draws each top-level category as a row with its name and a three-column grid of its child
 * categories, built by ElsTagItemRecycleAdapter. Tapping the name opens the category screen with
 * the child list, title and id. The list is held by reference, update replaces it and redraws, and
 * getList exposes the current list.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.io.Serializable;
import java.util.List;

/**
 * ELS HOME TAG 内的适配器
 */

public class ElsCategoryTagAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private List<ElsCategory> list;

	public ElsCategoryTagAdapter(List<ElsCategory> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public List<ElsCategory> getList() {
		return list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.els_new_tag_list_item_layout, null);
			holder = new ViewHolder();
			holder.tagText = (TextView) convertView.findViewById(R.id.els_new_tag_list_item_text_view);
			holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.els_new_tag_list_item_recycle_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tagText.setText(list.get(position).getCategoryName());

		// The grid is set up only when the row layout provides the recycler view. A new layout
		// manager and child adapter are created on each call, so a recycled row always shows the
		// children of its current position.
		if (holder.recyclerView != null) {
			holder.recyclerView.setFocusable(false);
			holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
			ElsTagItemRecycleAdapter adapter = new ElsTagItemRecycleAdapter(list.get(position).getChildCategories(), context);
			holder.recyclerView.setAdapter(adapter);
		}

		// The listener is replaced on every getView, so the captured position matches the row now
		// shown.
		holder.tagText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
                // The child list must be Serializable at runtime for this cast, or it throws
                // ClassCastException.
                in.putExtra("childcategories", (Serializable)list.get(position).getChildCategories());
                in.putExtra("categorytitle", list.get(position).getCategoryName());
                in.putExtra("categoryId",list.get(position).getCategoryId());
				in.setClass(context, ElsCategoriesMainActivity.class);
				context.startActivity(in);
			}
		});

		return convertView;
	}
	
	public void update(List<ElsCategory> list){
		this.list = list;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tagText;
		RecyclerView recyclerView;
	}
}
