/*
 * Request body for one answered question: the chosen option, the category and question ids, an
 * error count and two string flags. All of these are fixed by the single constructor, since the
 * class has no setters.
 */
package com.dormenex.lib.entity.exercise.request;

import com.google.gson.annotations.SerializedName;

public class AnswerParam {

    /**
     * answerLast : A
     * categoryId : 776699488287653888
     * errorNum : 0
     * rightLast : 0
     * isFull : 0
     * testQuestionId : 818655957997260800
     */

    private String answerLast;
    private String categoryId;
    private int errorNum;
    /**
     * Sent under the key rightLast as a string rather than a boolean.
     */
    @SerializedName("rightLast")
    private String isRight;
    private String isFull;
    private String testQuestionId;

    public AnswerParam(String answerLast, String categoryId, int errorNum, String isRight, String isFull, String testQuestionId) {
        this.answerLast = answerLast;
        this.categoryId = categoryId;
        this.errorNum = errorNum;
        this.isRight = isRight;
        this.isFull = isFull;
        this.testQuestionId = testQuestionId;
    }
}
