/*
 * Turns each CNKIArticleBean in the list shared with CNKIArticlesActivity into a row with title,
 * author, source, year and issue, citation count and download count. Inflated rows are reused
 * through a ViewHolder kept in the view's tag. Each row's send button calls back into the
 * activity's sendArticle with that row's position.
 */
package com.drarorel.android.cnkimoble.message;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.util.ODataFieldValueUtil;

import java.util.List;

/**
 * 消息中心搜索展示cnki文章-适配器
 * 
 */
@SuppressLint("InflateParams")
public class CNKIArticlesAdapter extends CommonBaseAdapter<CNKIArticleBean> {
	/**
	 * Held as the concrete activity type so the send button can call sendArticle.
	 */
	private CNKIArticlesActivity mActivity;
	/**年，缓存*/
	private String mStrYear;
	/**期，缓存*/
	private String mStrIssue;

	public CNKIArticlesAdapter(CNKIArticlesActivity context, List<CNKIArticleBean> dataList) {
		super(context, dataList);
		mActivity = context;
		// The year and issue labels are read once here, not on every row bind.
		mStrYear = mActivity.getResources().getString(R.string.year);
		mStrIssue = mActivity.getResources().getString(R.string.qi);
	}

	@Override
	protected android.view.View getItemView(final int position,View convertView, ViewGroup parent) {
		CNKIArticleBean bean = mDataList.get(position);
		ViewHolder holder = null;
		// A row is inflated and its views looked up only when there is no recycled view; otherwise
		// the holder comes from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_listview_cnki_articles, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_item_cnki_articles);
			holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author_item_cnki_articles);
			holder.tvSource = (TextView) convertView.findViewById(R.id.tv_resource_item_cnki_articles);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date_item_cnki_articles);
			holder.tvCities = (TextView) convertView.findViewById(R.id.tv_cities_item_cnki_articles);
			holder.tvDownloads = (TextView) convertView.findViewById(R.id.tv_downloads_item_cnki_articles);
			holder.rlSend = (RelativeLayout) convertView.findViewById(R.id.rl_send_item_cnki_articles);// 发送按钮
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 数据
		holder.tvTitle.setText(ODataFieldValueUtil.getValidText(bean.Title));
		holder.tvAuthor.setText(ignoreEmpty(bean.Creator));
		
		
		// A non-empty source is wrapped in 《 》 title marks; an empty or null one shows nothing.
		holder.tvSource.setText(TextUtils.isEmpty(bean.Source) ? "" : "《"+bean.Source+"》");
		holder.tvDate.setText(ignoreEmpty(bean.Year, "0") + mStrYear + ignoreEmpty(bean.Issue, "0") + mStrIssue);
		
		holder.tvCities.setText(mContext.getResources().getString(R.string.message_article_citied_times) + ": "
				+ ignoreEmpty(bean.CitedTimes, "0"));
		holder.tvDownloads.setText(mContext.getResources().getString(R.string.message_article_downloaded_times)
				+ ": " + ignoreEmpty(bean.DownloadedTimes, "0"));
		
		// 发送按钮
		holder.rlSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用activity中的处理方法
				mActivity.sendArticle(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		/**标题*/
		public TextView tvTitle;
		/**作者*/
		public TextView tvAuthor;
		/**来源*/
		public TextView tvSource;
		/**发行日期*/
		public TextView tvDate;
		/**被引文次数*/
		public TextView tvCities;
		/**下载次数*/
		public TextView tvDownloads;
		/**发送*/
		public RelativeLayout rlSend;
	}
}
