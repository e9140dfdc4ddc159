/*
 * Adapter for the horizontal row of news type tabs, highlighting one selected position. updateData
 * swaps in the list and rebinds. Each bound row shows its type name; the row whose position equals
 * the selected index also gets a darker color and a visible mark. A click reports the position to
 * the ItemChecked listener, then moves the highlight and rebinds every row.
 */
package com.galmetra.android.defaults.activity.news;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.home.bean.NewsType;

import java.util.List;

public class NewsTypeAdapter extends RecyclerView.Adapter<NewsTypeAdapter.ViewHolder> {
    private Context mContext;
    private List<NewsType> mDataList;
    private ItemChecked mItemChecked;
    /**
     * Selected position, starting at 0, so the first entry (the one NewsActivity prepends with
     * type code 0) is highlighted before any click.
     */
    private int checked = 0;

    public interface ItemChecked{
        void itemChecked(int position);
    }

    public NewsTypeAdapter(Context context, ItemChecked itemChecked){
        this.mContext = context;
        this.mItemChecked= itemChecked;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder, which reads mDataList without a
        // check, is not called before updateData.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void updateData(List<NewsType> data){
        // Holds the caller's list itself; NewsActivity passes the same list it keeps in mNewsType.
        this.mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NewsType type = mDataList.get(position);

        holder.tvType.setText(type.getTypeName());
        if(position == checked){
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.ivMark.setVisibility(View.VISIBLE);
        }else{
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
            holder.ivMark.setVisibility(View.GONE);
        }

        holder.clItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click changes nothing, not even the highlight.
                if(mItemChecked == null) return;
                mItemChecked.itemChecked(holder.getLayoutPosition());
                // A full rebind is needed because both the previously highlighted row and the new
                // one must redraw.
                checked = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_newest_type, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout clItem;
        TextView tvType;
        ImageView ivMark ;

        public ViewHolder(View itemView) {
            super(itemView);
            clItem = itemView.findViewById(R.id.cl_item);
            tvType = itemView.findViewById(R.id.tv_type);
            ivMark = itemView.findViewById(R.id.iv_mark);
        }
    }
}
