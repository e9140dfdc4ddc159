/*
 * Lists AcademicInfluence_StatisticsFragment.Funds entries as rows with a name, a formatted count
 * and a horizontal bar whose width is in proportion to the entry's count. The bar's full width is
 * the screen width minus 182 dp, worked out once in the constructor from the application's display
 * metrics. The largest count must be given through setMaxCount; until it is positive, bars are not
 * resized. getView recycles rows through a ViewHolder tag.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.fragment.AcademicInfluence_StatisticsFragment;
import com.drarorel.android.cnkimoble.util.CommonUtils;

import java.util.ArrayList;

public class Adapter_Statistics extends BaseAdapter {
	private Context context;
	private ArrayList<AcademicInfluence_StatisticsFragment.Funds> list;
	private int maxCount;
	private int width;
	
	public Adapter_Statistics(Context context,ArrayList list) {
		this.context = context;
		this.list = list;
		// Computed once here and reused for every row.
		width = getWidth();
	}
	
	private int getWidth() {
		Context mContext = CnkiApplication.getInstance();
		// On a 1080-pixel-wide screen where 182 dp is 546 px, a bar can span at most 534 px; a
		// result of zero or less turns bar sizing off in getView.
		return mContext.getResources().getDisplayMetrics().widthPixels-CommonUtils.dip2px(mContext, 182);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows.
		if (list != null)
			return list.size();
		else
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.adapter_statistics, null);
			holder.source = (TextView) view.findViewById(R.id.tv_source);
			holder.layout = (LinearLayout) view.findViewById(R.id.ll_percent);
			holder.percent = (TextView) view.findViewById(R.id.tv_percent);
			holder.count=(TextView) view.findViewById(R.id.tv_count);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		AcademicInfluence_StatisticsFragment.Funds item = list.get(position);
		if (item != null)
		{
			holder.source.setText(item.name);
			holder.count.setText(String.format(context.getResources().getString(R.string.count_pian),item.count));
			
			// Bars are resized only when both the usable width and maxCount are positive;
			// otherwise the percent view keeps the width it already had, from its layout or from a
			// row it showed before.
			if (width > 0&&maxCount>0) {
				float count = item.count;
				int dimen = width;
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.percent.getLayoutParams();
				if(count>0){
					// count is a float, so the division keeps its fraction: with maxCount 40,
					// width 534 and count 10, the bar is (int)(0.25 * 534) = 133 px, and a count
					// equal to maxCount fills the full width.
					int tmp = (int) (count/maxCount * dimen);
					params.width = tmp;
				}
				else
					params.width=0;
				
				holder.percent.setLayoutParams(params);
			}
		}
		
		return view;
	}
	
	/**
	 * Sets the count that maps to a full-width bar; rows bound before this holds a positive value
	 * are not resized.
	 */
	public void setMaxCount(int max)
	{
		maxCount = max;
	}
	
	class ViewHolder {
		TextView source;
		LinearLayout layout;
		TextView percent;
		TextView count;
	}
}
