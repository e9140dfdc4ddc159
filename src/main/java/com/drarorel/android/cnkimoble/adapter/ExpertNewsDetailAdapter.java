/*
 * Shows a mixed list of scholar news entries in two row layouts. getItemViewType maps each bean's
 * newsType to a layout index, and getItemView dispatches on that index to renderClaimView or
 * renderArticleView. Each renderer casts the bean to its subclass, reuses or builds a ViewHolder
 * and fills time and title. The article row also shows the article title inside 《》 marks, and
 * getMyFormatTime shortens the time text for both layouts.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.ExpertArticleNewsBean;
import com.drarorel.android.cnkimoble.bean.ExpertClaimNewsBean;
import com.drarorel.android.cnkimoble.bean.ExpertNewsBean;

import java.util.List;

/**
 * 学者消息列表adapter
 * 1:领域结果库,2:学者发布文章
 */
public class ExpertNewsDetailAdapter extends CommonBaseAdapter<ExpertNewsBean> {

	private final int TYPE_COUNT;

	public ExpertNewsDetailAdapter(Context ctx, List<ExpertNewsBean> li){
		super(ctx,li);
		TYPE_COUNT = 2;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View  contentView = convertView;
		// Because getViewTypeCount reports two types, the list only recycles a view of the same
		// type, so each renderer can trust the holder stored in the tag.
		switch (getItemViewType(position)) {
			case 0:
				contentView = renderClaimView(position, contentView,parent);
				break;
			case 1:
				contentView = renderArticleView(position, contentView,parent);
				break;
		}
		return contentView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// newsType "1" gives 0 and "2" gives 1; any other string falls back to 0, the claim
		// layout.
		ExpertNewsBean  expertNewsBean = mDataList.get(position);
		String  newsType = expertNewsBean.newsType;
		int  	returnVal = 0;
		switch (newsType){
			case "1":
				returnVal = 0;
				break;
			case "2":
				returnVal = 1;
				break;
			default:
				returnVal = 0;
				break;
		}
		return returnVal;
	}

	private  String  getMyFormatTime(String timeStr){
		// The input is kept as the fallback, so any parse failure returns the text unchanged.
		String  formatedTime = timeStr;
		try{
			String[]  itemValArr = timeStr.split(" ");
			String[]  itemArr = itemValArr[0].split("-");
			// For a value shaped YYYY-MM-DD hh:mm, the date part splits into year, month and day,
			// and characters 2 and 3 of the year give YY/MM/DD; a missing part or a year shorter
			// than four characters throws, and the exception is swallowed.
			formatedTime = itemArr[0].substring(2,4) + "/" + itemArr[1] + "/" + itemArr[2];
		}
		catch(Exception ex){

		}
		return formatedTime;
	}

	private View renderClaimView(int position, View convertView, ViewGroup parent){
		// The cast requires every bean typed 0, including those with an unknown newsType, to be an
		// ExpertClaimNewsBean.
		ExpertClaimNewsBean   expertClaimNewsBean = (ExpertClaimNewsBean) mDataList.get(position);

		ViewHolder   viewHolder;
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_listview_expert_news_claim, null);
			viewHolder.tvTime 	= (TextView) convertView.findViewById(R.id.tv_time_item_expert_news_claim);
			viewHolder.tvTitle 	= (TextView) convertView.findViewById(R.id.tv_title_item_expert_news_claim);
			viewHolder.tvContent 	= (TextView) convertView.findViewById(R.id.tv_content_item_expert_news_claim);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Claim rows set only time and title.
		viewHolder.tvTime.setText(getMyFormatTime(expertClaimNewsBean.time));
		viewHolder.tvTitle.setText(getMyString(R.string.scholar) + expertClaimNewsBean.realname + getMyString(R.string.claim_result_library));
		return convertView;
	}

	private View renderArticleView(int position, View convertView, ViewGroup parent){
		ExpertArticleNewsBean   expertArticleNewsBean = (ExpertArticleNewsBean) mDataList.get(position);

		ViewHolder   viewHolder;
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_listview_expert_news_article, null);
			viewHolder.tvTime 	= (TextView) convertView.findViewById(R.id.tv_time_item_expert_news_article);
			viewHolder.tvTitle 	= (TextView) convertView.findViewById(R.id.tv_title_item_expert_news_article);
			viewHolder.tvContent 	= (TextView) convertView.findViewById(R.id.tv_content_item_expert_news_article);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvTime.setText(getMyFormatTime(expertArticleNewsBean.UpdateDate));
		viewHolder.tvTitle.setText(getMyString(R.string.scholar) + expertArticleNewsBean.expertName + getMyString(R.string.public_new_article));
		viewHolder.tvContent.setText("《" + expertArticleNewsBean.Title + "》");
		return convertView;
	}

	/**
	 * Shared by both layouts; each renderer stores it as the tag of its row's root view.
	 */
	private class ViewHolder {
		public TextView  tvTime;
		public TextView  tvTitle;
		public TextView  tvContent;
	}

}
