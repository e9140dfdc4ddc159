package com.dormenex.component.exercise;

import com.dormenex.lib.entity.exam.QuestionBean;

import java.util.List;

public class ExerciseUtil {

    /**
     * Returns exactly one of 2, 4, 8 or 16, plus bit 1 for type 10001. For example, a chosen
     * correct option on a multiple choice question with isRight 0 gives 16 | 1 = 17.
     */
    public static int calcOptionViewStatus(QuestionBean data, Integer optionId) {

        List<Integer> userAnswerIdList = data.getUserAnswerList();
        List<Integer> answerList = data.getAnswerList();
        int status;
        // Any value from zero up counts as right.
        boolean isRight = (data.isRight() >= 0);
        // check whether correct answer
        if (answerList.contains(optionId)) {
            if (userAnswerIdList.contains(optionId)) {
                status = (isRight ? 16 : 4);
            } else {
                status = 2;
            }
        } else {
            // chosen by the user but not a correct answer
            if (userAnswerIdList.contains(optionId)) {
                status = (isRight ? 8 : 4);
            } else {
                status = 2;
            }
        }

        // multiple choice questions get the extra flag
        status |= (data.getTypeId() == 10001) ? 1 : 0;
        return status;
    }
}
