/*
 * Public-field holder that pairs one questionnaire answer with its question and class ids.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class AnswerInfo {
    //问题id
    public String diaowenQnum;
    //问卷答案
    public String diaowenQnumAnswer;
    //班级id
    public String classDiaowenId;
}
