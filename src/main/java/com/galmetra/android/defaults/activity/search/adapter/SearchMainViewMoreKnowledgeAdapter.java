/*
 * Supplies a paged TbcListView with knowledge search results for a keyword fixed at construction.
 * loadData fetches each page of Knowledge items from SearchService, and getItemView renders
 * entries of the inherited itemList into the knowledge item layout. Recycled rows keep their
 * holder in the view tag, so child views are looked up once and then rebound for whichever
 * position is shown.
 */
package com.galmetra.android.defaults.activity.search.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.search.api.SearchService;
import com.galmetra.android.defaults.activity.search.domain.Knowledge;
import com.galmetra.android.defaults.activity.search.util.KmFileTypeUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreKnowledgeAdapter extends BaseListViewAdapter<Knowledge> {
	private LayoutInflater mInflater;
	
	private Activity mActivity;
	
	/**
	 * Search term used for every page this adapter loads; it is set only in the constructor.
	 */
	private String keyword;
	
	public SearchMainViewMoreKnowledgeAdapter(TbcListView observer,
			Activity activity, String keyword) {
		super(observer);
		mInflater = LayoutInflater.from(activity);
		
		this.mActivity = activity;
		this.keyword = keyword;
	}
	
	/**
	 * Binds every view of the row from the item at position, so a recycled row carries nothing
	 * over. The cover's fallback image is not a fixed drawable: it is chosen from the item's file
	 * type, so items of different types can show different placeholders while their cover URL
	 * loads or when it is missing.
	 */
	private void bindViewlHolder(ViewlHolder viewlHolder, int position) {
		Knowledge knowledge = itemList.get(position);
		
		//设置封面信息
		ImageLoader.setImageView(viewlHolder.coverImageView, knowledge.getCoverUrl(),
				KmFileTypeUtil.getFileTypeCover(knowledge.getFileType()),
				mActivity);
		
		//设置知识名称
		viewlHolder.knowledgeNameTextView.setText(knowledge.getKnowledgeName());
		
		//设置知识分类信息
		viewlHolder.categoryTextView.setText(
				ResourcesUtils.getString(R.string.search_main_recycler_view_item_knowledge_category,
						knowledge.getCategoryName()));
		
		//设置上传者信息
		viewlHolder.authorTextView.setText(
				ResourcesUtils.getString(R.string.search_main_recycler_view_item_knowledge_author,
						knowledge.getUserName()));
		//设置平均评分
		viewlHolder.gradeTextView.setText(
				ResourcesUtils.getString(R.string.search_main_recycler_view_item_knowledge_grade,
						knowledge.getAvgPoint()));
	}
	
	private ViewlHolder createViewlHolder(View convertView) {
		ViewlHolder holder = new ViewlHolder();
		
		//封面图片
		holder.coverImageView = (ImageView) convertView.findViewById(
				R.id.search_main_recycler_view_item_knowledge_cover);
		//知识名称
		holder.knowledgeNameTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_knowledge_name);
		//知识分类
		holder.categoryTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_knowledge_category);
		//上传者信息
		holder.authorTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_knowledge_author);
		//评分信息
		holder.gradeTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_knowledge_grade);
		
		return holder;
	}
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	private static class ViewlHolder {
		ImageView coverImageView;
		TextView knowledgeNameTextView;
		TextView categoryTextView;
		TextView authorTextView;
		TextView gradeTextView;
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewlHolder viewHolder;
		// A null convertView means no row can be reused, so a new one is inflated unattached and
		// tagged with its holder; a reused row must carry the tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_knowledge, parent, false);
			viewHolder = createViewlHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewlHolder) convertView.getTag();
		}
		
		bindViewlHolder(viewHolder, position);
		
		return convertView;
	}
	
	@Override
	public Page<Knowledge> loadData(Page<Knowledge> page) {
		// Clears rows on the caller's page before the request, so this object is changed even when
		// the search fails.
		page.setRows(null);
		
		Page<Knowledge> retVal;
		
		try {
			// Runs the knowledge search for this page and keyword and returns the response body.
			retVal = ServiceManager.getCallService(SearchService.class)
					.searchKnowledgeByKeyword(page, keyword)
					.execute()
					.body();
		} catch (Exception e) {
			// Any exception is logged and yields null, so a failed load and an absent body look
			// the same to the caller.
			LogUtil.error("搜索知识失败：searchKnowledgeByKeyword", e);
			retVal = null;
		}
		
		return retVal;
	}

	/**
	 * Left empty, so messages routed to this hook change nothing in the list.
	 */
	@Override
	protected void updateMainView(Message msg) {
		
	}
}
