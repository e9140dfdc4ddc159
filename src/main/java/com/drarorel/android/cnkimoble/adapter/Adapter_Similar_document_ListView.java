/*
 * Lists PagerDirector_lBean entries as rows from the adapter_journal_similar layout, showing
 * title, creator, source and a year-issue value split by a hyphen. The caller's list is held
 * without copying and read on every getCount and getItem call. getView reuses a recycled row
 * through the ViewHolder in its tag or inflates and tags a new row, then rewrites all four text
 * views.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;

import java.util.ArrayList;

public class Adapter_Similar_document_ListView extends BaseAdapter {
		ArrayList<PagerDirector_lBean> listBean2;

		private Context context;

		public Adapter_Similar_document_ListView(Context context,
				ArrayList<PagerDirector_lBean> listBean) {
			// Kept by reference, so later changes to the caller's list show once the widget is
			// told the data changed.
			listBean2 = listBean;
			this.context = context;
		}
		@Override
		public int getCount() {
			return listBean2.size();
		}

		@Override
		public PagerDirector_lBean getItem(int position) {
			return listBean2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String str;
			PagerDirector_lBean item = getItem(position);
			// The holder attached when the row was first built is read back, so the lookups run
			// once per row.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.adapter_journal_similar, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.creator = (TextView) convertView.findViewById(R.id.creator);
				holder.source = (TextView) convertView.findViewById(R.id.source);				
				holder.issue = (TextView) convertView.findViewById(R.id.issue);
				convertView.setTag(holder);
			}
			holder.title.setText(item.getTitle());
			holder.creator.setText(item.getCreator());
			holder.source.setText(item.getSource());
			// The first four characters and the next two are joined with a hyphen: 201911 becomes
			// 2019-11, and characters past the sixth are dropped.
			str = item.getYearIssue();
			// A value shorter than six characters is shown as it is. An empty value clears the
			// field.
			if(str.length() >= 6) holder.issue.setText(str.substring(0, 4)+"-"+str.substring(4, 6));
			else holder.issue.setText(str);
			return convertView;
		}
		
		class ViewHolder {
			TextView title;
			TextView creator;
			TextView source;
			TextView issue;
		}

}
