/*
 * Binds each question page of the exam paper and builds its answer options, turning taps into
 * changes to the question's user answer list. onBindViewHolder lets the base adapter bind the
 * shared parts of the page and then rebuilds the option rows. Each option's click listener edits
 * the list held by the QuestionBean, restyles every row from that list and reports the new answer
 * through mOnCheckedChangeListener.
 */
package com.dormenex.component.exam.detail.exampaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dormenex.component.exam.detail.ExamPaperBaseAdapter;
import com.dormenex.component.exam.detail.ExamPaperOptionView;
import com.dormenex.lib.entity.exam.QuestionBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

public class ExamPaperAdapter extends ExamPaperBaseAdapter<ExamPaperBaseAdapter.ViewHolder> {


    @Override
    public ExamPaperBaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_paper_item_pager2, parent, false);
        return new ExamPaperBaseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExamPaperBaseAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        QuestionBean bean = getItems().get(position);
        populateOption4ExamMode(holder.mOptions, position, bean);
    }

    /**
     * Clears the container first, so rebinding a reused page never stacks a second set of rows;
     * afterwards child j is the row for option j, which the click handler relies on when it
     * restyles.
     */
    public void populateOption4ExamMode(LinearLayout holder, final int position, final QuestionBean item) {
        holder.removeAllViews();
        final List<String> options = item.getOptions();
        for (int i = 0; i < options.size(); i++) {
            // Kept boxed on purpose: contains and remove then compare by value, so remove(index)
            // drops that answer value rather than the element at that list position.
            final Integer index = i;

            final String value = options.get(index);

            ExamPaperOptionView optionView = (ExamPaperOptionView) LayoutInflater
                    .from(holder.getContext())
                    .inflate(R.layout.exam_paper_item_answer_option, holder, false);
            optionView.setText(value);

            final List<Integer> userAnswerList = item.getUserAnswerList();
            final int typeId = item.getTypeId();
            // status 4: chosen, 2: not chosen; bit 1 marks a multiple-choice option
            int checked = (userAnswerList.contains(index) ? 4 : 2);
            if (typeId == 10001) {
                checked |= 1;
            }
            optionView.setStatus(checked);
            // Worked example for type 10001 with three options and answers [0]: tapping option 2
            // gives [0, 2], so the rows get statuses 5, 3, 5.
            optionView.setClickListener((v) -> {
                // single-answer types replace the answer, type 10001 toggles it
                if (typeId == 10002 || typeId == 10000) {
                    userAnswerList.clear();
                    userAnswerList.add(index);                }
                if (typeId == 10001) {
                    if (userAnswerList.contains(index)) {
                        userAnswerList.remove(index);
                    } else {
                        userAnswerList.add(index);
                    }
                }

                // Every row is restyled, not just the tapped one, because a single-answer tap also
                // clears the previous choice on another row.
                for (int j = 0; j < options.size(); j++) {
                    final Integer secondIndex = j;
                    //noinspection ConstantConditions
                    ExamPaperOptionView secondOptionView = (ExamPaperOptionView) holder.getChildAt(j);
                    int secondChecked = (userAnswerList.contains(secondIndex) ? 4 : 2);
                    if (typeId == 10001) {
                        secondChecked |= 1;
                    }
                    secondOptionView.setStatus(secondChecked);
                }
                // setRight(1) runs only while at least one answer remains; emptying the list
                // leaves the earlier value as it was.
                if (!Utils.isEmpty(userAnswerList)) {
                    item.setRight(1);
                }
                // The listener gets the list as a string from Utils.listConvertToString;
                // ExamPaperFragment writes that string into its exam detail.
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(item, position, Utils.listConvertToString(userAnswerList));
                }
            });
            holder.addView(optionView);
        }
    }
}
