/*
 * Callback the answer sheet uses to report a chosen question index.
 */
package com.dormenex.component.exam.detail.answersheet;

public interface PageChangeListener {
    void onPageSelected(int position);
}
