/*
 * Lists page numbers 1 to totalPage in a RecyclerView. The entry equal to currentPage is
 * highlighted, and a tap reports the page number to a listener. refresh moves the highlight and
 * rebinds every row, which clears the old highlight. The click handler calls the listener
 * directly, so setOnSheetClickListener has to be called before any row is tapped.
 */
package com.galmetra.android.defaults.race.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class RacePageAdapter extends RecyclerView.Adapter<RacePageAdapter.PageViewHolder> {
    private List<Integer> list;
    LayoutInflater mInflater;
    private int currentPage;
    private RacePageAdapter.OnItemClickListener clickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public RacePageAdapter(Activity activity, int totalPage, int currentPage){
        this.currentPage = currentPage;
        mInflater = LayoutInflater.from(activity);
        initData(totalPage);
    }

    /**
     * Fills the list with 1 to totalPage, so list.get(position) always equals position + 1. A
     * totalPage of zero or less leaves the list empty.
     */
    private void initData(int totalPage){
        list = new ArrayList<Integer>(totalPage);
        for (int i = 1; i <= totalPage ; i++) {
            list.add(i);
        }
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.race_page_adapter_item,parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, final int position) {
        holder.pageText.setText(ResourcesUtils.getString(R.string.race_page_item_current_page, position+1));
        // currentPage is 1-based and is compared with the stored page value, so currentPage 3
        // highlights position 2. Both branches set color and background because holders are
        // recycled.
        if (currentPage == list.get(position)){
            holder.pageText.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
            holder.pageText.setBackgroundColor(Color.parseColor("#eef4fc"));
        }else {
            holder.pageText.setTextColor(ResourcesUtils.getColor(R.color.race_gray));
            holder.pageText.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
        }
        holder.pageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the 1-based page number rather than the adapter position.
                clickListener.onItemClick(position+1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public void refresh(int currentPage){
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }
    public void setOnSheetClickListener(RacePageAdapter.OnItemClickListener itemClickListener){
        this.clickListener = itemClickListener;
    }

    public class PageViewHolder extends RecyclerView.ViewHolder{

        TextView pageText;

        public PageViewHolder(View itemView) {
            super(itemView);
            pageText = (TextView) itemView.findViewById(R.id.race_page_adapter_item_number);
        }
    }
}
