package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Comments under a detail page, each a JSONObject with "username", "time" and "content" as the
 * detail screens build them from the comment reply.
 */
public class Adapter_AddComment_ListView extends Adapter_ListBase<JSONObject> {

	public Adapter_AddComment_ListView(List<JSONObject> list, Context context) {
		super(context, list, R.layout.adapter_commentlistview);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	protected void bindView(View view, int position) {
		JSONObject jsonObject = getItem(position);
		((TextView) view.findViewById(R.id.creator)).setText(jsonObject.optString("username"));
		((TextView) view.findViewById(R.id.time)).setText(jsonObject.optString("time"));
		((TextView) view.findViewById(R.id.content)).setText(jsonObject.optString("content"));
	}
}
