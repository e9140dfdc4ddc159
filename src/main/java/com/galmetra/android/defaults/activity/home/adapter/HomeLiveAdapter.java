/*
 * Shows live items as a title over a cover image and opens each item's detail URL in
 * AppWebViewActivity when it is tapped. updateData replaces the list and redraws all rows.
 * onCreateViewHolder inflates item_home_live. onBindViewHolder fills the holder and attaches the
 * tap handler, which uses the Activity given to the constructor both as the intent context and as
 * the launcher.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;

import java.util.List;

/**
 * 首页-直播-adapter
 *
 */
public class HomeLiveAdapter extends RecyclerView.Adapter<HomeLiveAdapter.ViewHolder> {
    private Activity mActivity;
    private List<NewsInfo> mDataList;

    public HomeLiveAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        // There are no rows until updateData has supplied a list.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Stores the given list without copying it and refreshes all rows; null empties the view.
     */
    public void updateData(List<NewsInfo> data) {
        mDataList = data;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_live, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewsInfo newsInfo = mDataList.get(position);
        holder.tvLiveTitle.setText(newsInfo.getTitle());
        holder.sdvLiveCover.setImageURI(newsInfo.getNewsImage());
        // The listener captures this row's NewsInfo, so each bind replaces it and a recycled
        // holder never opens an earlier item.
        holder.clInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web screen gets the item's detail URL under "url" and its title under
                // "title", the same keys HomeNewestAdapter uses.
                Intent intent = new Intent(mActivity, AppWebViewActivity.class);
                intent.putExtra("url", newsInfo.getDetailUrl());
                intent.putExtra("title", newsInfo.getTitle());
                mActivity.startActivity(intent);
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clInfoItem;
        TextView tvLiveTitle;
        SimpleDraweeView sdvLiveCover;

        public ViewHolder(View itemView) {
            super(itemView);
            clInfoItem = (ConstraintLayout) itemView.findViewById(R.id.cl_info_item);
            tvLiveTitle = (TextView) itemView.findViewById(R.id.tv_live_title);
            sdvLiveCover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_live_cover);
        }
    }
}
