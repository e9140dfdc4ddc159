/*
 * Shows knowledge documents in a RecyclerView, one card per Knowledge with cover image, numbered
 * name, category and author. Tapping a card builds a detail link for the km_user module through
 * MobileAppUtil, formats it with LinkUtil for SEARCH, and opens AppWebViewActivity with url and
 * title extras. KnowledgeHolder looks up the card's views once when it is created, and
 * onBindViewHolder only fills them.
 */
package com.galmetra.android.defaults.race.adapter;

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
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

public class RaceKnowledgeAdapter extends RecyclerView.Adapter<RaceKnowledgeAdapter.KnowledgeHolder> {
    private Context mContext;
    private List<Knowledge> list;

    public RaceKnowledgeAdapter(Context mContext, List<Knowledge> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public KnowledgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.race_knowledge_adapter_item, parent, false);
        return new KnowledgeHolder(v);
    }

    @Override
    public void onBindViewHolder(KnowledgeHolder holder, final int position) {
        final Knowledge knowledge = list.get(position);
        // ImageLoader falls back to race_knowledge_doc_default_caver as the default cover
        // drawable.
        ImageLoader.setImageView(holder.caverImg, knowledge.getCoverUrl(), R.drawable.race_knowledge_doc_default_caver, mContext);
        // The name is prefixed with the 1-based position, so position 0 reads 资料1:name. A null
        // name shows only the placeholder, without a number.
        holder.knowledgeName.setText(knowledge.getKnowledgeName() != null ? "资料" + (position + 1) + ":" + knowledge.getKnowledgeName() : "暂无");
        String categoryName = knowledge.getCategoryName();//设置分类
        // Category and author keep their label and put the placeholder after it when the value is
        // null.
        holder.categoryName.setText(categoryName != null ? "类别：" + categoryName : "类别：暂无");
        String author = knowledge.getUserName();//设置作者
        holder.authorName.setText(author != null ? "作者：" + author : "作者：暂无");
        // The listener is replaced on every bind and captures this position's knowledge object, so
        // a recycled card opens the document it currently shows.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String knowledgeUrl = MobileAppUtil.getModelDetailLink("km_user", knowledge.getKnowledgeId(), knowledge.getFileType());
                String url = LinkUtil.getFormatLink(knowledgeUrl, "SEARCH");
                String title = MobileAppUtil.getAppDefaultName("km_user");
                Intent intent = new Intent(mContext, AppWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns the same value as size(), so the list must be non-null.
        return list.size() > 0 ? list.size() : 0;
    }


    /**
     * Holds the card's views, which the constructor looks up once so binding does no findViewById
     * calls.
     */
    public class KnowledgeHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private ImageView caverImg;
        private TextView knowledgeName;
        private TextView categoryName;
        private TextView authorName;

        public KnowledgeHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.race_knowledge_adapter_item_layout);
            caverImg = (ImageView) itemView.findViewById(R.id.race_knowledge_recycler_view_item_course_cover);
            knowledgeName = (TextView) itemView.findViewById(R.id.race_knowledge_recycler_view_item_course_name);
            categoryName = (TextView) itemView.findViewById(R.id.race_knowledge_adapter_item_layout_category);
            authorName = (TextView) itemView.findViewById(R.id.race_knowledge_adapter_item_layout_author);
        }
    }

}
