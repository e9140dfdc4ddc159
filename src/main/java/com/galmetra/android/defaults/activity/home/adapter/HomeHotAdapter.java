/*
 * Feeds a RecyclerView with course cards, each showing a cover image and a title, and shows at
 * most nine of them. Data arrives through updateData, which swaps the list and redraws every row.
 * onCreateViewHolder inflates item_home_hot and the ViewHolder looks up its three views once.
 * onBindViewHolder fills those views and passes taps on a card to the IHotItemClick callback given
 * to the constructor.
 */
package com.galmetra.android.defaults.activity.home.adapter;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;

import java.util.List;

/**
 * 热门
 *
 */
public class HomeHotAdapter extends RecyclerView.Adapter<HomeHotAdapter.ViewHolder> {

    private Activity mActivity;
    private List<ElsCourseInfo> mDataList;
    /**
     * Receives card taps; it may be null, and then taps do nothing.
     */
    private IHotItemClick mItemClick;

    public HomeHotAdapter(Activity activity, IHotItemClick itemClick) {
        mActivity = activity;
        mItemClick = itemClick;
    }

    @Override
    public int getItemCount() {
        // Caps the count at nine: a list of 12 shows 9 cards, a list of 5 shows 5, and a null list
        // shows none, so onBindViewHolder is only asked for positions 0 to 8.
        int count = mDataList == null ? 0 : mDataList.size();
        return count >= 9 ? 9 : count;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list appear
     * only after another updateData or notify call.
     */
    public void updateData(List<ElsCourseInfo> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ElsCourseInfo courseInfo = mDataList.get(position);
        holder.sdvHotCover.setImageURI(courseInfo.getCoverImgUrl());
        holder.tvHotTitle.setText(courseInfo.getCourseTitle());

        // A fresh listener is set on each bind, so a recycled holder reports the course now at its
        // position and not the one bound before.
        holder.clHotItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick == null) return;
                mItemClick.onItemClick(courseInfo);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout clHotItem;
        SimpleDraweeView sdvHotCover;
        TextView tvHotTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            clHotItem = (ConstraintLayout) itemView.findViewById(R.id.cl_hot_item);
            sdvHotCover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_hot_cover);
            tvHotTitle = (TextView) itemView.findViewById(R.id.tv_hot_title);
        }
    }

    public interface IHotItemClick {
        void onItemClick(ElsCourseInfo courseInfo);
    }
}
