/*
 * Base adapter for question types whose options are tapped: it builds one option view per choice
 * inside each item and shows the judged result below. answerMode 1 is practice, where taps record
 * the user's answer, judge it and update the QuestionBean. Any other mode is recitation, where
 * correct options are shown and taps do nothing. Types 10000 and 10002 are judged on the tap
 * itself, while type 10001 collects toggled choices until the holder's confirm button judges them.
 * Judged answers go to the base adapter's mOnCheckedChangeListener.
 */
package com.dormenex.component.exam.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dormenex.component.exercise.ExerciseUtil;
import com.dormenex.lib.entity.exam.QuestionBean;
import com.dormenex.lib.entity.exercise.annotation.AnswerMode;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.util.Utils;

import java.util.List;

/**
 * <pre>
 *     desc   : 题库训练 单选题、多选题、判断题模式的adapter,会在练习模式下显示"确定"按钮
 * </pre>
 */
public abstract class ExamPaperPracticeBaseAdapter<VH extends ExamPaperPracticeBaseAdapter.ViewHolder> extends ExamPaperBaseAdapter<VH> {

    /**
     * 1 selects practice mode in onBindViewHolder; every other value selects recitation.
     */
    @AnswerMode
    private int answerMode = 1;

    /**
     * isRight() is tri-state here: below 0 means not yet judged, 1 right and 0 wrong. The result
     * line shows only once the question is judged, the standard answer only when it is wrong, and
     * the confirm button only for an unjudged type 10001 question.
     */
    private void setUpAnsweredResult(ViewHolder holder, QuestionBean questionBean) {
        // 判断对错
        boolean right = questionBean.isRight() == 1;
        holder.mResult.setText(right ? R.string.exam_paper_bingo : R.string.exam_paper_wrong_answer);
        holder.mResult.setEnabled(right);
        holder.mResult.setVisibility(questionBean.isRight() >= 0 ? View.VISIBLE : View.INVISIBLE);
        // 只有在回答错误的时候才能看标准答案
        holder.mStandardAnswer.setVisibility(questionBean.isRight() == 0 ?
                View.VISIBLE : View.INVISIBLE);
        String answer = Utils.listConvertToString(questionBean.getAnswerList());
        holder.mStandardAnswer.setTxt(answer);
        // 多选且未判定时显示确定按钮
        holder.mBtnConfirm.setVisibility(questionBean.getTypeId() == 10001 && questionBean.isRight() < 0 ? View.VISIBLE : View.GONE);
    }


    public void populateOptions4PracticeMode(LinearLayout layoutOptions,
                                             QuestionBean questionBean,
                                             int position,
                                             OnCheckedChangeListener listener) {
        // Options are rebuilt on every bind because a recycled holder may still contain the
        // options of another question.
        layoutOptions.removeAllViews();
        List<String> options = questionBean.getOptions();
        int typeId = questionBean.getTypeId();
        for (int i = 0; i < options.size(); i++) {
            ExamPaperOptionView optionView = (ExamPaperOptionView) LayoutInflater.from
                    (layoutOptions.getContext()).inflate(R.layout.exam_paper_item_answer_option,
                    layoutOptions, false);
            optionView.setText(options.get(i));
            optionView.setStatus(ExerciseUtil.calcOptionViewStatus(questionBean, i));
            // Boxed as Integer so userAnswerList.remove removes this value rather than the element
            // at this index.
            final Integer optionNumber = i;
            final List<Integer> userAnswerList = questionBean.getUserAnswerList();
            final List<Integer> answerList = questionBean.getAnswerList();
            optionView.setClickListener(v -> {
                // 已判定后，不允许再选
                if (questionBean.isRight() >= 0) {
                    return;
                }
                // Types 10000 and 10002 replace the answer with this one option and judge it at
                // once, adding one to errorNum when the option is not in the answer list.
                if (typeId == 10002 || typeId == 10000) {
                    // 单选或者判断，只保留当前选项
                    userAnswerList.clear();
                    userAnswerList.add(optionNumber);
                    boolean isRight = answerList.contains(optionNumber);
                    questionBean.setRight(isRight ? 1 : 0);
                    // 答错则累计错误次数
                    if (!isRight) {
                        questionBean.setErrorNum(questionBean.getErrorNum() + 1);
                    }
                }
                // 多选：点击选项立即不显示正确答案，等点击确定即刻判断正确与否
                if (typeId == 10001) {
                    // 如果选中了就移除，没选中了加进去
                    if (userAnswerList.contains(optionNumber)) {
                        userAnswerList.remove(optionNumber);
                    } else {
                        userAnswerList.add(optionNumber);
                    }
                }
                // Every option is repainted because a single-choice tap can deselect another
                // option; this relies on the children being in the same order as options.
                for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                    ExamPaperOptionView curOptionView = (ExamPaperOptionView) layoutOptions.getChildAt(optionIndex);
                    curOptionView.setStatus(ExerciseUtil.calcOptionViewStatus(questionBean, optionIndex));
                }
                // Called on every tap that changes the answer, including type 10001 toggles;
                // onBindViewHolder decides which of these to pass on.
                if (listener != null) {
                    listener.onCheckedChanged(questionBean, position, Utils.listConvertToString(userAnswerList));
                }
            });
            layoutOptions.addView(optionView);
        }
    }

    public void populateOptions4ReciteMode(LinearLayout layoutOptions, QuestionBean questionBean) {
        layoutOptions.removeAllViews();
        // 背题模式下显示正确答案
        List<String> options = questionBean.getOptions();
        for (int i = 0; i < options.size(); i++) {
            ExamPaperOptionView optionView = (ExamPaperOptionView) LayoutInflater.from
                    (layoutOptions.getContext()).inflate(R.layout.exam_paper_item_answer_option,
                    layoutOptions, false);
            optionView.setText(options.get(i));
            Integer optionNumber = i;
            // Correct options get the right style 0b010000 and the rest the unselected style
            // 0b0010; e.g. option 1 of a type 10001 question whose answer is [1] gets 0b10001.
            int style = questionBean.getAnswerList().contains(optionNumber) ?
                    0b010000 : 0b0010;
            // 背题模式下还需要显示多选
            if (questionBean.getTypeId() == 10001) {
                style |= 0b0001;
            }
            optionView.setStatus(style);
            layoutOptions.addView(optionView);
        }
    }

    public void setAnswerMode(@AnswerMode int answerMode) {
        this.answerMode = answerMode;
        // 暂不刷新单独的position
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);
        final QuestionBean questionBean = getItems().get(position);
        if (answerMode == 1) {
            // Only types 10000 and 10002 are forwarded here; type 10001 toggles stop at this point
            // and are reported later by onConfirmMultipleChoiceAnswer.
            populateOptions4PracticeMode(holder.mOptions, questionBean, position, (questionBean1, position1, userAnswer) -> {
                // 单选或判断自动刷新answer状态，多选需手动点击确定
                if (questionBean1.getTypeId() == 10002 || questionBean1.getTypeId() == 10000) {
                    setUpAnsweredResult(holder, questionBean1);
                    if (mOnCheckedChangeListener != null) {
                        mOnCheckedChangeListener.onCheckedChanged(questionBean1, position, userAnswer);
                    }
                }
            });
            // Runs on every bind so a recycled holder shows this question's result state and not
            // the previous one's.
            setUpAnsweredResult(holder, questionBean);
        } else {
            populateOptions4ReciteMode(holder.mOptions, questionBean);
            // 隐藏答题结果
            holder.mStandardAnswer.setVisibility(View.INVISIBLE);
            holder.mResult.setVisibility(View.INVISIBLE);
            holder.mBtnConfirm.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends ExamPaperBaseAdapter.ViewHolder {
        /**
         * Visibility is set by setUpAnsweredResult, and a click judges the current type 10001
         * answer.
         */
        public final Button mBtnConfirm;

        public ViewHolder(View itemView) {
            super(itemView);
            mBtnConfirm = (Button) itemView.findViewById(R.id.exam_paper_bt_ok);
            mBtnConfirm.setOnClickListener(this::onConfirmMultipleChoiceAnswer);
        }


        private void onConfirmMultipleChoiceAnswer(View v) {
            // 已点击就隐藏确定
            v.setVisibility(View.GONE);
            // getAdapterPosition is negative when the holder is no longer bound to an item, so
            // nothing is judged then.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            QuestionBean item = getItems().get(getAdapterPosition());
            String answer = Utils.listConvertToString(item.getAnswerList());
            String userAnswer = Utils.listConvertToString(item.getUserAnswerList());
            // Answer and user answer are compared by their converted strings, so the answer is
            // right only when the answer is not empty and both strings are equal.
            boolean right = !Utils.isEmpty(answer) && answer.equals(userAnswer);
            if (!right) {
                // 累计错误次数
                item.setErrorNum(item.getErrorNum() + 1);
            }
            item.setRight(right ? 1 : 0);
            // 刷新状态
            int childCounts = mOptions.getChildCount();
            // Repaints each option from the newly set isRight so colours and icons show the
            // verdict.
            for (int optionIndex = 0; optionIndex < childCounts; optionIndex++) {
                ExamPaperOptionView curOptionView = (ExamPaperOptionView) mOptions.getChildAt(optionIndex);
                curOptionView.setStatus(ExerciseUtil.calcOptionViewStatus(item, optionIndex));
            }
            setUpAnsweredResult(this, item);
            if (mOnCheckedChangeListener != null) {
                // Reported here and not on the option taps, so listeners see a type 10001 answer
                // only after it has been judged.
                mOnCheckedChangeListener.onCheckedChanged(item, position,
                        userAnswer);
            }
        }
    }
}
