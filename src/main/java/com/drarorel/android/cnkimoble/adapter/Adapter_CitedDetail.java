/*
 * Binds a list of SearchResultBean rows into adapter_cited_detail views, reusing each row's
 * TextViews through a ViewHolder kept in the view tag. getView casts the element at the position
 * and renders the title as HTML after turning "###" and "$$$" markers into red font tags. It shows
 * "0" for empty cited and download counts, and splits the year-issue string after its fourth
 * character to insert localized year and issue labels. getItem and getItemId return fixed values,
 * so callers can work only by position.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * 引用次数详情
 */
public class Adapter_CitedDetail extends BaseAdapter {

	private Context context;
	private ArrayList list;
	/**
	 * Replaces each "###" in a title; together with END it colours the marked span red.
	 */
	private String START = "<font color=\"#ff0000\">";
	private String END = "</font>";

	public Adapter_CitedDetail(Context activity, ArrayList list) {
		this.context = activity;

		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called and never reads the list.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and looked up; a recycled row brings its holder back through
		// getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_cited_detail, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.source = (TextView) convertView.findViewById(R.id.tv_source);
			holder.cited = (TextView) convertView.findViewById(R.id.tv_citedTimes);
			holder.download = (TextView) convertView
					.findViewById(R.id.tv_downloadTimes);
			holder.yearIssue = (TextView) convertView.findViewById(R.id.tv_year_issue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The list is raw, so each element is cast here, and an element of another type throws
		// ClassCastException.
		SearchResultBean bean = (SearchResultBean) list.get(position);
		if (bean != null) {
			String title = bean.getTitle();
			if (!TextUtils.isEmpty(title)) {
				// Example: "a ###b$$$ c" becomes "a <font color=\"#ff0000\">b</font> c" before
				// Html.fromHtml parses it.
				title = title.replace("###", START).replace("$$$", END);
			}
			holder.title.setText(Html.fromHtml(title == null ? "" : title));

			holder.author.setText(bean.getCreator());

			holder.source.setText(bean.getSource());

			String cited = bean.getCitedTimes();
			if (TextUtils.isEmpty(cited)) {
				cited = "0";
			}
			holder.cited.setText(cited);

			String download = bean.getDownloadedTimes();
			if (TextUtils.isEmpty(download)) {
				download = "0";
			}
			holder.download.setText(download);

			String yearIssue = bean.getYearIssue();
			// Example: "201503" shows as "2015" + year label + "03" + issue label; four characters
			// or fewer clear the field so a recycled row keeps no old value.
			if (yearIssue != null && yearIssue.length() > 4) {
				holder.yearIssue.setText(yearIssue.substring(0, 4)
						+ getString(R.string.year) + yearIssue.substring(4)
						+ getString(R.string.qi));
			} else {
				holder.yearIssue.setText("");
			}

		}
		return convertView;
	}

	/**
	 * Strings come from the application singleton's resources, not from the adapter's context.
	 */
	private String getString(int id) {
		return CnkiApplication.getInstance().getResources().getString(id);
	}

	class ViewHolder {
		TextView title, author, source, cited, download,yearIssue;

	}
}
