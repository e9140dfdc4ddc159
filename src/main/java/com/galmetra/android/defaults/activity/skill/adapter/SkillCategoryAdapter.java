package com.galmetra.android.defaults.activity.skill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.skill.domain.Department;

import java.util.List;

/**
 * Backs the list of first-level skill departments on the skill category page, one name per row. The selected row is marked as selected (update(position) moves the mark).
 */
public class SkillCategoryAdapter extends BaseAdapter {

	private Context context;

	private List<Department> list;

	private int selectedPosition;

	public SkillCategoryAdapter(Context context, List<Department> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.els_category_pop_list_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.els_category_pop_item_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(list.get(position).getName());
		convertView.setSelected(position == selectedPosition);
		holder.textView.setSelected(position == selectedPosition);
		return convertView;
	}

	/**
	 * Marks the row at position as the selected one and redraws.
	 */
	public void update(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView textView;
	}
}
