/*
 * Shows one cell per page number from 1 to totalPage in a RecyclerView and highlights the cell
 * equal to currentPage. refresh moves the highlight by rebinding all cells. A click reports the
 * 1-based page number to the listener given through setOnSheetClickListener, which must be set
 * before any cell is tapped.
 */
package com.galmetra.android.defaults.activity.race.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞赛相关试卷页码适配器
 */
public class RacePageAdapter extends RecyclerView.Adapter<RacePageAdapter.PageViewHolder> {
    /**
     * A 1-based page number, compared against list values rather than adapter positions.
     */
    private int currentPage;
    private List<Integer> list;
    LayoutInflater mInflater;
    private OnItemClickListener clickListener;

    public class  PageViewHolder extends RecyclerView.ViewHolder{
        TextView pageText;
        public PageViewHolder(View itemView) {
            super(itemView);
            pageText = (TextView) itemView.findViewById(R.id.race_page_adapter_item_number);
        }
    }

    public RacePageAdapter(Activity activity,int totalPage,int currentPage){
        this.currentPage = currentPage;
        mInflater = LayoutInflater.from(activity);
        initData(totalPage);
    }

    /**
     * 试卷页码数据初始化
     * @param totalPage
     */
    private void initData(int totalPage){
        // The list holds 1 to totalPage, so list.get(position) is always position + 1; a totalPage
        // of zero or less gives an empty list.
        list = new ArrayList<Integer>(totalPage);
        for (int i = 1; i <= totalPage; i++) {
            list.add(i);
        }
    }

    public void refresh(int currentPage) {
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.race_page_adapter_item, parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, final int position) {
            // Both the text and the background are set in each branch because holders are reused
            // across pages.
            holder.pageText.setText(ResourcesUtils.getString(R.string.race_page_item_current_page, position + 1));
            if (currentPage == list.get(position)) {
                holder.pageText.setTextColor(ResourcesUtils.getColor(R.color.themeColor));
                // The current page gets themeColor text on a fixed light background; every other
                // page gets race_gray text on white.
                holder.pageText.setBackgroundColor(Color.parseColor("#eef4fc"));
            }
            else {
                holder.pageText.setTextColor(ResourcesUtils.getColor(R.color.race_gray));
                holder.pageText.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
            }

        holder.pageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the 1-based page number, not the adapter position.
                clickListener.onItemClick(position + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnSheetClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
