/*
 * Declares a RecyclerView adapter and its holder for dimension-content items, with view lookups
 * for cover, title, tags, play count and episode count. getItemCount returns zero, so this adapter
 * produces no rows.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 维度分类扩展页 - 分类声音列表项适配器
 *
 */
public class QtkDimensionContentListAdapter extends RecyclerView.Adapter<QtkDimensionContentListAdapter.DimensionContentListViewHolder> {
	private Context mContext;
	public QtkDimensionContentListAdapter(Context context){
		mContext = context;
	}
    @Override
    public DimensionContentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtk_dimension_content_list_item, null);
        return new DimensionContentListViewHolder(view);
    }

    /**
     * No data is set here, so the holder's views keep whatever the layout defines.
     */
    @Override
    public void onBindViewHolder(DimensionContentListViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // With zero items, RecyclerView never calls onCreateViewHolder or onBindViewHolder on this
        // adapter.
        return 0;
    }

    /**
     * Holds the row views. The fields are package-private so the enclosing adapter can reach them
     * directly.
     */
    public class DimensionContentListViewHolder extends RecyclerView.ViewHolder {

        // 封面
        ImageView coverImageView;
        // 标题
        TextView titleTextView;
        // Tags
        TextView tagsTextView;
        // 播放量
        TextView playCountTextView;
        // 集数
        TextView scopeCountTextView;

        /**
         * Looks up all five views once per holder, so binding does not need to repeat
         * findViewById.
         */
        public DimensionContentListViewHolder(View itemView) {
            super(itemView);
            coverImageView = (ImageView) itemView.findViewById(R.id.qtk_dimension_content_list_item_cover);
            titleTextView = (TextView) itemView.findViewById(R.id.qtk_dimension_content_list_item_title);
            tagsTextView = (TextView) itemView.findViewById(R.id.qtk_dimension_content_list_item_tags);
            playCountTextView = (TextView) itemView.findViewById(R.id.qtk_dimension_content_list_item_play_count);
            scopeCountTextView = (TextView) itemView.findViewById(R.id.qtk_dimension_content_list_item_scope_count);
        }
    }
}
