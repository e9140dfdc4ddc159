package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import java.util.List;

/**
 * Backs a list of first-level categories, one name per row (name gives it). The selected row is marked as selected (update(position) moves the mark).
 */
public abstract class SelectedNameAdapter<T> extends BaseAdapter {

	private Context context;

	private List<T> list;

	private int selectedPosition;

	public SelectedNameAdapter(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
	}

	protected abstract String name(T item);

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
		holder.textView.setText(name(list.get(position)));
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
