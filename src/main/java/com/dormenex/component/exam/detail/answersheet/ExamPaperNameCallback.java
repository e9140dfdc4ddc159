/*
 * Single callback receiving exam name text as a string.
 */
package com.dormenex.component.exam.detail.answersheet;

public interface ExamPaperNameCallback {

    void showExamName(String text);

}
