/*
 * Reports a question's changed answer, its adapter position and answer string.
 */
package com.dormenex.component.exam.detail;

import com.dormenex.lib.entity.exam.QuestionBean;

public interface OnCheckedChangeListener {

    void onCheckedChanged(QuestionBean questionBean, int adapterPosition, String userAnswer);
}
