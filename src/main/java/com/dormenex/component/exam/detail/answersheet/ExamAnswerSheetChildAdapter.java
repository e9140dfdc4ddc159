/*
 * Fills one answer-sheet page with numbered cells, one per status code, coloured by bit flags. The
 * page index from the constructor or setCurPage, times the per-page count from
 * Utils.calcCount4Page, turns a cell position into a question number that runs on across pages.
 */
package com.dormenex.component.exam.detail.answersheet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.bootstrap.BootstrapLabel;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExamAnswerSheetChildAdapter extends RecyclerView.Adapter<ExamAnswerSheetChildAdapter.ViewHolder> {

    /**
     * Zero-based page index, used only to number cells.
     */
    private int curPage;
    private List<Integer> items = new ArrayList<>();

    /**
     * The codes are copied into this adapter's own list; an empty input leaves it empty.
     */
    public ExamAnswerSheetChildAdapter(List<Integer> list, int index) {
        if (!Utils.isEmpty(list)) {
            items.clear();
            items.addAll(list);
        }
        curPage = index;
    }

    public void addAll(List<Integer> datum) {
        items.clear();
        if (datum != null && !datum.isEmpty()) {
            items.addAll(datum);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getAll() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int count4Page = Utils.calcCount4Page(holder.mTextView.getContext());
        // One-based number over all pages: with 50 per page, page 2, position 3 gives 2 * 50 + 3 +
        // 1 = 104.
        int count = curPage * count4Page + position + 1;
        holder.mTextView.setText(String.valueOf(count));
        int fg = R.color.exam_color_333333;
        int bg = R.color.exam_color_f2f2f2;
        int status = items.get(position);
        // Bit 2 is tested first, so a code of 3, both current and answered, takes the current-item
        // colours.
        if ((status & 2) == 2) {    // 当前item
            fg = R.color.pxb_white;
            bg = R.color.exam_color_3898f2;
        } else if ((status & 1) == 1) { // 已答题
            fg = R.color.pxb_white;
            bg = R.color.exam_color_3bbba1;
        }
        // Bit 4 sets the star apart from the colours, so 6 shows current-item colours plus a star;
        // codes with neither bit 1 nor 2 keep the default colours.
        holder.mStar.setVisibility((status & 4) == 4 ? View.VISIBLE : View.GONE);
        Context context = holder.mTextView.getContext();
        holder.mTextView.updateBgColor(Utils.getColor(context, bg));
        holder.mTextView.setTextColor(Utils.getColor(context, fg));
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.exam_paper_answer_sheet_option, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final BootstrapLabel mTextView;
        private final ImageView mStar;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (BootstrapLabel) itemView.findViewById(R.id.bsl_text);
            mStar = (ImageView) itemView.findViewById(R.id.iv_star);
        }
    }

}
