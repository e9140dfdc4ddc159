/*
 * Shows an answer sheet as a list of pages, where each outer item is one page holding a nested
 * six-column grid of question status codes. addAll replaces the pages; on bind, each page's grid
 * gets an ExamAnswerSheetChildAdapter with that page's codes and page index. Clicks on any cell go
 * to the one listener set here, with the cell's position inside its page.
 */
package com.dormenex.component.exam.detail.answersheet;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.GridSpaceItemDecoration;
import com.dormenex.pxb.lib.recyclerview.ItemClickSupport;
import com.dormenex.pxb.lib.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamAnswerSheetAdapter extends RecyclerView.Adapter<ExamAnswerSheetAdapter.ViewHolder> {

    /**
     * Each inner list is one page; getAll returns this same list, so changes callers make to inner
     * lists show on the next bind.
     */
    private List<List<Integer>> items = new ArrayList<>();

    private ItemClickSupport.OnItemClickListener mOnItemClickListener;

    /**
     * Null or empty input leaves the sheet empty and still refreshes.
     */
    public void addAll(List<List<Integer>> datum) {
        items.clear();
        if (datum != null && !datum.isEmpty()) {
            items.addAll(datum);
        }
        notifyDataSetChanged();
    }

    public List<List<Integer>> getAll() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new holder has no child adapter yet, so one is created; a recycled holder keeps its
        // adapter and only gets the new page index and codes, so cell numbers match the page now
        // bound.
        if (holder.mRecyclerView.getAdapter() == null) {
            holder.mRecyclerView.setAdapter(new ExamAnswerSheetChildAdapter(items.get(position), position));
        } else {
            ExamAnswerSheetChildAdapter adapter = (ExamAnswerSheetChildAdapter) holder.mRecyclerView.getAdapter();
            adapter.setCurPage(position);
            adapter.addAll(items.get(position));
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.exam_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Non-static, so the click lambda reads mOnItemClickListener at click time and a listener set
     * after holders exist still gets clicks.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView mRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
            mRecyclerView.setLayoutManager(layoutManager);
            int dividerItemDecorationSpace = DensityUtils.getDimensionPixelSize(context, R.dimen.dp_10);
            mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(6, dividerItemDecorationSpace, 0));
            ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((parent1, position, childView) -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(parent1, position, childView);
                }
            });
        }
    }

}
