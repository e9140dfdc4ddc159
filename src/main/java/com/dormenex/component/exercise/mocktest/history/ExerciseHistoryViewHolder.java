/*
 * Binds a mock test record's score, submit time and duration into the history row layout for the
 * list base class, and wires the row's swipe layout. Open swipe layouts are tracked in a list that
 * belongs to each holder. The delegate is set only on this row's layout, so the list only ever
 * holds that one layout.
 */
package com.dormenex.component.exercise.mocktest.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormenex.lib.entity.exercise.ExerciseMockTestRecordBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.swipeitemlayout.BGASwipeItemLayout;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHistoryViewHolder extends CommonHolder<ExerciseMockTestRecordBean> {
    private ImageView mMedal;
    private TextView mScore;
    private TextView mContinue;
    private PlaceHolderTextView mCreateTime;
    private PlaceHolderTextView mDuration;
    private BGASwipeItemLayout mSwipeItemLayout;
    /**
     * At most one entry, since each open first clears the list before adding.
     */
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();


    /**
     * Animates each tracked layout shut, then empties the list; a closed callback arriving
     * afterwards removes nothing.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.exercise_item_history_result;
    }
    @Override
    public void initView() {
        View itemView = getItemView();
        mMedal = itemView.findViewById(R.id.iv_medal);
        mScore = itemView.findViewById(R.id.tv_score);
        mContinue = itemView.findViewById(R.id.tv_continue);
        mCreateTime = itemView.findViewById(R.id.tv_submit_time);
        mDuration = itemView.findViewById(R.id.tv_duration);
        mSwipeItemLayout = itemView.findViewById(R.id.item_swipe_root);
        // Each open or start of an open closes what this holder tracks, and a close drops the
        // layout from the list.
        mSwipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
    }

    @Override
    public void bindData(ExerciseMockTestRecordBean data) {
        // Score, submit time and duration are the only fields set per record; the submit time and
        // duration each go with a string resource to the placeholder view.
        mScore.setText(data.getScore());
        mCreateTime.setHtml(R.string.exercise_history_result_submit_time,data.getCrateTime());
        mDuration.setHtml(R.string.exercise_history_result_duration,data.getDuration());
    }

}
