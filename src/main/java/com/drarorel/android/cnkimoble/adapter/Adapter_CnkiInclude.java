/*
 * Fills each row of a ListView from an AchieveLibListCellBean, using Adapter_ListBase to inflate
 * or reuse the row and then call bindView. A row whose inner search result is null shows empty
 * texts instead of failing. The screen sets the person-view flag and the click listener, and both
 * are read again at every bind. Changing either after the list is shown needs notifyDataSetChanged
 * before visible rows reflect it.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.achieve.dividualprint.OnDividualClickListener;
import com.drarorel.android.cnkimoble.bean.AchieveLibListCellBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * The scholar's achievements included in CNKI: title, makers, source and date. From the person's
 * own home view each row also has the individual print button (status 3 downloaded, 4 downloading).
 */
public class Adapter_CnkiInclude extends Adapter_ListBase<AchieveLibListCellBean> {
	/**
	 * Read in bindView to show or hide the print button. It stays false until setIsFromPersonView
	 * is called.
	 */
	private boolean isFromPersonView;
	/**
	 * May stay null, in which case a tap on the print button does nothing.
	 */
	private OnDividualClickListener onDividualClickListener;

	public Adapter_CnkiInclude(Context context, ArrayList<AchieveLibListCellBean> list) {
		super(context, list, R.layout.adapter_cnki_include);
	}

	public void setIsFromPersonView(boolean isFromPersonView) {
		this.isFromPersonView = isFromPersonView;
	}

	public void setOnDividualClickListener(OnDividualClickListener listener) {
		this.onDividualClickListener = listener;
	}

	@Override
	public AchieveLibListCellBean getItem(int position) {
		// Unlike the base class, an out-of-range position such as -1 or list.size() returns null
		// instead of throwing, so callers must check the result.
		return position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	protected void bindView(View convertView, final int position) {
		// Reads the list directly instead of through getItem, so an out-of-range position still
		// throws here.
		AchieveLibListCellBean cell = list.get(position);
		SearchResultBean item = cell.mBean;
		((TextView) convertView.findViewById(R.id.title)).setText(item == null ? "" : item.getTitle());
		((TextView) convertView.findViewById(R.id.creator)).setText(item == null ? "" : item.getCreator());
		((TextView) convertView.findViewById(R.id.source)).setText(item == null ? "" : item.getSource());
		((TextView) convertView.findViewById(R.id.issue)).setText(item == null ? "" : item.getDate());
		TextView dividual = (TextView) convertView.findViewById(R.id.tv_dividual);
		// Visibility is set on every bind because rows are reused, and a reused row would
		// otherwise keep its earlier state.
		dividual.setVisibility(isFromPersonView ? View.VISIBLE : View.GONE);
		// Any status other than 3 or 4, including 0, shows the plain download text.
		if (cell.mDividualDownloadStatus == 3) {
			dividual.setText(R.string.downloaded);
		} else if (cell.mDividualDownloadStatus == 4) {
			dividual.setText(R.string.downloading);
		} else {
			dividual.setText(R.string.download);
		}
		// A fresh listener is set on each bind so the captured position matches the row's current
		// item after reuse. The listener receives that position, not the cell.
		dividual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDividualClickListener != null) {
					onDividualClickListener.onDividualClickListener(position);
				}
			}
		});
	}
}
