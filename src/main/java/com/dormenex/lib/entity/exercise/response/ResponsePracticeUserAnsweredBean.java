/*
 * Holds a user's earlier answer to a practice question as Gson reads it from the server. It also
 * works as a local record that the app can update through the setters or build with the
 * two-argument constructor.
 */
package com.dormenex.lib.entity.exercise.response;

import com.google.gson.annotations.SerializedName;

public class ResponsePracticeUserAnsweredBean {

    /**
     * answerLast : A
     * categoryId : 776699488287653888
     * errorNum : 0
     * rightLast : 0
     * isFull : 0
     * testQuestionId : 818655957997260800
     */

    @SerializedName("answerLast")
    private String userAnsweredOption;
    @SerializedName("rightLast")
    private boolean isRight;
    private int errorNum;
    /**
     * No key is mapped here, so Gson reads it only from a key named isCurrent. Without that key it
     * stays false until setCurrent is called.
     */
    private boolean isCurrent;

    public int getErrorNum() {
        return errorNum;
    }

    public String getUserAnsweredOption() {
        return userAnsweredOption;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public void setUserAnsweredOption(String userAnsweredOption) {
        this.userAnsweredOption = userAnsweredOption;
    }

    public ResponsePracticeUserAnsweredBean() {
    }

    public ResponsePracticeUserAnsweredBean(boolean isRight, String userAnsweredOption) {
        this.isRight = isRight;
        this.userAnsweredOption = userAnsweredOption;
    }

}
