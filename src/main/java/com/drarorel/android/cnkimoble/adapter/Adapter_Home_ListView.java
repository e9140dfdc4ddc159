/*
 * Builds home-screen sections, one per AdapterListCell, each with a heading, an optional
 * today's-update count and a nested list of papers. getView inflates a fresh section view on every
 * call, and refresh fills its LinearLayout with one child row per paper, so child rows are rebuilt
 * each time a section is bound. Tapping a heading passes the position to the registered
 * OnTitleClickListener. Tapping a paper row records a browse entry through PersonNetImp, and
 * CheckLiteratureType then opens the paper.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimoble.bean.HomeListBean3;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_Home_ListView extends BaseAdapter {
	private Context context;
	/**
	 * Optional; heading taps are ignored while it is null.
	 */
	private OnTitleClickListener mOnTitleClickListener;
	List<AdapterListCell> mData;

	public Adapter_Home_ListView(Context context, List<AdapterListCell> mData) {

		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		HomeListBean3.HomeTitleBean3 itemViewBean = mData.get(pos).getTitleBean3();

		// A new section view is inflated on every call instead of reusing convertView, so no
		// earlier section's child rows can carry over.
		convertView = View.inflate(context,
				R.layout.item_viewpager_fastnews_home, null);
		final TextView title = (TextView) convertView.findViewById(R.id.title);
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		LinearLayout detail = (LinearLayout) convertView
				.findViewById(R.id.child_listitem);
		final TextView thisDayUpdate = (TextView) convertView
				.findViewById(R.id.thisday_update);

		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnTitleClickListener != null) {
					mOnTitleClickListener.OnTitleClickListener(pos);
				}
			}
		});

		if (itemViewBean.getUPDATECOUNT() != null) {
			String todayUpdate = context.getString(R.string.today_update);
			String dapter = context.getString(R.string.dapter);
			try {
				// Example: a count of "0" hides the label, while "5" shows the today_update text,
				// then 5, then the dapter text. A non-numeric count throws, the exception is
				// swallowed, and the label keeps its inflated visibility.
				if (Long.valueOf(Long.parseLong(itemViewBean.getUPDATECOUNT())) < 1) {
					thisDayUpdate.setVisibility(View.GONE);
				} else {
					thisDayUpdate.setText(todayUpdate
							+ itemViewBean.getUPDATECOUNT() + dapter);
					thisDayUpdate.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {

			}

		} else {
			thisDayUpdate.setVisibility(View.GONE);
		}

		// A null or empty name leaves the heading text from the layout.
		if (null != itemViewBean.getName() && !itemViewBean.getName().isEmpty()) {
			title.setText(itemViewBean.getName());
		}

		refresh(detail, pos);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("onclick");

			}
		});
		List<PagerDirector_lBean> list = mData.get(pos).getPagerDirectorlist();
		// The heading is hidden when the section has no papers, just as refresh hides the empty
		// detail area.
		if (null != list && list.size() != 0) {
			rl.setVisibility(View.VISIBLE);

		} else {
			rl.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setmOnTitleClickListener(
			OnTitleClickListener mOnTitleClickListener) {
		this.mOnTitleClickListener = mOnTitleClickListener;
	}

	public interface OnTitleClickListener {
		public void OnTitleClickListener(int val);
	}

	class ViewHolder {

		TextView title;
		TextView thisDayUpdate;
		LinearLayout detail;
	}

	/**
	 * Clears the container and inflates one adapter_homefragment_listview2 row per paper, binding
	 * its text, badges and a click handler. When there are no papers it hides the container and
	 * returns early.
	 */
	private void refresh(LinearLayout child, int index) {

		List<PagerDirector_lBean> list = mData.get(index)
				.getPagerDirectorlist();
		if (null == list || list.size() == 0) {
			child.setVisibility(View.GONE);
			return;
		}
		child.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View view = null;
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_homefragment_listview2, null, false);

			TextView title = (TextView) view.findViewById(R.id.title);
			TextView creator = (TextView) view.findViewById(R.id.creator);
			TextView source = (TextView) view.findViewById(R.id.source);
			TextView cited = (TextView) view.findViewById(R.id.issue);
			TextView down = (TextView) view.findViewById(R.id.down);
			TextView download = (TextView) view.findViewById(R.id.download);
			TextView summary = (TextView) view.findViewById(R.id.summary);

			TextView hexin = (TextView) view.findViewById(R.id.hexin);
			TextView youxian = (TextView) view.findViewById(R.id.youxian);
			TextView dujia = (TextView) view.findViewById(R.id.dujia);
			ImageView ivUpdate = (ImageView)view.findViewById(R.id.iv_update);

			final PagerDirector_lBean bean = list.get(i);
			title.setText(bean.getTitle());
			String creatorStr = bean.getCreator();
			// Example: "A;B;C" becomes "A;B..." while "A;B" is kept whole; getCreator must not
			// return null.
			if (creatorStr.contains(";")) {
				String[] strs = creatorStr.split(";");
				if (strs.length > 2) {
					creatorStr = strs[0] + ";" + strs[1] + "...";
				}
			}
			creator.setText(creatorStr);
			source.setText(bean.getSource());
			String dateStr = bean.getDate();
			cited.setText(context.getString(R.string.fabiao_time) + dateStr);
			if (TextUtils.isEmpty(bean.getSummary())) {
				summary.setText("");
			} else {
				// The leading spaces indent the first line of the summary.
				summary.setText("        " + bean.getSummary());
			}

			// Each badge (publish-ahead, core journal, journal db codes) is shown only when its
			// string is non-empty.
			if (null != bean.getIsPublishAhead()
					&& !bean.getIsPublishAhead().isEmpty()) {
				youxian.setVisibility(View.VISIBLE);
			} else {
				youxian.setVisibility(View.GONE);
			}
			if (null != bean.getCoreJournal() && !bean.getCoreJournal().isEmpty()) {
				hexin.setVisibility(View.VISIBLE);
			} else {
				hexin.setVisibility(View.GONE);
			}

			if (null != bean.getJournalDbCodes()
					&& !bean.getJournalDbCodes().isEmpty()) {
				dujia.setVisibility(View.VISIBLE);
			} else {
				dujia.setVisibility(View.GONE);
			}

			// Shows the update icon when the current time minus the parsed update date is positive
			// and below 86400 (24*60*60) units. With no update date, the icon keeps its layout
			// visibility.
			if(!TextUtils.isEmpty(bean.getUpdateDate())){
				long longUpdateTime = DateUtil.getTimeAsSecondFromFormat2(bean.getUpdateDate());
				long time = JournalData.getCurrentTimeMills();
				if((time - longUpdateTime) > 0){
					if((time - longUpdateTime) < 24 * 60 * 60){
						ivUpdate.setVisibility(View.VISIBLE);
					}else{
						ivUpdate.setVisibility(View.GONE);
					}
				}else{
					ivUpdate.setVisibility(View.GONE);
				}
			}



			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println(bean.getTitle() + "onclick");

					ScanrecordNetImp scanrecordNetImp = (ScanrecordNetImp) PersonNetImp
							.getInstance().getPerNetData(2);
					Map<String, String> map = new HashMap<String, String>();
					// The file id uses the file name when there is one and falls back to the bean
					// id.
					if (!TextUtils.isEmpty(bean.getFileName())) {
						map.put("fileid", bean.getFileName());
					} else {
						map.put("fileid", bean.getId());
					}
					map.put("odatatype", bean.getType());
					map.put("title", bean.getTitle());
					
					map.put("flag", Integer.valueOf(1).toString());
					map.put("scholar", bean.getCreator());
					// The browse-record handler obtained with 2 is filled with this map, then
					// queued by add before the paper is opened.
					scanrecordNetImp.init(map);
					PersonNetImp.getInstance().add();
					// Opens the paper by its id and type, whichever value was recorded as the file
					// id.
					CheckLiteratureType.checkType(context, bean.getId(),
							bean.getType());

				}
			});
			child.addView(view);

		}

	}
}
