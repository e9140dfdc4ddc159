/*
 * Shows reference knowledge documents in a RecyclerView, one card per Knowledge with cover image,
 * numbered title, category and author. onCreateViewHolder inflates the card and KnowledgeHolder
 * caches its views. onBindViewHolder fills those views, substituting 暂无 for missing values, and
 * sets a click listener that opens the document's detail page in AppWebViewActivity.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LinkUtil;
import com.galmetra.android.defaults.activity.search.domain.Knowledge;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;

import java.util.List;

public class RaceKnowledgeAdapter extends RecyclerView.Adapter<RaceKnowledgeAdapter.KnowledgeHolder>{
	private List<Knowledge> list;
	private Context mContext;

	public RaceKnowledgeAdapter(Context context, List<Knowledge> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getItemCount() {
		int count = 0 ;
		if (list.size()>0) {
			count = list.size();
		}
		return count;
	}

	@Override
	public void onBindViewHolder(KnowledgeHolder holder, int position) {
		final Knowledge knowledge = list.get(position);
		
		// The cover URL and the race_knowledge_doc_default_caver drawable are both handed to
		// ImageLoader for this view.
		ImageLoader.setImageView(holder.caverImg, knowledge.getCoverUrl(), R.drawable.race_knowledge_doc_default_caver, mContext);
		String knowledgeName = knowledge.getKnowledgeName();
		// The title is numbered from the adapter position, so the first card reads 资料1:name; a
		// null name replaces the whole label with 暂无, number included.
		holder.knowledgeName.setText((knowledgeName != null)?("资料"+(position+1)+":"+knowledgeName):"暂无");
		
		String categoryName = knowledge.getCategoryName();
		// Category and author keep their prefix even when the value is missing, unlike the title.
		holder.categoryName.setText((categoryName != null)?("类别："+categoryName):"类别：暂无");
		String userName = knowledge.getUserName();
		holder.authorName.setText((userName != null)?("作者："+userName):"作者：暂无");
		// A new listener is set on every bind so a recycled card always opens the knowledge it
		// currently shows; the final local lets the listener capture that item.
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到知识详情页
				String moduleCode = "km_user";
				// The detail link is built for module km_user from the knowledge id and file type.
				// It then passes through LinkUtil with the SEARCH tag before going to the web view
				// as the url extra, with the module's default app name as the title extra.
				String linkAddress = MobileAppUtil.getModelDetailLink(moduleCode,knowledge.getKnowledgeId(),knowledge.getFileType());
				linkAddress = LinkUtil.getFormatLink(linkAddress,"SEARCH");
				String appDefaultName = MobileAppUtil.getAppDefaultName(moduleCode);
				Intent intent = new Intent(mContext,AppWebViewActivity.class);
				intent.putExtra("url",linkAddress);
				intent.putExtra("title",appDefaultName);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public KnowledgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.race_knowledge_adapter_item, parent, false);
		return new KnowledgeHolder(inflate);
	}


	public class KnowledgeHolder extends RecyclerView.ViewHolder{

		private ImageView caverImg;

		private TextView knowledgeName;
		
		private TextView authorName;
		private RelativeLayout relativeLayout;

		private TextView categoryName ;

		/**
		 * All child views are looked up once per holder, so binding does no findViewById calls.
		 */
		public KnowledgeHolder(View inflate){
			super(inflate);
			relativeLayout = (RelativeLayout) inflate.findViewById(R.id.race_knowledge_adapter_item_layout);
			caverImg = (ImageView)inflate.findViewById(R.id.race_knowledge_recycler_view_item_course_cover);
			knowledgeName = (TextView)inflate.findViewById(R.id.race_knowledge_recycler_view_item_course_name);
			categoryName = (TextView) inflate.findViewById(R.id.race_knowledge_adapter_item_layout_category);
			authorName = (TextView)inflate.findViewById(R.id.race_knowledge_adapter_item_layout_author);
		}
	}
}
