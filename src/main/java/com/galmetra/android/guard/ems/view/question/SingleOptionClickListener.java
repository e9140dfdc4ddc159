/*
 * Passes a tap on a single-choice row to ExamSingleSelectionOptions.selectOption with the row
 * index given at construction, which selectOption uses to find the button in its list.
 */
package com.galmetra.android.guard.ems.view.question;

import android.view.View;

/**
 * @ClassName:SingleOptionClickListener
 * @Description:按钮点击类
 */
class SingleOptionClickListener implements View.OnClickListener {
    final ExamSingleSelectionOptions options;
    final int position;

    SingleOptionClickListener(ExamSingleSelectionOptions options, int position) {
        this.options = options;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        options.selectOption(view, position);
    }
}
