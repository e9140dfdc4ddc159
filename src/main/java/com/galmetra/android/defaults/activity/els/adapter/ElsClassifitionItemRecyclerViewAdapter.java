/*
 * Shows child categories as a grid of names inside a parent row and opens the category screen for
 * the tapped child. Unlike the adapter that sends leaves to a result screen, every tap here goes
 * to ElsCategoriesMainActivity. The child list extra is added only when the child has
 * subcategories. Navigation starts from the fragment, so it must be attached when a tap happens.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.ui.category.ElsCategoriesMainActivity;

import java.io.Serializable;
import java.util.List;

/**
 * ELS课程分类Adapter在fragment
 * 
 */
public class ElsClassifitionItemRecyclerViewAdapter extends RecyclerView.Adapter<ElsClassifitionItemRecyclerViewAdapter.ElsCategoryViewHolder> {

	List<ElsCategory> list;

	Fragment fragment;

	public ElsClassifitionItemRecyclerViewAdapter(List<ElsCategory> list, Fragment fragment) {
		this.list = list;
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items, so a parent row can pass a null child list and get an
		// empty grid.
		return list == null ? 0 : list.size();
	}

	@Override
	public void onBindViewHolder(ElsCategoryViewHolder holder, final int position) {
		ElsCategory elsCategory = list.get(position);
		holder.textView.setText(elsCategory.getCategoryName());
		// The listener is set again on each bind and reads the list at the captured position at
		// tap time.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("categorytitle", list.get(position).getCategoryName());
				// When this extra is left out, the receiving screen gets null for
				// "childcategories" instead of an empty list.
				if (list.get(position).getChildCategories() != null) {
					in.putExtra("childcategories", (Serializable) list.get(position).getChildCategories());
				}
				in.putExtra("categoryId", list.get(position).getCategoryId());
				in.setClass(fragment.getActivity(), ElsCategoriesMainActivity.class);
				fragment.startActivity(in);
			}
		});
	}

	@Override
	public ElsCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the RecyclerView's layout params are not applied to
		// the item root.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.elscategory_recycleview_item, null);
		return new ElsCategoryViewHolder(itemView);
	}

	public class ElsCategoryViewHolder extends RecyclerView.ViewHolder {
		TextView textView;

		public ElsCategoryViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.elscategory_item_recycleview_item);
		}
	}
}
