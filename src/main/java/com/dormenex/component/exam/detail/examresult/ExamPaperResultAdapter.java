/*
 * Renders each question of a finished exam in the result view. onBindViewHolder lets the base
 * adapter bind the shared fields, then rebuilds the option rows and fills the verdict and
 * standard-answer views. Each option row gets a status bitmask built from the correct answer list
 * and the user's answer list, both compared by option index.
 */
package com.dormenex.component.exam.detail.examresult;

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

public class ExamPaperResultAdapter extends ExamPaperBaseAdapter<ExamPaperBaseAdapter.ViewHolder> {

    /**
     * Clears the container first so a recycled holder never keeps rows from the question it showed
     * before. One row is inflated per option, in list order.
     */
    public void populateOption4ExamResultMode(LinearLayout book, QuestionBean data) {
        book.removeAllViews();
        final List<String> options = data.getOptions();
        for (int i = 0, size = options.size(); i < size; i++) {
            // Index i is matched against both answer lists, so those lists are read as zero-based
            // option positions.
            Integer index = i;
            String option = options.get(i);
            ExamPaperOptionView child = (ExamPaperOptionView) LayoutInflater.from(book.getContext()).inflate(R.layout.exam_paper_item_answer_option, book, false);
            List<Integer> userAnswerList = data.getUserAnswerList();
            // status flags: 16 chosen and correct, 8 chosen but wrong, 2 not chosen
            int state;
            // An option that is correct but not chosen falls to state 2 like any other unchosen
            // option. For example, with correct {1} and user {0}, option 0 gets 8 and option 1
            // gets 2.
            if (data.getAnswerList().contains(index) && userAnswerList.contains(index)) {
                state = 16;
            } else if (userAnswerList.contains(index)) {
                state = 8;
            } else {
                state = 2;
            }
            // For type id 10001 the lowest bit is added on top, so a chosen-and-correct option
            // becomes 17.
            if (data.getTypeId() == 10001) {
                state |= 1;
            }
            child.setStatus(state);
            child.setText(option);
            book.addView(child);
        }
    }

    @Override
    public void onBindViewHolder(final ExamPaperBaseAdapter.ViewHolder holder, int position) {
        // super binds the fields common to all modes first. The lines below then rebuild the
        // options and set the result views for this holder.
        super.onBindViewHolder(holder, position);
        final QuestionBean data = getItems().get(position);
        populateOption4ExamResultMode(holder.mOptions, data);
        int isRight = data.isRight();
        int result;
        boolean enable = false;
        // An isRight of 1 gives the "bingo" text, 0 gives the wrong-answer text, and any other
        // value gives the unanswered text. Only 1 leaves the result view enabled.
        if (isRight == 1) {
            enable = true;
            result = R.string.exam_paper_bingo;
        } else if (isRight == 0) {
            result = R.string.exam_paper_wrong_answer;
        } else {
            result = R.string.exam_paper_unanswer;
        }
        holder.mResult.setVisibility(View.VISIBLE);
        holder.mResult.setEnabled(enable);
        holder.mResult.setText(result);
        // When the answer is correct, the standard answer is hidden with INVISIBLE rather than
        // GONE, so it keeps its space. Otherwise it shows the correct answer list joined into one
        // string.
        holder.mStandardAnswer.setVisibility(isRight == 1 ? View.INVISIBLE : View.VISIBLE);
        String answerList = Utils.listConvertToString(data.getAnswerList());
        holder.mStandardAnswer.setTxt(answerList);
    }

    @Override
    public ExamPaperBaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_paper_item_pager2, parent, false);
        return new ExamPaperBaseAdapter.ViewHolder(layout);
    }
}
