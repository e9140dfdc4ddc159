/*
 * Backs a list of year choices where tapping a cell toggles it. The adapter keeps clones of the
 * given beans and shows each bean's text with its selected state. onClick flips that state on the
 * view and on the cloned bean, and keeps arrayList in step as the set of years toggled on.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PopWindowBean;

import java.util.ArrayList;

public class Adapter_YearFilter extends BaseAdapter implements View.OnClickListener{
	private ArrayList<PopWindowBean> list; 
	private Context context;
	/**
	 * Years selected through onClick only; it starts empty even when some beans begin selected.
	 */
	private ArrayList<String> arrayList;
	public ArrayList<String> getArrayList() {
		return arrayList;
	}

	public Adapter_YearFilter(Context context, ArrayList<PopWindowBean> list) {
		this.context = context;
		this.list = new ArrayList<PopWindowBean>();
		for (PopWindowBean bean : list) {
			this.list.add(bean.clone());
		}
		arrayList = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		if (list != null)
			return list.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	class ViewHolder {
		TextView text;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		PopWindowBean popWindowBean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_yearfilter,
					null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_text);
			// One listener, the adapter itself, serves every cell; the row is found from the
			// view's tag.
			holder.text.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			 holder = (ViewHolder) convertView.getTag();
		}
		// Set on each bind, not only at creation, so a recycled cell reports its current position.
		holder.text.setTag(position);
		if (popWindowBean!=null) {
			holder.text.setText(popWindowBean.text);
			holder.text.setSelected(popWindowBean.isSelect);
		}
		return convertView;
	}


	@Override
	public void onClick(View view) {
		boolean select = !view.isSelected();
		view.setSelected(select);
		String year = ((TextView)view).getText().toString();
		int position = (Integer) view.getTag();
		if (select) {
			// The contains checks keep each year at most once and make removal a no-op when the
			// year is absent.
			if (!arrayList.contains(year)) {
				arrayList.add(year);
			}
		} else {
			if (arrayList.contains(year)) {
				arrayList.remove(year);
			}
		}
		// Stored on the bean so the state survives when the cell is recycled and bound again by
		// getView.
		list.get(position).isSelect = select;
	}
}
