/*
 * Passes a tap on a judgment option to ExamJudgmentOptions.onOptionSelected, along with the row
 * position fixed when the listener is built.
 */
package com.galmetra.android.guard.ems.view.question;

import android.view.View;

/**
 * @ClassName:JudgmentOptionClickListener
 * @Description:按钮点击监听类
 */
class JudgmentOptionClickListener implements View.OnClickListener {
    final ExamJudgmentOptions options;
    final int position;

    JudgmentOptionClickListener(ExamJudgmentOptions options, int position) {
        this.options = options;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        options.onOptionSelected(view, position);
    }
}
