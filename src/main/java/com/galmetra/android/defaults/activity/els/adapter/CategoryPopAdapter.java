/*
 * Backs a popup list with one text row per category, showing each category's name. The list is
 * held by reference, and update swaps in a new list and asks the attached list view to redraw.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;

import java.util.List;

public class CategoryPopAdapter extends BaseAdapter {

	private List<ElsCategory> list;

	private Context context;

	public CategoryPopAdapter(List<ElsCategory> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the popup can be attached before any categories
		// arrive.
		return list != null ? list.size() : 0;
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
		PopViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.els_category_pop_list_item, null);
			holder = new PopViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.els_category_pop_item_text_view);
			convertView.setTag(holder);
		} else {
			holder = (PopViewHolder) convertView.getTag();
		}
		// Only the name is bound here; getItem returns the whole category for callers that need
		// its id or children.
		holder.textView.setText(list.get(position).getCategoryName());
		return convertView;
	}

	public void update(List<ElsCategory> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	class PopViewHolder {
		TextView textView;
	}
}
