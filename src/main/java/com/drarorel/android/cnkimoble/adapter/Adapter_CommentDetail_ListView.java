package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Comments of one piece shown in full, each a JSONObject with "username", "time" and "content" as
 * the comment screen builds them from the comment reply.
 */
public class Adapter_CommentDetail_ListView extends BaseAdapter {
	private List<JSONObject> list;
	private Context context;

	public Adapter_CommentDetail_ListView(List<JSONObject> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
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
		JSONObject jsonObject = list.get(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.adapter_commentlistview, null);
			holder = new ViewHolder();
			holder.creator = (TextView) convertView.findViewById(R.id.creator);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}
		holder.creator.setText(jsonObject.optString("username"));
		holder.time.setText(jsonObject.optString("time"));
		holder.content.setText(jsonObject.optString("content"));
		return convertView;
	}

	class ViewHolder {
		TextView creator;
		TextView time;
		TextView content;
	}
}
