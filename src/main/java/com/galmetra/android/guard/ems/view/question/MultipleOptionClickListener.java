/*
 * Passes a tap on a multiple-choice option to ExamMultipleSelectionOptions.toggleOption with its
 * fixed position, but only when the listener was built with enabled set; otherwise every tap is
 * ignored.
 */
package com.galmetra.android.guard.ems.view.question;

import android.view.View;

/**
 * @Description:(多选按钮点击事件监听)
 */
class MultipleOptionClickListener implements View.OnClickListener {
    final ExamMultipleSelectionOptions options;
    final boolean enabled;
    final int position;

    MultipleOptionClickListener(ExamMultipleSelectionOptions options, boolean enabled, int position) {
        this.options = options;
        this.enabled = enabled;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        if (!enabled) {
            return;
        }
        options.toggleOption(view, position);
    }
}
