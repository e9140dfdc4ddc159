/*
 * Shows category names as RecyclerView items and opens ElsCategoriesMainActivity for the tapped
 * category. The activity receives the category's title and id, plus its child categories when it
 * has any. The list can be swapped with update, which redraws all items.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Context;
import android.content.Intent;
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

public class ElsTagItemRecycleAdapter extends RecyclerView.Adapter<ElsTagItemRecycleAdapter.ViewHolder> {
	
	private List<ElsCategory> list;
	
	private Context context;

	public ElsTagItemRecycleAdapter(List<ElsCategory> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be built before any data arrives.
		return list != null ? list.size() : 0;
	}
	
	public void update(List<ElsCategory> list) {
		this.list = list;
		// Reports the whole data set as changed, so every visible item is rebound against the new
		// list.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		ElsCategory data = list.get(position);
		holder.textView.setText(data.getCategoryName());
		// The click looks the category up with the bound position at click time, so it reads
		// whatever list the field holds when the tap happens.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("categorytitle", list.get(position).getCategoryName());
				if (list.get(position).getChildCategories() != null) {
					// The child list is cast to Serializable, so the list instance must implement
					// that interface. The extra is omitted when there are no children.
					intent.putExtra("childcategories", (Serializable) list.get(position).getChildCategories());
				}
				intent.putExtra("categoryId", list.get(position).getCategoryId());
				intent.setClass(context, ElsCategoriesMainActivity.class);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflated with no parent, so the item does not receive layout params from the
		// RecyclerView.
		View view = LayoutInflater.from(context).inflate(R.layout.els_tag_item_recycle_item_layout, null);
		return new ViewHolder(view);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.els_tag_recycle_item_text);
		}
	}

}
