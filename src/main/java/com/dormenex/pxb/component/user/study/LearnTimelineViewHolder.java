/*
 * Binds one study record into a timeline row and picks the background and the detail line by
 * record type: 1 is learning with a duration, 2 is an exam with a score or an unfinished label,
 * and any other type is a plain row.
 */
package com.dormenex.pxb.component.user.study;

import android.view.View;
import android.widget.TextView;

import com.dormenex.lib.entity.study.StudyRecordBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.textview.PlaceHolderTextView;
import com.dormenex.pxb.lib.util.Utils;

public class LearnTimelineViewHolder
        extends CommonHolder<StudyRecordBean> {

    private View mItemView;
    private TextView mType;
    private TextView mTitle;
    private PlaceHolderTextView mDuration;

    @Override
    public int getLayoutId() {
        return R.layout.pxb_item_learn_time_line;
    }

    @Override
    public void initView() {
        View parent = getItemView();
        // The background is set on ll_panel, so it is kept apart from the item view.
        mItemView = parent.findViewById(R.id.ll_panel);
        mType = parent.findViewById(R.id.tv_type);
        mTitle = parent.findViewById(R.id.tv_title);
        mDuration = parent.findViewById(R.id.tv_score_or_duration);
    }

    @Override
    public void bindData(StudyRecordBean item) {
        mTitle.setText(item.getTitle());
        // type() is compared with 1 and 2, and any other value takes the default branch.
        switch (item.type()) {
            case 1:
                mItemView.setBackgroundResource(R.drawable.pxb_study_timeline_learn_bg);
                mDuration.setVisibility(View.VISIBLE);
                mDuration.setHtml(R.string.pxb_user_learn_duration, item.getDuration());
                break;
            case 2:
                mItemView.setBackgroundResource(R.drawable.pxb_study_timeline_exam_bg);
                // An exam counts as finished when its score is not empty.
                boolean isFinished = !Utils.isEmpty(item.getScore());
                mDuration.setVisibility(isFinished ? View.VISIBLE : View.GONE);
                // The text is set even when the line is hidden: a finished exam uses the score
                // format with the score, and an unfinished one uses the second format with the
                // localized unfinished label.
                mDuration.setHtml(isFinished ? R.string.pxb_user_learn_exam_score :
                        R.string.pxb_user_learn_exam_score_2, isFinished ? item.getScore() :
                        Utils.getString(getItemView().getContext(), R.string.exam_paper_unFinish));
                break;
            default:
                // Clears the text and uses the learn background, but leaves visibility as the
                // reused row had it.
                mDuration.setText(null);
                mItemView.setBackgroundResource(R.drawable.pxb_study_timeline_learn_bg);
                break;
        }
    }

}
