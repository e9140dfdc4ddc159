/*
 * Supplies BoShi_DetailBean entries to a list widget, one row per entry, using the
 * adapter_boshi_similar layout. The constructor keeps the caller's list itself, so later edits to
 * it show once the widget is told the data changed. getView reuses a recycled row through the
 * ViewHolder in its tag, or inflates a new row and stores a holder on it, then writes title,
 * creator, source and date.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.BoShi_DetailBean;

import java.util.ArrayList;

public class Adapter_Similar_Boshi_ListView extends BaseAdapter {
		ArrayList<BoShi_DetailBean> listBean2;

		private Context context;

		public Adapter_Similar_Boshi_ListView(Context context,
				ArrayList<BoShi_DetailBean> listBean) {
			// Not copied; getCount and getItem read this list on every call.
			listBean2 = listBean;
			this.context = context;
		}	
		@Override
		public int getCount() {
			return listBean2.size();
		}

		@Override
		public BoShi_DetailBean getItem(int position) {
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
			BoShi_DetailBean item = getItem(position);
			// The holder stored on the row at creation is read back so the four findViewById calls
			// are not repeated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.adapter_boshi_similar, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.creator = (TextView) convertView.findViewById(R.id.creator);
				holder.source = (TextView) convertView.findViewById(R.id.source);				
				holder.issue = (TextView) convertView.findViewById(R.id.issue);
				convertView.setTag(holder);
			}
			holder.title.setText(item.getTitle());
			holder.creator.setText(item.getCreator());
			holder.source.setText(item.getSource());
			// The date is shown in the view with id issue.
			str = item.getDate();		
			holder.issue.setText(str);
			return convertView;
		}
		
		class ViewHolder {
			TextView title;
			TextView creator;
			TextView source;
			TextView issue;
		}

}
