/*
 * Carries either an exam detail or a practice detail as an event payload. Each constructor fills
 * one field and the other stays null, so readers must use the getter that matches how the event
 * was built.
 */
package com.dormenex.component;

import com.dormenex.lib.entity.exam.ExamDetailBean;
import com.dormenex.lib.entity.exercise.PracticeDetailBean;

public class ExamMessageEvent {
  private ExamDetailBean examDetailBean;
  private PracticeDetailBean practiceDetailBean;

  public ExamMessageEvent(ExamDetailBean examDetailBean) {
    this.examDetailBean = examDetailBean;
  }

  public ExamDetailBean getExamDetailBean() {
    return examDetailBean;
  }

  public PracticeDetailBean getPracticeDetailBean() {
    return practiceDetailBean;
  }

  public ExamMessageEvent(PracticeDetailBean practiceDetailBean) {
    this.practiceDetailBean = practiceDetailBean;
  }
}
