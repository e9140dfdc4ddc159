/*
 * Shows the newest news items with title, subtitle, type mark, publish date and cover, and opens
 * the item's detail URL in AppWebViewActivity when a row is tapped. updateData replaces the list
 * and redraws all rows. onCreateViewHolder inflates item_home_newest and the ViewHolder looks up
 * its six views. onBindViewHolder fills them from the NewsInfo at that position. The Activity
 * given to the constructor both builds and starts the intent.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;

import java.util.List;

/**
 * 首页最新
 *
 */
public class HomeNewestAdapter extends RecyclerView.Adapter<HomeNewestAdapter.ViewHolder> {

    private Activity mActivity;
    private List<NewsInfo> mDataList;

    public HomeNewestAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        // There are no rows until updateData supplies a list.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Keeps the caller's list reference and refreshes every row; null clears the view.
     */
    public void updateData(List<NewsInfo> data) {
        mDataList = data;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewsInfo newsInfo = mDataList.get(position);
        holder.tvNewestTitle.setText(newsInfo.getTitle());
        holder.tvNewestContent.setText(newsInfo.getViceTitle());
        // Picks the type mark from childType: 1 training, 2 info, 3 topic, 4 battle. Any other
        // value, such as 0 or 7, falls back to the training mark, so the image is always reset on
        // a recycled row.
        if( newsInfo.getChildType()==1){
            holder.ivNewestTypeMark.setImageResource(R.drawable.img_newest_training);
        }else if(newsInfo.getChildType() == 2){
            holder.ivNewestTypeMark.setImageResource(R.drawable.img_newest_info);
        }else if(newsInfo.getChildType() == 3){
            holder.ivNewestTypeMark.setImageResource(R.drawable.img_newest_topic);
        } else if (newsInfo.getChildType() == 4) {
            holder.ivNewestTypeMark.setImageResource(R.drawable.img_newest_battle);
        } else {
            holder.ivNewestTypeMark.setImageResource(R.drawable.img_newest_training);
        }
        // The publish date is shown exactly as NewsInfo returns it, with no formatting here.
        holder.tvNewestTime.setText(newsInfo.getPublishDate());
        holder.sdvNewestCover.setImageURI(newsInfo.getNewsImage());

        // The listener is rebuilt on each bind so it captures this row's NewsInfo.
        holder.clNewestItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the detail URL as "url" and the title as "title" to the web screen.
                Intent intent = new Intent(mActivity, AppWebViewActivity.class);
                intent.putExtra("url", newsInfo.getDetailUrl());
                intent.putExtra("title", newsInfo.getTitle());
                mActivity.startActivity(intent);
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_newest, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout clNewestItem;
        TextView tvNewestTitle;
        TextView tvNewestContent;
        ImageView ivNewestTypeMark;
        TextView tvNewestTime;
        SimpleDraweeView sdvNewestCover;

        public ViewHolder(View itemView) {
            super(itemView);
            clNewestItem = (ConstraintLayout) itemView.findViewById(R.id.cl_newest_item);
            tvNewestTitle = (TextView) itemView.findViewById(R.id.tv_newest_title);
            tvNewestContent = (TextView) itemView.findViewById(R.id.tv_newest_content);
            ivNewestTypeMark = (ImageView) itemView.findViewById(R.id.iv_newest_type_mark);
            tvNewestTime = (TextView) itemView.findViewById(R.id.tv_newest_time);
            sdvNewestCover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_newest_cover);
        }
    }
}
