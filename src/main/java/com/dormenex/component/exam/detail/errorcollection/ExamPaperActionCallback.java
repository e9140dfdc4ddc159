/*
 * Callback invoked to remove a question at an adapter position.
 */
package com.dormenex.component.exam.detail.errorcollection;

import com.dormenex.lib.entity.exam.QuestionBean;

public interface ExamPaperActionCallback {
    void remove(int adapterPosition, QuestionBean bean);
}
