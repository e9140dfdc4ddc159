/*
 * Shows mock test records as swipeable rows with a score, submit time and duration, and a delete
 * button that a swipe reveals. The fragment fills the rows through addAll. After a delete request
 * succeeds, the fragment finds the row with indexOf and drops it with remove. A tap on delete only
 * reports the row's position and record id to the listener, and the adapter changes nothing then.
 * All holders share one list of opened swipe layouts, so opening one row closes any other.
 */
package com.dormenex.component.exercise.mocktest.history;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormenex.lib.entity.exercise.ExerciseMockTestRecordBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.swipeitemlayout.BGASwipeItemLayout;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHistoryAdapter extends RecyclerView.Adapter<ExerciseHistoryAdapter.ViewHolder> {
    /**
     * Rows in display order; addAll replaces them as a whole and only remove shrinks them.
     */
    private List<ExerciseMockTestRecordBean> items = new ArrayList<>();

    /**
     * Receives delete taps; it must be set before any delete button is tapped, since the click
     * handler calls it without a check.
     */
    private OnDeleteClickListener mListener;
    /**
     * Swipe layouts now open, shared by every holder of this adapter; it holds at most one layout,
     * since each open first closes and clears the others.
     */
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();


    /**
     * When Utils.isEmpty reports the given list empty, the adapter ends up with no rows, and the
     * full redraw covers that case too.
     */
    public void addAll(List<ExerciseMockTestRecordBean> list) {
        items.clear();
        if (!Utils.isEmpty(list)){
            items.addAll(list);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Drops the row from the data only and sends no notification, so the caller must notify the
     * change, as showDeleteSuccess does with notifyItemRemoved; an index out of range makes
     * List.remove throw.
     */
    public void remove(int position) {
        items.remove(position);
    }


    /**
     * Index of the row holding the record with this id, or -1 when no row holds it.
     */
    public int indexOf(String id) {
        // Linear scan from the top: with ids [a, b, c], indexOf("b") returns 1; TextUtils.equals
        // treats two nulls as equal, so a null id matches the first record whose id is null.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }


    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExerciseMockTestRecordBean item = items.get(position);
        holder.mScore.setText(item.getScore());
        holder.mCreateTime.setHtml(R.string.exercise_history_result_submit_time, item.getCrateTime());
        holder.mDuration.setHtml(R.string.exercise_history_result_duration, item.getDuration());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_item_history_result, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Inner class, so its handlers reach the adapter's items, listener and shared open list.
     */
    final class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mMedal;
        private TextView mScore;
        private TextView mContinue;
        private PlaceHolderTextView mCreateTime;
        private PlaceHolderTextView mDuration;
        private final TextView mDelete;
        private BGASwipeItemLayout mSwipeItemLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            mMedal = itemView.findViewById(R.id.iv_medal);
            mScore = itemView.findViewById(R.id.tv_score);
            mContinue = itemView.findViewById(R.id.tv_continue);
            mCreateTime = itemView.findViewById(R.id.tv_submit_time);
            mDuration = itemView.findViewById(R.id.tv_duration);
            mDelete = itemView.findViewById(R.id.tv_swipe_delete);
            // mDelete 是左划后右侧的删除按钮,具体布局可参考 布局文件 exercise_item_history_result.xml 中的布局
            mDelete.setOnClickListener(v -> {
                // Read at tap time so the index matches the current data; it is NO_POSITION while
                // the row is being removed or a data change awaits layout, and the tap is then
                // ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // 通过 onDelete 删除该位置的历史记录，并传入该记录的唯一ID
                mListener.onDelete(position, items.get(position).getId());
            });
            mSwipeItemLayout = itemView.findViewById(R.id.item_swipe_root);
            mSwipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
                @Override
                public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                    // Closing the others before adding keeps the shared list at one entry.
                    closeOpenedSwipeItemLayoutWithAnim();
                    mOpenedSil.add(swipeItemLayout);
                }

                @Override
                public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                    mOpenedSil.remove(swipeItemLayout);
                }

                @Override
                public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                    // Others start closing as soon as a swipe begins, not only once this row is
                    // fully open.
                    closeOpenedSwipeItemLayoutWithAnim();
                }
            });


        }

        /**
         * Animates every tracked layout shut, then forgets them all; any later closed callback for
         * these layouts finds nothing to remove, which List.remove treats as a no-op.
         */
        public void closeOpenedSwipeItemLayoutWithAnim() {
            for (BGASwipeItemLayout sil : mOpenedSil) {
                sil.closeWithAnim();
            }
            mOpenedSil.clear();
        }


    }

}
